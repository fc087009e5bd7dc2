package cip.app;

import cip.io.DeviceFileWriter;
import cip.pool.TextEscaper;
import codec.xml.XmlElement;

/**
 * Feature related XML element object
 */
class FeatureXmlElement extends XmlElement {
  final Feature item;

  /**
   * Creates FeatureXmlElement object for the parameter object
   * @param item the feature to write
   */
  FeatureXmlElement(Feature item) {
    this.item = item;
  }

  @Override
  protected void writeBody(DeviceFileWriter out) {
    // Writes the label and enabled flag as quoted attributes, and the whole string is escaped once
    // more.
    StringBuffer sb = new StringBuffer ( "Label=" );
    sb.append ( '\"' );
    sb.append ( TextEscaper.escape ( item.label ) );
    sb.append ( '\"' );
    sb.append ( " Enabled=" );
    sb.append ( '\"' );
    sb.append ( item.enabled );
    sb.append ( '\"' );
    out.writeText ( TextEscaper.escape ( sb.toString () ) );
  }

  @Override
  protected void writeTagName(DeviceFileWriter out) {
    out.writeText("Feature");
  }
}
