/*
 * Maps a list of line children, each read as an XmlLineObject. The list can be counted or
 * iterated.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;
import codec.xml.XmlName;

import java.util.Iterator;

public final class XmlSipLineObject extends XmlDocument
{
	private static final String LINES
		= "line";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new XmlClassElement(
						LINES, XmlLineObject.class,
					 0, 200)
				});
	}

	/**
	 * Counts the children through an XmlName built from "line", while getLinesIter passes the
	 * plain string.
	 */
	public int getLineCount()
	{
		return countElements(new XmlName(LINES));
	}

	/**
	 * The iterator is raw, so callers cast each item to XmlLineObject.
	 */
	public final Iterator getLinesIter()
	{
		return getElements(LINES).iterator();
	}

	public XmlSipLineObject(NodePath path)
	{
		super(path);
	}
}
