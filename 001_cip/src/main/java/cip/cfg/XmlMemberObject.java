/*
 * Maps one member entry: a priority attribute that accepts the full int range and defaults to -1,
 * plus one callManager child read as XmlCallManagersObject.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

public final class XmlMemberObject extends XmlDocument
{
	private static final String PRIORITY
		= "priority";
	private static final String CALL_MANAGERS
		= "callManager";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new XmlIntegerAttribute(
						PRIORITY, false,
						Integer.MIN_VALUE, Integer.MAX_VALUE, -1),
					new XmlClassElement(
						CALL_MANAGERS, XmlCallManagersObject.class,
						1, 1)
				});
	}

	/**
	 * -1 repeats the map default, so a failed read and an unset priority look the same.
	 */
	public final int getPriority()
	{
		try
		{
			return getIntegerAttribute(PRIORITY);
		}
		catch (IllegalArgumentException e)
		{
			return -1;
		}
	}

	/**
	 * Reads the node named callManager. The cast relies on the class bound in the map.
	 */
	public final XmlCallManagersObject getCallMgrs()
	{
		return (XmlCallManagersObject)getElement(CALL_MANAGERS);
	}

	public XmlMemberObject(NodePath path)
	{
		super(path);
	}
}
