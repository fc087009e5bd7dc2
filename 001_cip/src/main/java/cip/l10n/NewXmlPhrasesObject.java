package cip.l10n;

import codec.xml.NodePath;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;
import codec.xml.XmlSingleElement2;

import java.util.Iterator;

/**
 * Root element of a phrase dictionary: phrase elements, each an index and its text.
 */
public final class NewXmlPhrasesObject extends XmlDocument {
	@Override
	protected final XmlItem[] getXmlNodeMap() {
		// 0 to 65535 phrase elements, each text 1 to 1024 characters long.
		return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
			new XmlSingleElement2(PHRASE, NewXmlPhraseElement.class, 0, 65535, 1, 1024)
		});
	}

	private static final String PHRASE = "phrase";

	/**
	 * Phrases come in document order; this class does not check indices for duplicates or gaps.
	 */
	public Iterator getPhraseIter() {
		return getElements(PHRASE).iterator();
	}

	public NewXmlPhrasesObject(NodePath path) {
		super(path);
	}
}
