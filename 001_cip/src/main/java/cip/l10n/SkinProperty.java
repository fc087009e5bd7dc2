/*
 * Keeps a locale's skin in three fields, filled either from an XML file or from binary data: the
 * alignment, the fonts keyed by id, and the font references keyed by screen-part name. loadFile
 * parses the file with a NewXmlSkinObject root and builds new tables. It swaps them in only after
 * a skin document was parsed, so a missing or bad file leaves the old skin in place.
 * writeAttributes and readAttributes must keep one order: the parent's attributes, the alignment
 * text, the font count and records, then the reference count and records.
 */
package cip.l10n;

import cip.io.FilePaths;
import cip.logger.LogLevel;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * cip.l10n.SkinProperty
 * 
 * The skin of a locale: text alignment, the fonts and the font of each screen part.
 **/
public final class SkinProperty extends LocaleItemProperty {

	private Alignment alignment = Alignment.LEFT;
	/**
	 * Keyed by Integer id; a later font with the same id replaces the earlier one.
	 */
	private Hashtable fonts = new Hashtable();
	private Hashtable fontReferences = new Hashtable();

	public Alignment getAlignment() {
		return alignment;
	}

	/**
	 * @return the font with the given id, or null when the skin has none
	 */
	public LocaleRecord getFontDefinition(Integer id) {
		return (LocaleRecord) fonts.get(id);
	}

	/**
	 * @return the font reference of the named screen part, or null when the skin has none
	 */
	public NamedInt getFontReference(String name) {
		return (NamedInt) fontReferences.get(name);
	}

	protected String getFileName() {
		return "g3-skin.xml";
	}

	protected String getDirectory() {
		return "/resources/xml/";
	}

	/**
	 * True means failure; the skin in use is replaced only by a parsed skin document.
	 */
	boolean loadFile(String filePath) {
		XmlDocument doc = null;
		FileInputStream in = null;
		try {
			XmlParser parser = XmlNodeFactory.create(new XmlSingleElement("skin", NewXmlSkinObject.class));
			in = new FileInputStream(FilePaths.resolvePath(filePath));
			doc = parser.parse(in, true);
			parser.reset();
		} catch (FileNotFoundException fnf) {
			if (LocalizationLog.isEnabled(LogLevel.INFO))
				LocalizationLog.logger.info(getClass().getName(), "?", "Could not find " + filePath + " skin");
		} catch (XmlParseException parseError) {
			// A parse error counts like a missing file: doc stays null and the caller gets true.
			doc = null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException io) {
			}
		}

		// A root other than the skin element also fails, leaving the current skin untouched.
		if (doc == null || doc.getClass() != NewXmlSkinObject.class)
			return true;

		NewXmlSkinObject skin = (NewXmlSkinObject) doc;
		Hashtable newFonts = new Hashtable();
		Hashtable newReferences = new Hashtable();
		for (Iterator i = skin.getFontIter(); i.hasNext();) {
			LocaleRecord font = ((NewXmlSkinObject.Font) i.next()).toRecord();
			newFonts.put(new Integer(font.getId()), font);
		}
		for (Iterator i = skin.getFontRefIter(); i.hasNext();) {
			NamedInt reference = ((NewXmlSkinObject.FontRef) i.next()).toNamedInt();
			newReferences.put(reference.name, reference);
		}
		// Any alignment text other than the string of Alignment.RIGHT gives LEFT.
		alignment = Alignment.RIGHT.toString().equals(skin.getAlignment()) ? Alignment.RIGHT : Alignment.LEFT;
		fonts = newFonts;
		fontReferences = newReferences;
		// Only a successful load marks the property changed.
		setPropertyChanged();
		return false;
	}

	public void readAttributes(DataInput in) throws IOException {
		super.readAttributes(in);
		alignment = Alignment.RIGHT.toString().equals(in.readUTF()) ? Alignment.RIGHT : Alignment.LEFT;
		Hashtable newFonts = new Hashtable();
		// A count of zero or less reads no records.
		for (int n = in.readInt(); n > 0; n--) {
			LocaleRecord font = new LocaleRecord(in);
			newFonts.put(new Integer(font.getId()), font);
		}
		Hashtable newReferences = new Hashtable();
		for (int n = in.readInt(); n > 0; n--) {
			NamedInt reference = new NamedInt(in);
			newReferences.put(reference.name, reference);
		}
		// The tables are replaced only after all records were read, so an IOException part-way
		// keeps the old tables.
		fonts = newFonts;
		fontReferences = newReferences;
	}

	public void writeAttributes(DataOutput out) throws IOException {
		super.writeAttributes(out);
		out.writeUTF(alignment.toString());
		out.writeInt(fonts.size());
		// Records come out in the table's own order; readAttributes rebuilds both tables by key,
		// so that order does not matter.
		for (Enumeration e = fonts.elements(); e.hasMoreElements();)
			((LocaleRecord) e.nextElement()).writeTo(out);
		out.writeInt(fontReferences.size());
		for (Enumeration e = fontReferences.elements(); e.hasMoreElements();)
			((NamedInt) e.nextElement()).write(out);
	}

	public int getClassVersion() {
		// The parent's version goes in the high bits and this class's 1 in the low 16: a parent
		// version of 3 gives 0x30001.
		return (super.getClassVersion() << 16) + 1;
	}

	/**
	 * Not supported; always throws.
	 * @param value the string to translate.
	 */
	public void fromString(String value) {
		throw new PropertyFormatException("fromString not supported");
	}
}
