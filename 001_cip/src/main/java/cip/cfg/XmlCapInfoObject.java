/*
 * Maps a capf entry by adding a phonePort integer and a processNodeName text element to the parent
 * map. Each getter returns its value, or on IllegalArgumentException the last argument of its
 * definition: 0 or "". XmlCapfListObject registers this class for its capf child.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlCapInfoObject extends XmlElement2
{  
	private static final String PHONE_PORT = "phonePort";
	private static final String PROCESS_NODE_NAME = "processNodeName";

	protected final XmlItem[] getXmlNodeMap() 
	{      
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] { new IntegerElementDef(PHONE_PORT, false, 0, 2147483647, 0),
								new TextElementDef(PROCESS_NODE_NAME, false, 0, 65, "")
							  });
	}
	public final int getPhonePort()
	{
		try
		{
			return getIntegerElement(PHONE_PORT);
		} 
		catch (IllegalArgumentException e)
		{
			return 0;
		}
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
	public XmlCapInfoObject(NodePath xpath)
	{
		super(xpath);
	}
}
