/*
 * Writes one call as an XML element. The body emits the call's state, callback type, calling and
 * called party names and numbers, reference, duration from its timer, status, security, precedence
 * and feature listeners.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

//CiscoIPPhoneCallInfo
  class CallInfoXmlElement extends XmlElement {

 final Call call;

 CallInfoXmlElement(Call call) {
    this.call = call;
  }

  /**
   * The order of these calls is the order of the child elements in the output.
   */
  @Override
  protected void writeBody(DeviceFileWriter writer) {
   call.state.toXml(writer);
   call.callModel.getCallback().toXml(writer);
   new CallingPartyNameAttr(call).toXml(writer);
   new CallingPartyXml(call).toXml(writer);
   new CalledPartyNameXml(call).toXml(writer);
   new CalledPartyDirNumElement(call).toXml(writer);
   new CallReferenceAttr(call).toXml(writer);
   new CallDurationXml(call.callTimer).toXml(writer);
   new CallStatusAttr(call).toXml(writer);
   new CallSecurityAttr(call).toXml(writer);
   new CallPrecedenceElement(call).toXml(writer);
   call.featureListeners.toXml(writer);
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("CiscoIPPhoneCallInfo");
  }

}
