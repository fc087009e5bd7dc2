/*
 * Menu with an icon list and menu items; the menu type argument is stored in the inherited
 * priority field.
 */
package codec.xml;

import java.util.Vector;

public final class XmlIconFileMenuObject extends XmlMenuObject {
    final private Vector iconItems = new Vector();

    XmlIconFileMenuObject(final String _dummyEncoding, final String _contentEncoding, final byte[] _titleText, final byte[] _promptText, final byte _menuType) {
        super(_dummyEncoding, _contentEncoding, _titleText, _promptText);
        super.priority = _menuType;
    }

    void initIconItem(final int _n, final int _iconIndex, final String _iconUrl) {
        // Inserts at _n and shifts later icons up; _n must run from 0 to the current count, or
        // Vector throws ArrayIndexOutOfBoundsException.
        iconItems.insertElementAt(new IconFileMenuEntry(this, _iconIndex, _iconUrl), _n);
    }

    void initMenuItem(final int _mID, final byte[] _name, final String _u, final int _sID) {
        addMenuItem(new XmlIntNode(convert(_name), _u, _sID), _mID);
    }

    public IconFileMenuEntry getIconItem(final int _n) {
        // Checks both bounds and returns null for a negative index or one at or past the count.
        if (_n < 0 || _n > iconItems.size() - 1) {
            return null; 
        } else {
            return (IconFileMenuEntry)iconItems.elementAt(_n);
        }
    }

    public int getIconItemCount() {
        return iconItems.size();
    }
}
