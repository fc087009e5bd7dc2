/*
 * Display object that adds an image file URL and an x, y position, all final and set only in the
 * constructor; texts and soft keys come from the parent.
 */
package codec.xml;

public final class XmlGraphicFileObject extends XmlDisplayObject {
    final public int xPosition;
    final public int yPosition ;
    final public String fileUrl;

    XmlGraphicFileObject(final String _dummyEncoding, final String _contentEncoding, final byte[] _titleText, final byte[] _promptText, final int _x, final int _y, final String _fileUrl) {
        super(_dummyEncoding, _contentEncoding, _titleText, _promptText);
        xPosition = _x;
        yPosition = _y;
        fileUrl = _fileUrl;
    }
}
