/*
 * XML element CallingPartyName whose text is the first string of the call model's name pair, read
 * when written. toString and writeBody share that text.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CallingPartyNameAttr extends XmlElement {

  final Call call;

  /**
   * Constructor
   */
  CallingPartyNameAttr(Call call) {
    this.call = call;
  }

  @Override
  public String toString() {
    return call.callModel.getName().first;
  }

  @Override
  protected void writeBody(DeviceFileWriter writer) {
    writer.writeText(toString());
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("CallingPartyName");
  }
}
