package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

/**
 * Xml element holding the type of a call (inbound, outbound, forward...).
 */
class CallTypeXml extends XmlElement {
    final CallType type;

    CallTypeXml(CallType type) {
        this.type = type;
    }

    @Override
    protected void writeBody(DeviceFileWriter writer) {
        // The body is CallType.toString, so renaming a type changes the written XML.
        writer.writeText(type.toString());
    }

    @Override
    protected void writeTagName(DeviceFileWriter writer) {
        writer.writeText("CallType");
    }
}
