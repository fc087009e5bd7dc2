package cip.l10n;

import cip.app.KeypadKey;
import cip.io.FilePaths;
import cip.logger.LogLevel;
import call.notify.TranslationKeyNotifier;
import cip.pool.NamedValue;
import cip.props.PropertyFormatException;
import codec.xml.XmlDocument;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlSingleElement;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * cip.l10n.KateProperty
 * 
 * The Kate Property contains labels assigned to keys (for example,
 * '2-abc' is 'abc').
 * 
 **/
public final class KateProperty extends LocaleItemProperty {
	
	public static final NamedValue ALPHA = new NamedValue("Alpha");
	public static final NamedValue EQUATION = new NamedValue("Equation");
	public static final NamedValue UPPER = new NamedValue("Upper");
	public static final NamedValue LOWER = new NamedValue("Lower");
	public static final NamedValue NUMERIC = new NamedValue("Numeric");
	public static final NamedValue TELEPHONE = new NamedValue("Telephone");
	public static final NamedValue UNDEFINED = new NamedValue("Undefined");
	
	private Hashtable listsByName = new Hashtable();
	private Vector listNames = new Vector();
	
	// Maps each character of the alpha list to the index
	// of the key that carries it.
	private Hashtable alphaCharIndex = new Hashtable();
	
	public void clearLists() {
		listsByName.clear();
		listNames.removeAllElements();
	}
	
	/**
	 * Both arrays must be non-null, or this throws; null elements match only null elements.
	 */
	private boolean sameItems(String[] old, String[] ne) {
		if (old.length != ne.length) {
			return false;
		}
		
		for (int n=0 ; n < old.length ; n++)
			if (old[n] == null ? ne[n] != null : !old[n].equals(ne[n])) {
				return false;
			}
			
		return true;
	}	
		
	/**
	 * The given array is copied, so later changes by the caller do not alter the stored list.
	 */
	public void setList(String name, String[] items) {
		if (listsByName.containsKey(name)) {
			// Prevent triggering if value wasn't changed.
			if (sameItems((String[])listsByName.get(name),items))
				return;
			
			listsByName.remove(name);
			listNames.removeElement(name);
		}
		
		String[] itemsCopy = new String[items.length];
		System.arraycopy(items,0,itemsCopy,0,itemsCopy.length);
	
		listsByName.put(name,itemsCopy);
		listNames.addElement(name);
		
		// Fill the reverse map for fast string lookups if it's an alpha.
		if ("Alpha".equals(name)) {
			alphaCharIndex.clear();
			
			int index;
			
			// Only entries 2 to 9 carry letters, matching keys 2 to 9; for example "abc" at index
			// 2 maps "a", "b" and "c" to "2".
			for (int i=2; i < itemsCopy.length && i < 10; ++i) {
				String s = itemsCopy[i];
				
				if (s == null || s.trim().length() <= 0)
					continue;
				
				char[] chars = s.toCharArray();
				
				for (index=0; index < chars.length; ++index)
					alphaCharIndex.put(String.valueOf(chars[index]),String.valueOf(i));
			}
			
			// Notifies only when at least one character was mapped, so an all-empty alpha list
			// leaves the old custom keys in place.
			if (alphaCharIndex.size() > 0) {
				TranslationKeyNotifier.notifyTranslationKeys(alphaCharIndex);
				KeypadKey.setCustomKeys(alphaCharIndex);
			}
		}
			
		setPropertyChanged();
	}
	
	public String[] getListNames() {
		String[] names = new String[listNames.size()];
		for (int n=0 ; n < listNames.size() ; n++)
			names[n] = (String)listNames.elementAt(n);
		
		return names;
	}
	
	public String[] getList(String name) {
		return (String[])listsByName.get(name);
	}
	
	/**
	 * 
	 * @param listName Name of the list on which to retrieve an item
	 * @param itemIndex Index of the item on the list for which the value will be retrieved
	 * @return String corresponding items in the list
	 */ 
	public String getListItem(String listName, int itemIndex) {
		String[] items = (String[]) listsByName.get(listName);
		// Lists shorter than the requested index give "" instead of throwing; an unknown list name
		// throws.
		if (itemIndex < items.length) {
			return items[itemIndex];
		} else {
			return "";
		}
	}		

	public String getListItemByType(String listName, KeypadKey searchKey) {
		// Index 12 is used for a key not listed below, which is past a 12-item list and so yields
		// "".
		int itemIndex = 12;

		if (searchKey.equals(KeypadKey.KEY_0)) {
			itemIndex = 0;
		} else if (searchKey.equals(KeypadKey.KEY_1)) {
			itemIndex = 1;
		} else if (searchKey.equals(KeypadKey.KEY_2)) {
			itemIndex = 2;
		} else if (searchKey.equals(KeypadKey.KEY_3)) {
			itemIndex = 3;
		} else if (searchKey.equals(KeypadKey.KEY_4)) {
			itemIndex = 4;
		} else if (searchKey.equals(KeypadKey.KEY_5)) {
			itemIndex = 5;
		} else if (searchKey.equals(KeypadKey.KEY_6)) {
			itemIndex = 6;
		} else if (searchKey.equals(KeypadKey.KEY_7)) {
			itemIndex = 7;
		} else if (searchKey.equals(KeypadKey.KEY_8)) {
			itemIndex = 8;
		} else if (searchKey.equals(KeypadKey.KEY_9)) {
			itemIndex = 9;
		} else if (searchKey.equals(KeypadKey.KEY_STAR)) {
			itemIndex = 10;
		} else if (searchKey.equals(KeypadKey.KEY_POUND)) {
			itemIndex = 11;
		}
		return getListItem(listName, itemIndex);

	}


	public void readAttributes(DataInput in) throws IOException {
		super.readAttributes(in);
		
		String name;
		
		clearLists();
		
		int numLists = in.readInt();
		// One buffer is reused for every list; setList copies it, and each list always gets 12
		// entries with unread slots left null.
		String[] items = new String[12];
		for (int n=0 ; n < numLists ; n++) {
			name = in.readUTF();
			int numItems = in.readInt();
			// More than 12 items would overflow the shared buffer, so such a stream is rejected.
			if (numItems < 0 || numItems > items.length)
				throw new IOException("Invalid item count " + numItems + " for list '" + name + "'");
			for (int i=0 ; i < numItems ; i++) {
				items[i] = in.readUTF();
			}
			for (int i=numItems ; i < items.length ; i++) {
				items[i] = null;
			}
			
			setList(name,items);
		}
	}
	
	public void writeAttributes(DataOutput out) throws IOException {
		super.writeAttributes(out);

		int numLists = listNames.size();
		String[] names = getListNames();
		out.writeInt(numLists);
		
		for (int i=0; i < numLists; i++) {
			out.writeUTF(names[i]);
			String[] items = getList(names[i]);

			out.writeInt(items.length);

			for (int j=0; j < items.length; j++) {
				//encoded method will throw an error if it attempts to encode a null object. 
				if (items[j] == null) items[j] = "";
				out.writeUTF(items[j]);
			}
				
		}
	}

	protected String getFileName() {
		return "gen-kate.utf8.xml";
	}

	protected String getDirectory() {
		return "/resources/xml/";
	}


	/**
	 * True means failure; only a parsed document with a select-lists root counts as success.
	 */
	boolean loadFile(String filePath) {
	
		XmlDocument doc = null;
		FileInputStream in = null;
		boolean failure = true;
		try {
			// Convert the file to a property.
			XmlParser parser = XmlNodeFactory.create( new XmlSingleElement("selectLists", XmlSelectListsObject.class) );
			in = new FileInputStream(FilePaths.resolvePath(filePath));
			doc = parser.parse(in, true);
			parser.reset();
			closeStream(in);
		
		} catch (FileNotFoundException fnf) {
			if (LocalizationLog.isEnabled(LogLevel.INFO)) 
				LocalizationLog.logger.info(getClass().getName(), "?", "Could not find " + filePath + "tones");
		} catch (XmlParseException parseError) {
			closeStream(in);
		}

		if (doc != null && doc.getClass() == XmlSelectListsObject.class) {					

			Iterator guts = ((XmlSelectListsObject) doc).getSelectListIter();
			XmlSelectListElement entry;
			Iterator lguts;
			XmlListElement element;
			String[] items;
			while (guts.hasNext()) {

				entry = (XmlSelectListElement) guts.next();

				// Entries whose index is outside the declared count are dropped, and unset slots
				// stay null.
				items = new String[entry.getKateListCount()];				
				lguts = entry.getListIter();

				while (lguts.hasNext()) {
					element = (XmlListElement) lguts.next();
					int itemIndex = element.getATT_I();
					if (itemIndex >= 0 && itemIndex < items.length)
						items[itemIndex] = element.getATT_L();
				}

				setList(entry.getType(),items);
			}
			
			setPropertyChanged();
			failure = false;
		}

		return failure;
	}
	
	private void closeStream(InputStream in) {
		try {
			in.close();
		} catch(IOException io) {
			if (LocalizationLog.isEnabled(LogLevel.CRIT))
				LocalizationLog.logger.error(getClass().getName(), "?", "Font File Close exception!");
		}
	}
	
	/**
	 * Not supported; always throws.
	 * @param value the string to translate.
	 */
	public void fromString(String value) {
		throw new PropertyFormatException("fromString not supported");
	}

}
