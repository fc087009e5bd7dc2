/*
 * Maps a ports element with three integer children, each accepting 0 to Integer.MAX_VALUE. The
 * defaults are 2000 for ethernetPhonePort, 5060 for sipPort and 0 for securedSipPort. Each getter
 * returns the same default when its read throws IllegalArgumentException.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlPortsObject extends XmlElement2
{
	private static final String ETH_PORT
		= "ethernetPhonePort";
	private static final String SIP_PORT
		= "sipPort";
	private static final String SECURED_SIP_PORT
		= "securedSipPort";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new IntegerElementDef(
						ETH_PORT, false, 0, Integer.MAX_VALUE, 2000),
					new IntegerElementDef(
						SIP_PORT, false, 0, Integer.MAX_VALUE, 5060),
					new IntegerElementDef(
						SECURED_SIP_PORT, false,
						0, Integer.MAX_VALUE, 0)
				});
	}

	/**
	 * 2000 repeats the ethernetPhonePort default in the map.
	 */
	public final int getEthernetPort()
	{
		try
		{
			return getIntegerElement(ETH_PORT);
		}
		catch (IllegalArgumentException e)
		{
			return 2000;
		}
	}

	public final int getSipPort()
	{
		try
		{
			return getIntegerElement(SIP_PORT);
		}
		catch (IllegalArgumentException e)
		{
			return 5060;
		}
	}

	/**
	 * 0 matches the securedSipPort default, which is also the bottom of its range.
	 */
	public final int getSecuredSipPort()
	{
		try
		{
			return getIntegerElement(SECURED_SIP_PORT);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	public XmlPortsObject(NodePath path)
	{
		super(path);
	}
}
