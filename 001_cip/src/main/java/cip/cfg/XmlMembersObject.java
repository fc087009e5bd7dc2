/*
 * Maps a container of member children, each read as XmlMemberObject. Callers get either a single
 * element or an iterator over all of them.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

import java.util.Iterator;

public final class XmlMembersObject extends XmlDocument
{
	private static final String MEMBER
		= "member";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new XmlClassElement(
						MEMBER, XmlMemberObject.class,
						1, 5)
				});
	}
	/**
	 * Uses getElement for one child. getMemberIter walks them all.
	 */
	public final XmlMemberObject getMemberObj()
	{
		return (XmlMemberObject)getElement(MEMBER);
	}

	/**
	 * The iterator is raw, so callers cast each item to XmlMemberObject.
	 */
	public final Iterator getMemberIter()
	{
		return getElements(MEMBER).iterator();
	}

	public XmlMembersObject(NodePath path)
	{
		super(path);
	}
}
