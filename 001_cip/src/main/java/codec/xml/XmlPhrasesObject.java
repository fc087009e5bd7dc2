/*
 * Collects key and text pairs as IndexedName entries and returns them by position; dispose empties
 * the list.
 */
package codec.xml;

import java.util.Vector;

/**
* Holds a list of keyed phrases.
*/
public final class XmlPhrasesObject extends XmlEncodedObject
{
	private final Vector phrases = new Vector();
	
	/**
	 * Appends to the end, so the positions the getters see follow call order.
	 */
	void initPhraseItem(int index, int key, byte[] text)
	{
		phrases.addElement(new IndexedName(key, convert(text)));
	}

	public void dispose() 
	{
		phrases.removeAllElements();
	}
	
	public int getPhraseCount()
	{
		return phrases.size();
	}
	
	public int getPhraseKey(int index)
	{
		return ((IndexedName)phrases.elementAt(index)).code;
	}
	
	public String getPhraseText(int index)
	{
		return ((IndexedName)phrases.elementAt(index)).message;
	}
	
	XmlPhrasesObject(String name, String url)
	{
		super(name, url);
	}
}
