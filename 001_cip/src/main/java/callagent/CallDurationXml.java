package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

/**
 * Xml element holding the time in seconds since the call started.
 */
class CallDurationXml extends XmlElement {
    final CallTimer timer;

    CallDurationXml(CallTimer timer) {
        this.timer = timer;
    }

    @Override
    protected void writeBody(DeviceFileWriter writer) {
        // Elapsed seconds are read at write time, so each write gives the current duration.
        writer.writeText(Integer.toString(timer.getElapsedSeconds()));
    }

    @Override
    protected void writeTagName(DeviceFileWriter writer) {
        writer.writeText("CallDuration");
    }
}
