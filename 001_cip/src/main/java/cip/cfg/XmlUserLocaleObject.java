/*
 * Reads the userLocale element: getXmlNodeMap appends its five child definitions to the parent's
 * map, and each getter reads one child, turning a lookup failure into a default value instead of
 * an exception.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**
 * The userLocale element of the device configuration: name, uid (locale id), langCode, version
 * and winCharSet. Lookup failures return "" (0 for the locale id).
 */
public final class XmlUserLocaleObject extends XmlElement2
{
	private static final String NAME
		= "name";
	private static final String LOCALE_ID
		= "uid";
	private static final String LANG_CODE
		= "langCode";
	private static final String VERSION
		= "version";
	private static final String WIN_CHARSET
		= "winCharSet";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		// Each text child is optional with a length of 0 to 50 and an empty default; uid is
		// optional in the range 0 to Integer.MAX_VALUE with default 0.
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new TextElementDef(
						NAME, false, 0, 50, ""),
					new IntegerElementDef(
						LOCALE_ID, false, 0, Integer.MAX_VALUE, 0),
					new TextElementDef(
						LANG_CODE, false, 0, 50, ""),
					new TextElementDef(
						VERSION, false, 0, 50, ""),
					new TextElementDef(
						WIN_CHARSET, false, 0, 50, "")
				});
	}

	public final String getName()
	{
		return text(NAME);
	}

	public final String getlangCode()
	{
		return text(LANG_CODE);
	}

	public final String getVersion()
	{
		return text(VERSION);
	}

	public final String getWinCharSet()
	{
		return text(WIN_CHARSET);
	}

	/**
	 * A uid that getIntegerElement rejects with IllegalArgumentException reads as 0, the same as
	 * its declared default.
	 */
	public final int getlocaleId()
	{
		try
		{
			return getIntegerElement(LOCALE_ID);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	/**
	 * Shared by the four text getters, so each returns an empty string instead of throwing
	 * IllegalArgumentException.
	 */
	private String text(String name)
	{
		try
		{
			return getStringElement(name);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public XmlUserLocaleObject(NodePath path)
	{
		super(path);
	}
}
