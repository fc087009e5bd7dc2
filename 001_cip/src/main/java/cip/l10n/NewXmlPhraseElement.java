package cip.l10n;

import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;
import codec.xml.XmlValue;

/**
 * One phrase of a dictionary: attribute i is the phrase index, the element text is the phrase.
 */
public final class NewXmlPhraseElement extends XmlElement2 {
	@Override
	protected final XmlItem[] getXmlNodeMap() {
		// The index is required and must fit 0 to the unsigned 16-bit maximum.
		return new XmlItem[] {
			new XmlIntegerAttribute(INDEX, true, 0, DEFAULT_UNSIGNED16_SIZE)
		};
	}

	private static final String INDEX = "i";

	public final int getIndex() {
		return getIntegerAttribute(INDEX);
	}

	public final String getText() {
		Object text = getValue();
		// A phrase with no text gives "" rather than null.
		return text == null ? "" : text.toString();
	}

	public NewXmlPhraseElement(NodePath path, XmlValue text) {
		super(path, text);
	}
}
