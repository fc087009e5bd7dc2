package codec.xml;

import java.util.Vector;

/**
* The root element of an icon menu.
*/
public final class XmlIconMenuObject extends XmlMenuObject {
	private final Vector iconItems = new Vector();

	XmlIconMenuObject(String name, String url, byte[] title, byte[] prompt) {
		super(name, url, title, prompt);
	}

	/**
	 * Items go in at the given position, shifting later ones up; a position past the current count
	 * throws from Vector.insertElementAt.
	 */
	void initIconItem(int position, int iconIndex, int height, int width, int depth, byte[] data) throws XmlParseException {
		iconItems.insertElementAt(new XmlIconItem(iconIndex, height, width, depth, data), position);
	}

	void initMenuItem(int position, byte[] name, String url, int iconIndex) {
		// Icon menu items carry an icon index, so they are stored as XmlIntNode through the shared
		// menu list.
		super.addMenuItem(new XmlIntNode(convert(name), url, iconIndex), position);
	}

	/**
	* This method returns the IconItem at the specified index.
	* @param index the index to retrieve.
	* @return The XmlIconItem or null if the index is out of range.
	*/
	public XmlIconItem getIconItem(int index) {
		// Both bounds are checked, so any out-of-range index, negative included, yields null
		// rather than an exception.
		if (index < 0 || index > iconItems.size() - 1) return null;
		return (XmlIconItem)iconItems.elementAt(index);
	}
	
	/**
	* This method returns the number of IconItems in this menu.
	* @return The number of IconItems in this menu.
	*/
	public int getIconItemCount() {
		return iconItems.size();
	}
}
