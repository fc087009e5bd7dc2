/*
 * Holds an input dialog: the parent's display fields, a label, and an ordered list of PropertyDef
 * entries built from raw byte fields.
 */
package codec.xml;

import java.util.Vector;

/**
* The root element of an input dialog.
*/
public final class XmlInputObject extends XmlDisplayObject {
	public final String label;
	private final Vector inputItems = new Vector();

	public XmlInputObject(String name, String url, byte[] title, byte[] prompt, String label) {
		super(name, url, title, prompt);
		this.label = label;
	}

	/**
	 * Inserts at position and shifts later entries up. Vector throws if position is below 0 or
	 * above the current count.
	 */
	void initInputItem(int position, byte[] displayName, String queryName, String flags, byte[] defaultValue) {
		inputItems.insertElementAt(new PropertyDef(convert(displayName), queryName, flags, convert(defaultValue)), position);
	}

	/**
	 * Returns null for an index past the last entry.
	 */
	public PropertyDef getInputItem(int index) {
		if (index > inputItems.size() - 1) return null;
		return (PropertyDef)inputItems.elementAt(index);
	}
	
	public int getInputItemCount() {
		return inputItems.size();
	}
}
