/*
 * Maps one time-server entry: a priority attribute from 0 to 255 and two texts, name (up to 48
 * characters) and ntpMode (up to 64). Each getter returns the map default when its read throws
 * IllegalArgumentException.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

public final class XmlNtpObject extends XmlElement2
{
	private static final String PRIORITY
		= "priority";
	private static final String NAME
		= "name";
	private static final String NTP_MODE
		= "ntpMode";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new XmlIntegerAttribute(
						PRIORITY, false, 0, 255, 0),
					new TextElementDef(
						NAME, false, 0, 48, ""),
					new TextElementDef(
						NTP_MODE, false, 0, 64, "")
				});
	}

	/**
	 * Priority is an attribute, not a child element, so it is read with getIntegerAttribute. On
	 * failure it falls back to 0, the low end of its range.
	 */
	public final int getPriority()
	{
		try
		{
			return getIntegerAttribute(PRIORITY);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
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

	public final String getNtpMode()
	{
		try
		{
			return getStringElement(NTP_MODE);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public XmlNtpObject(NodePath path)
	{
		super(path);
	}
}
