/*
 * Writes one LineCall as an XML element: the XmlElement base takes the tag name from writeTag and
 * the body from writeContent.
 */
package cip.callagent;

/**
 * Writes the call info: the CiscoIPPhoneCallInfo tag followed by
 * each element of the call.
 */
class CallInfoXml extends cip.xml.XmlElement {

    final LineCall call;

    CallInfoXml(LineCall call) {
        this.call = call;
    }

    @Override
    protected void writeContent(cip.io.XmlOutput vp) {
            // The child elements follow a fixed order: call number, state description, party
            // numbers, names and device names, redirect details, and soft keys last; reordering
            // these lines changes the XML produced.
            call.callNumber.toXml(vp);
            call.details.getStateDescription().toXml(vp);
            new ExternalPhoneNumberXml(call).toXml(vp);
            new CallingPartyDirNumXml(call).toXml(vp);
            new CalledPartyDirNumXml(call).toXml(vp);
            new CalledPartyDeviceNameXml(call).toXml(vp);
            new CallingPartyNameXml(call).toXml(vp);
            new CallingPartyDeviceNameXml(call.callingDeviceName).toXml(vp);
            new OriginalCalledPartyDeviceNameXml(call).toXml(vp);
            new OriginalCalledPartyDirNumXml(call).toXml(vp);
            new LastRedirectDirNumXml(call).toXml(vp);
            call.softKeys.toXml(vp);
    }

    @Override
    protected void writeTag(cip.io.XmlOutput vp) {
        vp.write("CiscoIPPhoneCallInfo");
    }

}
