/*
 * Reads a device pool node with a uuid attribute, three nested objects (dateTimeSetting,
 * callManagerGroup, srstInfo) and two integers. getXmlNodeMap appends these to the inherited map.
 * Object getters cast getElement's result to the class declared for each key, and scalar getters
 * catch IllegalArgumentException and return the declared default.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlDevicePoolObject extends XmlDocument {
  private static final String UUID = "uuid";
  private static final String DATE_TIME_SETTING = "dateTimeSetting";
  private static final String CALL_MGR_GRP = "callManagerGroup";
  private static final String SRST_INFO = "srstInfo";
  private static final String CONN_MON_DURATION = "connectionMonitorDuration";
  private static final String REVERT_PRIORITY = "revertPriority";

  @Override
  protected final XmlItem[] getXmlNodeMap() {
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
        new XmlStringAttribute(UUID, false, 0, 64, ""),
        new XmlClassElement(DATE_TIME_SETTING, XmlDateTimeSettingObject.class, 0,
            1),
        new XmlClassElement(CALL_MGR_GRP, XmlCallManagerGroupObject.class, 0, 1),
        new XmlClassElement(SRST_INFO, XmlSrstInfoObject.class, 0, 1),
        new IntegerElementDef(CONN_MON_DURATION, false, 0, Integer.MAX_VALUE, 120),
        new IntegerElementDef(REVERT_PRIORITY, false, 0, 255, 0), });
  }

  public final String getUuid() {
    try {
      return getStringAttribute(UUID);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * XmlDateTimeSettingObject nests here, so date template, time zone and ntps for a device pool
   * are reached through this getter.
   */
  public final XmlDateTimeSettingObject getDateTimeSetting() {
    return (XmlDateTimeSettingObject) getElement(DATE_TIME_SETTING);
  }

  public final XmlCallManagerGroupObject getCallMgrGrp() {
    return (XmlCallManagerGroupObject) getElement(CALL_MGR_GRP);
  }

  public final XmlSrstInfoObject getSrstInfo() {
    return (XmlSrstInfoObject) getElement(SRST_INFO);
  }

  /**
   * Falls back to 120, the same value the map declares as this element's default.
   */
  public final int getConnMonDuration() {
    try {
      return getIntegerElement(CONN_MON_DURATION);
    } catch (IllegalArgumentException e) {
      return 120;
    }
  }

  /**
   * Declared with 0, 255, unlike the connection duration's 0, Integer.MAX_VALUE; the fallback is
   * 0.
   */
  public final int getRevertPriority() {
    try {
      return getIntegerElement(REVERT_PRIORITY);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public XmlDevicePoolObject(NodePath parent) {
    super(parent);
  }
}
