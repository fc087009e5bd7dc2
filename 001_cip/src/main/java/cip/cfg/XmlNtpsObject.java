/*
 * Maps a container of ntp children, each read as XmlNtpObject. Callers get either a single element
 * or an iterator over all of them.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

import java.util.Iterator;

public final class XmlNtpsObject extends XmlDocument
{
	private static final String NTP
		= "ntp";

	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new XmlClassElement(
						NTP, XmlNtpObject.class,
					 0, 8)
				});
	}

	public final XmlNtpObject getNtpObj()
	{
		return (XmlNtpObject)getElement(NTP);
	}

	/**
	 * The iterator is raw, so callers cast each item to XmlNtpObject.
	 */
	public final Iterator getNtpIter()
	{
		return getElements(NTP).iterator();
	}

	public XmlNtpsObject(NodePath path)
	{
		super(path);
	}
}
