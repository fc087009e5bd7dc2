/*
 * Maps one add-on module XML element. getXmlNodeMap extends the parent's node map with uuid and
 * idx attributes plus deviceType, deviceLine and loadInformation child elements, and each getter
 * reads one of them by the same name constant. Each getter turns an IllegalArgumentException from
 * its lookup into a fallback equal to the last argument of that entry's definition: "" or 0.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

public final class XmlAddOnModuleObject extends XmlElement2
{  
	private static final String UUID = "uuid";
	private static final String IDX = "idx";
	private static final String DEVICE_TYPE = "deviceType";	
	private static final String DEVICE_LINE = "deviceLine";		
	private static final String LOAD_INFORMATION = "loadInformation";		

	/**
	 * The parent's items come first via XmlItem.concat; the getters look entries up by these same
	 * constants, so a renamed constant changes both the declaration and the lookup.
	 */
	protected final XmlItem[] getXmlNodeMap() 
	{      
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] { new XmlStringAttribute(UUID, false, 0, 64, ""),
								new XmlIntegerAttribute(IDX, false, 0, 65535, 0),
								new TextElementDef(DEVICE_TYPE, false, 0, 65, ""),
								new IntegerElementDef(DEVICE_LINE, false, 0, 255, 0),
								new TextElementDef(LOAD_INFORMATION, false, 0, 65, "")
							  });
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
	public final int getIdx()
	{
		try
		{
			return getIntegerAttribute(IDX);
		} 
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}
	public final String getDeviceType()
	{
		try
		{
			return getStringElement(DEVICE_TYPE);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
	public final int getDeviceLine()
	{
		try
		{
			return getIntegerElement(DEVICE_LINE);
		} 
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}
	public final String getLoadInfo()
	{
		try
		{
			return getStringElement(LOAD_INFORMATION);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public XmlAddOnModuleObject(NodePath xpath)
	{
		super(xpath);
	}
}
