/*
 * Writes one integer as an XML element, using the tag name given to the constructor and writing
 * the value in decimal as the body through the device file writer.
 */
package cip.mmgr;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

class MediaManagerModel$IntegerElement
	extends XmlElement
{
	private final String tag;
	private final int value;

	final MediaManagerModel outer;
	public MediaManagerModel$IntegerElement(MediaManagerModel outer, String tag, int value)
	{
		this.outer = outer;
		this.tag = tag;
		this.value = value;
	}

	@Override
	protected void writeBody(DeviceFileWriter out)
	{
		out.writeDecimal(value);
	}

	@Override
	protected void writeTagName(DeviceFileWriter out)
	{
		out.writeText(tag);
	}
}
