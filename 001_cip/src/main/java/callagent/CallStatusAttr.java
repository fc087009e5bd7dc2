/*
 * XML element CallStatus whose body is the call's displayText, read at write time. toString
 * returns it and writeBody writes it unchanged.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CallStatusAttr extends XmlElement {

  final Call call;

  /**
   * Constructor
   */
  CallStatusAttr(Call call) {
    this.call = call;
  }

  @Override
  public String toString() {
    return call.displayText;
  }

  @Override
  protected void writeBody(DeviceFileWriter writer) {
    writer.writeText(toString());
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("CallStatus");
  }
}
