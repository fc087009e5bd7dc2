/*
 * XML element for a call state. The tag is always CallState, and the body is the state's toString
 * text.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

class CallStateXml extends XmlElement {

    final CallState state;

    CallStateXml(CallState state) {

        this.state = state;
    }

    @Override
    protected void writeBody(DeviceFileWriter writer) {

        writer.writeText(state.toString());
    }

    @Override
    protected void writeTagName(DeviceFileWriter writer) {

        writer.writeText("CallState");
    }

}
