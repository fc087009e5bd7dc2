/*
 * XML element named CalledPartyDirNum whose text is the second string of the owning call model's
 * callback state pair; the value is read each time the element is written.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CalledPartyDirNumElement extends XmlElement
{
	final Call owner;
	
	CalledPartyDirNumElement(Call owner)
	{
		this.owner = owner;
		
	}

	public String toString()
	{
		return owner.callModel.getCallbackState().second;
	}
	
	protected void writeBody(DeviceFileWriter writer)
	{
		writer.writeText(toString());
	}

	protected void writeTagName(DeviceFileWriter writer)
	{
		writer.writeText("CalledPartyDirNum");
	}
}
