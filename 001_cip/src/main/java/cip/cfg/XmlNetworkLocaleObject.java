/*
 * Maps a network locale element, built on XmlElement2 rather than XmlDocument, with name and
 * version texts of up to 50 characters each. Both getters return "" if the read throws.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlNetworkLocaleObject extends XmlElement2
{
	private static final String NAME
		= "name";
	private static final String VERSION
		= "version";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new TextElementDef(
						NAME, false, 0, 50, ""),
					new TextElementDef(
						VERSION, false, 0 , 50, "")
				});
	}

	/**
	 * "" matches the map default. getVersion follows the same pattern.
	 */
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

	public final String getVersion()
	{
		try
		{
			return getStringElement(VERSION);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public XmlNetworkLocaleObject(NodePath path)
	{
		super(path);
	}
}
