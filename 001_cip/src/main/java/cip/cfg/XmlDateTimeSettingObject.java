/*
 * Reads a date and time settings node. The node map adds a uuid attribute, dateTemplate and
 * timeZone text elements, and an ntps object element to the inherited map. Each getter reads one
 * of these by key, and the text getters fall back to the same defaults the map declares.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlDateTimeSettingObject extends XmlDocument {
  private static final String UUID = "uuid";
  private static final String DATE_TEMPLATE = "dateTemplate";
  private static final String TIME_ZONE = "timeZone";
  private static final String NTPS_STRUCT = "ntps";

  @Override
  protected final XmlItem[] getXmlNodeMap() {
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
        new XmlStringAttribute(UUID, false, 0, 64, ""),
        new TextElementDef(DATE_TEMPLATE, false, 0, 50, "M/D/YA"),
        new TextElementDef(TIME_ZONE, false, 0, 100, "Greenwich Standard Time"),
        new XmlClassElement(NTPS_STRUCT, XmlNtpsObject.class, 0, 1), });
  }

  /**
   * Read as an attribute, as it is declared as XmlStringAttribute. Falls back to the empty
   * string.
   */
  public final String getUuid() {
    try {
      return getStringAttribute(UUID);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getDateTemplate() {
    try {
      return getStringElement(DATE_TEMPLATE);
    } catch (IllegalArgumentException e) {
      return "M/D/YA";
    }
  }

  /**
   * Falls back to "Greenwich Standard Time", the same string the map gives as this element's
   * default.
   */
  public final String getTimezone() {
    try {
      return getStringElement(TIME_ZONE);
    } catch (IllegalArgumentException e) {
      return "Greenwich Standard Time";
    }
  }

  /**
   * No fallback: getElement's result is cast to XmlNtpsObject and returned unchanged.
   */
  public final XmlNtpsObject getNtpsObj() {
    return (XmlNtpsObject) getElement(NTPS_STRUCT);
  }

  public XmlDateTimeSettingObject(NodePath parent) {
    super(parent);
  }
}
