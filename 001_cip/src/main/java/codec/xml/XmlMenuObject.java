/*
 * Keeps an ordered list of NameValuePair menu items on top of the display object. Subclasses add
 * items through addMenuItem, and callers read them back by index.
 */
package codec.xml;

import java.util.Vector;

/**
* The root element of a menu.
*/
public class XmlMenuObject extends XmlDisplayObject {
	private final Vector menuItems = new Vector();

	XmlMenuObject(String name, String url, byte[] title, byte[] prompt) {
		super(name, url, title, prompt);
	}

	final void initMenuItem(int position, byte[] itemName, String itemUrl) {
		addMenuItem(new NameValuePair(convert(itemName), itemUrl), position);
	}

	/**
	 * Inserting shifts later items up, and Vector throws if position is beyond the current size.
	 */
	protected final void addMenuItem(NameValuePair item, int position) {
		menuItems.insertElementAt(item, position);
	}
	
	public final NameValuePair getMenuItem(int index) {
		if (index > menuItems.size() - 1) return null;
		return (NameValuePair)menuItems.elementAt(index);
	}
	
	public final int getMenuItemCount() {
		return menuItems.size();
	}
}
