/*
 * Maps a group document with a uuid attribute and a members child parsed as XmlMembersObject.
 * getUuid falls back to an empty string on IllegalArgumentException, whereas getMemberObj casts
 * the getElement result with no fallback.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlCallManagerGroupObject extends XmlDocument
{  
	private static final String UUID = "uuid";
	private static final String MEMBERS = "members";

	protected final XmlItem[] getXmlNodeMap() 
	{      
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] { new XmlStringAttribute(UUID, false, 0, 64, ""),
								new XmlClassElement(MEMBERS, XmlMembersObject.class, 1, 1)
							  });
	}
	public final XmlMembersObject getMemberObj()
	{
		return (XmlMembersObject) getElement(MEMBERS);
	}
	public final String getUuid()
	{
		try
		{
			return getStringAttribute(UUID);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
	public XmlCallManagerGroupObject(NodePath xpath)
	{
		super(xpath);
	}
}
