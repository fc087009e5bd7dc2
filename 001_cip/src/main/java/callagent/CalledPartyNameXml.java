/*
 * XML element named CalledPartyName. Its body is the first string of the call's callback state,
 * read again at each toString, so the output reflects the call model at the moment it is written.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CalledPartyNameXml extends XmlElement {

    final Call call;

    CalledPartyNameXml(Call call) {

        this.call = call;
    }

    @Override
    public String toString() {

        return call.callModel.getCallbackState().first;
    }

    @Override
    protected void writeBody(DeviceFileWriter writer) {

        writer.writeText(toString());
    }

    @Override
    protected void writeTagName(DeviceFileWriter writer) {

        writer.writeText("CalledPartyName");
    }

}
