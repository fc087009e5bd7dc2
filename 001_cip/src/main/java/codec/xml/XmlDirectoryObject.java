/*
 * Holds a titled list of directory entries, each a converted name paired with a URL, indexed from
 * zero.
 */
package codec.xml;

import java.util.Vector;

public final class XmlDirectoryObject extends XmlDisplayObject {
    final private Vector directories = new Vector();

    XmlDirectoryObject(final String _encoding, final String _textEncoding, final byte[] _titleText, final byte[] _promptText) {
        super(_encoding, _textEncoding, _titleText, _promptText);
    }

    void initDirectoryItem(final int _n, final byte[] _textField1, final String _u) {
        // Inserting shifts entries at _n and above up by one; _n must lie between 0 and the
        // current count, or Vector throws ArrayIndexOutOfBoundsException.
        directories.insertElementAt(new NameValuePair(convert(_textField1), _u), _n);
    }


    public NameValuePair getDirectory(final int _n) {
        if(_n <= directories.size() - 1) {
            return (NameValuePair)directories.elementAt(_n);
        } else {
            return null;
        }
    }

    public int getDirectoryCount() {
        return directories.size();
    }
}
