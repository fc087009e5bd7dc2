/*
 * XML element lineDirNum whose text is set through setText, starts empty and is written cut to 48
 * characters.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

final class LineDirNumAttr extends XmlElement {

  /**
   * Constructor
   */
  LineDirNumAttr(CallLine line) {
    this.line = line;
    this.text = "";
  }

  final CallLine line;
  String text = "";

  void setText(String text) {
    this.text = text;
  }

  // Writes at most the first 48 characters.
  @Override
  protected void writeBody(DeviceFileWriter writer) {
    if (text.length() > 48) {
      // A 60-character text writes only characters 0 to 47.
      writer.writeText(text.substring(0, 48));
    }
    else {
      writer.writeText(text);
    }
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("lineDirNum");
  }
}
