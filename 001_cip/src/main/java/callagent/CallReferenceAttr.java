/*
 * XML element CallReference whose text is the decimal value of the call's lineRef. toString builds
 * that text and writeBody writes it; for example, lineRef 7 gives the body "7".
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class CallReferenceAttr extends XmlElement {

  final Call call;

  /**
   * Constructor
   */
  CallReferenceAttr(Call call) {
    this.call = call;
  }

  @Override
  public String toString() {
    return Integer.toString(call.lineRef.intValue());
  }

  @Override
  protected void writeBody(DeviceFileWriter writer) {
    writer.writeText(toString());
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("CallReference");
  }
}
