/*
 * Writes a CallingPartyDirNum element whose text is the call's calling-party number, read from the
 * call details through toString each time it is written.
 */
package cip.callagent;

final class CallingPartyDirNumXml extends cip.xml.XmlElement {

    final LineCall call;

    CallingPartyDirNumXml(LineCall call) {
        this.call = call;
    }

    @Override
    public String toString() {
        return call.details.getCallingParty().number;
    }

    @Override
    protected void writeContent(cip.io.XmlOutput vp) {
        vp.write(toString());
    }

    @Override
    protected void writeTag(cip.io.XmlOutput vp) {
        vp.write("CallingPartyDirNum");
    }

}
