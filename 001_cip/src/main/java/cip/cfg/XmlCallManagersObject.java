/*
 * Maps a document with name, description and processNodeName text elements and a ports child
 * parsed as XmlPortsObject. The three text getters return "" when the lookup throws
 * IllegalArgumentException, matching the last argument of each definition. getPort has no such
 * fallback and returns the cast getElement result.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlCallManagersObject extends XmlDocument
{  
	private static final String NAME = "name";
	private static final String DESC = "description";
	private static final String PORTS = "ports";
	private static final String PROCESS_NODE_NAME = "processNodeName";

	/**
	 * The parent's items come first in the combined map, followed by these four in the order
	 * listed.
	 */
	protected final XmlItem[] getXmlNodeMap() 
	{      
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] { new TextElementDef(NAME, false, 0, 255, ""),
								new TextElementDef(DESC, false, 0, 255, ""),
								new XmlClassElement(PORTS, XmlPortsObject.class, 1, 1),
								new TextElementDef(PROCESS_NODE_NAME, false, 0, 64, "")
							  });
	}
	public final String getName()
	{
		try
		{
			return getStringElement(NAME);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
	public final String getDesc()
	{
		try
		{
			return getStringElement(DESC);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
	public final XmlPortsObject getPort()
	{
		return (XmlPortsObject) getElement(PORTS);
	}
	public final String getProcessNodeName()
	{
		try
		{
			return getStringElement(PROCESS_NODE_NAME);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public XmlCallManagersObject(NodePath xpath)
	{
		super(xpath);
	}
}
