/*
 * XML element CallSecurity whose text is the string form of the call model's precedence. toString
 * produces it and writeBody writes that same text, so the two always agree.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CallSecurityAttr extends XmlElement {

  final Call call;

  /**
   * Constructor
   */
  CallSecurityAttr(Call call) {
    this.call = call;
  }

  @Override
  public String toString() {
    return call.callModel.getPrecedence().toString();
  }

  @Override
  protected void writeBody(DeviceFileWriter writer) {
    writer.writeText(toString());
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("CallSecurity");
  }
}
