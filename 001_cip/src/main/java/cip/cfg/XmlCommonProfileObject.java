/*
 * Maps the common-profile element. callLogBlfEnabled is read as an integer, phonePassword and
 * defaultBackground as text, and backgroundImageAccess as a boolean, all appended to the parent's
 * node map. On IllegalArgumentException each getter returns the last argument of its definition in
 * getXmlNodeMap: 2, "", "" and true.
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlCommonProfileObject extends XmlElement2
{  
	private static final String CALL_LOG_BLF_EN = "callLogBlfEnabled";
	private static final String PHONE_PASSWD = "phonePassword";
	private static final String DEF_BACKGROUND = "defaultBackground";
	private static final String BACKGROUND_IMAGE = "backgroundImageAccess";

	protected final XmlItem[] getXmlNodeMap() 
	{      
		return XmlItem.concat(super.getXmlNodeMap(), 
				new XmlItem[] { new IntegerElementDef(CALL_LOG_BLF_EN, false, 0, 255, 2),
								new TextElementDef(PHONE_PASSWD, false, 0, 32, ""),
								new TextElementDef(DEF_BACKGROUND, false, 0, 128, ""),
								new BooleanElementDef(BACKGROUND_IMAGE, false, true)
							  });
	}
	public final int getCallLogBlfEn()
	{
		try
		{
			return getIntegerElement(CALL_LOG_BLF_EN);
		} 
		catch (IllegalArgumentException e)
		{
			// The fallback 2 matches the IntegerElementDef default above, so the two should change
			// together.
			return 2;
		}
	}
	public final String getPhonePasswd()
	{
		try
		{
			return getStringElement(PHONE_PASSWD);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
	public final String getDefBackground()
	{
		try
		{
			return getStringElement(DEF_BACKGROUND);
		} 
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}
	/**
	 * The fallback true matches the BooleanElementDef default, so the two should change together.
	 */
	public final boolean getBackGroundImage()
	{
		try
		{
			return getBooleanElement(BACKGROUND_IMAGE);
		} 
		catch (IllegalArgumentException e)
		{
			return true;
		}
	}
	public XmlCommonProfileObject(NodePath xpath)
	{
		super(xpath);
	}
}
