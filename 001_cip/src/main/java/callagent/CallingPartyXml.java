/*
 * Writes a call's calling party as a CallingPartyDirNum XML element whose text is the second part
 * of the call model's name.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CallingPartyXml extends XmlElement {

	final Call call;

	CallingPartyXml(Call call) {
		this.call = call;
	}

	@Override
	public String toString() {
		return this.call.callModel.getName().second;
	}

	@Override
	protected void writeBody(DeviceFileWriter file) {
		file.writeText(toString());
	}

	@Override
	protected void writeTagName(DeviceFileWriter file) {
		file.writeText("CallingPartyDirNum");
	}

}
