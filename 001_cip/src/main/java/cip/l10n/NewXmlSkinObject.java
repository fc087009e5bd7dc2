package cip.l10n;

import codec.xml.NodePath;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

import java.util.Iterator;

/**
 * Root element of the skin: the text alignment, up to eight fonts and the font each screen part
 * uses.
 */
public final class NewXmlSkinObject extends XmlDocument {
	@Override
	protected final XmlItem[] getXmlNodeMap() {
		// Alignment is optional and defaults to "left"; at least one font is required and up to
		// eight are allowed; screen part references may be absent.
		return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
			new XmlStringAttribute(ALIGNMENT, false, 1, 8, "left"),
			new XmlClassElement(FONT, Font.class, 1, 8),
			new XmlClassElement(FONT_REF, FontRef.class, 0, 16)
		});
	}

	private static final String ALIGNMENT = "alignment";
	private static final String FONT = "font";
	private static final String FONT_REF = "fontref";

	public final String getAlignment() {
		return getStringAttribute(ALIGNMENT);
	}

	public final Iterator getFontIter() {
		return getElements(FONT).iterator();
	}

	public final Iterator getFontRefIter() {
		return getElements(FONT_REF).iterator();
	}

	public NewXmlSkinObject(NodePath path) {
		super(path);
	}

	/**
	 * One font: its id (0-7), point size, style names (comma-separated) and tab width and tolerance.
	 */
	public static final class Font extends XmlElement2 {
		@Override
		protected final XmlItem[] getXmlNodeMap() {
			// Ids 0-7 match the eight fonts allowed; tab and tol default to 0 and style to
			// "normal".
			return new XmlItem[] {
				new XmlIntegerAttribute("id", true, 0, 7),
				new XmlIntegerAttribute("size", true, 1, 255),
				new XmlStringAttribute("style", false, 1, 64, "normal"),
				new XmlIntegerAttribute("tab", false, 0, 255, 0),
				new XmlIntegerAttribute("tol", false, 0, 255, 0)
			};
		}

		LocaleRecord toRecord() {
			return new LocaleRecord(getIntegerAttribute("id"), getIntegerAttribute("size"),
					getStringAttribute("style"), getIntegerAttribute("tab"), getIntegerAttribute("tol"));
		}

		public Font(NodePath path) {
			super(path);
		}
	}

	/**
	 * The font (by id) that one screen part, such as "text" or "softkey", uses.
	 */
	public static final class FontRef extends XmlElement2 {
		@Override
		protected final XmlItem[] getXmlNodeMap() {
			// The id has the same 0-7 range as a font id; it is not checked here that such a font
			// exists.
			return new XmlItem[] {
				new XmlStringAttribute("name", true, 1, 16),
				new XmlIntegerAttribute("id", true, 0, 7)
			};
		}

		NamedInt toNamedInt() {
			return new NamedInt(getStringAttribute("name"), getIntegerAttribute("id"));
		}

		public FontRef(NodePath path) {
			super(path);
		}
	}
}
