/*
 * XML element named CallPrecedence whose text is the owning call model's alert info turned to a
 * string; the value is read each time the element is written.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CallPrecedenceElement extends XmlElement
{
	final Call owner;
	
	CallPrecedenceElement(Call owner)
	{
		this.owner = owner;
	}
	
	public String toString()
	{
		return owner.callModel.getAlertInfo().toString();
	}

	protected void writeBody(DeviceFileWriter writer)
	{
		writer.writeText(toString());
	}

	protected void writeTagName(DeviceFileWriter writer)
	{
		writer.writeText("CallPrecedence");
	}
}
