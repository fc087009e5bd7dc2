/*
 * Declares the XML layout of the tones table for the parser: the inherited document items plus
 * zero to sixteen tone elements, each built as a NewXmlToneElement and handed out through
 * getTonesObjIter.
 */
package cip.l10n;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

import java.util.Iterator;

/**
 * Root element of the tones table: one tone element per tone type.
 */
public final class NewXmlTonesObject extends XmlDocument {
	@Override
	protected final XmlItem[] getXmlNodeMap() {
		return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
			new XmlClassElement(TONE, NewXmlToneElement.class, 0, 16)
		});
	}

	private static final String TONE = "tone";

	public Iterator getTonesObjIter() {
		return getElements(TONE).iterator();
	}

	public NewXmlTonesObject(NodePath path) {
		super(path);
	}
}
