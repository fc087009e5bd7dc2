/*
 * Menu shown with an image file at a fixed position; the position and the file URL are set once,
 * at construction.
 */
package codec.xml;

public final class XmlGraphicFileMenuObject extends XmlMenuObject {
    final public int xPosition;
    final public int yPosition ;
    final public String fileUrl;

    XmlGraphicFileMenuObject(final String _dummyEncoding, final String _contentEncoding, final byte[] _titleText, final byte[] _promptText, final int _x, final int _y, final String _fileUrl) {
        super(_dummyEncoding, _contentEncoding, _titleText, _promptText);
        xPosition = _x;
        yPosition = _y;
        fileUrl = _fileUrl;
    }

    final void initMenuItem(final int _mID, final byte[] _label, final String _u, final int _dummyItemIndex, final int _dataIndex, final int _dsIndex, final int _ds2Index) {
        // Converts the label with the object's encoding, wraps it with the URL and indexes, and
        // passes _mID alongside the item to addMenuItem.
        addMenuItem(new XmlGeometryItem(convert(_label), _u, _dummyItemIndex, _dataIndex, _dsIndex, _ds2Index), _mID);
    }
}
