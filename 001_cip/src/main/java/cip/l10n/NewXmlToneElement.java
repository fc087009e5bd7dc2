package cip.l10n;

import codec.xml.NodePath;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

import java.util.Iterator;

/**
 * One tone: its type name, descriptor, four frequency coefficients (c1-c4), four levels (i1-i4),
 * up to eight cadence parts and an optional repeat element.
 */
public final class NewXmlToneElement extends XmlDocument {
	@Override
	protected final XmlItem[] getXmlNodeMap() {
		// A tone may have no cadence parts; with at most one repeat element, getRepeat yields null
		// or that one element.
		return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
			new XmlStringAttribute(TYPE, true, 1, 16),
			new XmlIntegerAttribute(DESC, true, 0, DEFAULT_UNSIGNED16_SIZE),
			level(C1), level(C2), level(C3), level(C4),
			level(I1), level(I2), level(I3), level(I4),
			new XmlClassElement(PART, XmlPartsElement.class, 0, 8),
			new XmlClassElement(REPEAT, XmlRepeatElement.class, 0, 1)
		});
	}

	private static XmlIntegerAttribute level(String name) {
		// Absent values are 0; each value is a signed 16-bit number.
		return new XmlIntegerAttribute(name, false, DEFAULT_MIN_SIGNED16_SIZE, DEFAULT_MAX_SIGNED16_SIZE, 0);
	}

	private static final String TYPE = "type";
	private static final String DESC = "desc";
	private static final String C1 = "c1", C2 = "c2", C3 = "c3", C4 = "c4";
	private static final String I1 = "i1", I2 = "i2", I3 = "i3", I4 = "i4";
	private static final String PART = "part";
	private static final String REPEAT = "repeat";

	public final String getType() { return getStringAttribute(TYPE); }
	public final int getDesc() { return getIntegerAttribute(DESC); }
	public final int getC1() { return getIntegerAttribute(C1); }
	public final int getC2() { return getIntegerAttribute(C2); }
	public final int getC3() { return getIntegerAttribute(C3); }
	public final int getC4() { return getIntegerAttribute(C4); }
	public final int getI1() { return getIntegerAttribute(I1); }
	public final int getI2() { return getIntegerAttribute(I2); }
	public final int getI3() { return getIntegerAttribute(I3); }
	public final int getI4() { return getIntegerAttribute(I4); }

	public final Iterator getPartsIter() {
		return getElements(PART).iterator();
	}

	/**
	 * @return the repeat element, or null when the tone has none
	 */
	public final XmlRepeatElement getRepeat() {
		// Null when the document has no repeat element.
		return (XmlRepeatElement) getElement(REPEAT);
	}

	public NewXmlToneElement(NodePath path) {
		super(path);
	}
}
