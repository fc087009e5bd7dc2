/*
 * Empty-tag XML element Feature that describes one feature through its attributes: the escaped
 * label, the enabled flag and the position given at construction.
 */
package callagent;

import cip.app.Feature;
import cip.io.DeviceFileWriter;
import cip.pool.TextEscaper;
import codec.xml.XmlEmptyTagElement;

class FeatureAttr extends XmlEmptyTagElement {

  final Feature item;
  final int position;
  final FeatureItemWriter parent;

  /**
   * Constructor
   */
  FeatureAttr(FeatureItemWriter parent, Feature feature, int position) {
    this.parent = parent;
    item = feature;
    this.position = position;
  }

  @Override
  protected void writeBody(DeviceFileWriter writer) {
    // Each attribute begins with a space to separate it from the tag name. For example, a label
    // Hold that is enabled at position 2 yields  Label="Hold" Enabled="true" Position="2".
    StringBuffer buffer = new StringBuffer(" Label=");
    buffer.append('\"');
    buffer.append(TextEscaper.escape(item.getLabel()));
    buffer.append('\"');
    buffer.append(" Enabled=");
    buffer.append('\"');
    buffer.append(item.isEnabled());
    buffer.append('\"');
    buffer.append(" Position=");
    buffer.append('\"');
    buffer.append(position);
    buffer.append('\"');
    writer.writeText(buffer.toString());
  }

  @Override
  protected void writeTagName(DeviceFileWriter writer) {
    writer.writeText("Feature");
  }
}
