/*
 * Reads a default-configuration node holding a call manager group object, an auto-registration
 * name and a set of loadInformation text elements, each keyed by a numeric suffix on
 * loadInformation. getXmlNodeMap appends these entries to the inherited map. Each text getter
 * reads one key and returns the empty string when the read throws IllegalArgumentException, so an
 * empty value and a failed read look the same. getCallMgrGrp is the only object getter and passes
 * getElement's result through a cast.
 */
package cip.cfg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlDefaultConfigParmObject extends XmlDocument {
  private static final String CALL_MGR_GRP = "callManagerGroup";
  private static final String AUTO_REG_NAME = "autoRegistrationName";
  /**
   * The XML key is the string value, not the constant name; getters are named after the constants,
   * so changing a key here changes what a getter reads without renaming it.
   */
  private static final String LOAD_7960 = "loadInformation00007";
  private static final String LOAD_7970 = "loadInformation30006";
  private static final String LOAD_COMMUNICATOR = "loadInformation30016";
  private static final String LOAD_MAKAHA61 = "loadInformation30018";
  private static final String LOAD_STCROIX = "loadInformation119";
  private static final String LOAD_MAKAHA41 = "loadInformation115";
  private static final String LOAD_TURBOCHARGE = "loadInformation307";
  private static final String LOAD_GOPED = "loadInformation348";
  private static final String LOAD_MAKAHA61GE = "loadInformation308";
  private static final String LOAD_MAKAHA41GE = "loadInformation309";
  private static final String LOAD_TURBOPROP = "loadInformation369";
  private static final String LOAD_CAFFREYS62G = "loadInformation404";
  private static final String LOAD_CAFFREYS42G = "loadInformation434";
  private static final String LOAD_BEAMISH65G = "loadInformation436";
  private static final String LOAD_BEAMISH45G = "loadInformation435";
  private static final String LOAD_MURPHY75G = "loadInformation437";

  /**
   * The first three load keys are declared with 0, 65, and the rest, like the auto-registration
   * name, with 0, 33; a new load key copied from an entry takes that entry's pair, so choose which
   * one on purpose.
   */
  @Override
  protected final XmlItem[] getXmlNodeMap() {
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
        new XmlClassElement(CALL_MGR_GRP, XmlCallManagerGroupObject.class, 0, 1),
        new TextElementDef(AUTO_REG_NAME, false, 0, 33, ""),
        new TextElementDef(LOAD_7960, false, 0, 65, ""),
        new TextElementDef(LOAD_7970, false, 0, 65, ""),
        new TextElementDef(LOAD_COMMUNICATOR, false, 0, 65, ""),
        new TextElementDef(LOAD_MAKAHA61, false, 0, 33, ""),
        new TextElementDef(LOAD_STCROIX, false, 0, 33, ""),
        new TextElementDef(LOAD_MAKAHA41, false, 0, 33, ""),
        new TextElementDef(LOAD_TURBOCHARGE, false, 0, 33, ""),
        new TextElementDef(LOAD_GOPED, false, 0, 33, ""),
        new TextElementDef(LOAD_MAKAHA61GE, false, 0, 33, ""),
        new TextElementDef(LOAD_MAKAHA41GE, false, 0, 33, ""),
        new TextElementDef(LOAD_TURBOPROP, false, 0, 33, ""),
        new TextElementDef(LOAD_CAFFREYS62G, false, 0, 33, ""),
        new TextElementDef(LOAD_CAFFREYS42G, false, 0, 33, ""),
        new TextElementDef(LOAD_BEAMISH65G, false, 0, 33, ""),
        new TextElementDef(LOAD_BEAMISH45G, false, 0, 33, ""),
        new TextElementDef(LOAD_MURPHY75G, false, 0, 33, ""), });
  }

  /**
   * Cast to XmlCallManagerGroupObject, the class the map declares for this key; a different stored
   * type fails with ClassCastException.
   */
  public final XmlCallManagerGroupObject getCallMgrGrp() {
    return (XmlCallManagerGroupObject) getElement(CALL_MGR_GRP);
  }

  /**
   * Empty-string fallback on IllegalArgumentException, matching the declared default.
   */
  public final String getAutoregName() {
    try {
      return getStringElement(AUTO_REG_NAME);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Each load getter from here on reads exactly one loadInformation key and shares the
   * empty-string fallback; adding a load key needs a constant, a map entry and a getter like
   * these.
   */
  public final String getLoad7960() {
    try {
      return getStringElement(LOAD_7960);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoad7970() {
    try {
      return getStringElement(LOAD_7970);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadCommunicator() {
    try {
      return getStringElement(LOAD_COMMUNICATOR);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadMakha61() {
    try {
      return getStringElement(LOAD_MAKAHA61);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadStCroix() {
    try {
      return getStringElement(LOAD_STCROIX);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadMakaha41() {
    try {
      return getStringElement(LOAD_MAKAHA41);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadTurboCharge() {
    try {
      return getStringElement(LOAD_TURBOCHARGE);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadGoped() {
    try {
      return getStringElement(LOAD_GOPED);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadMakha61GE() {
    try {
      return getStringElement(LOAD_MAKAHA61GE);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadMakha41GE() {
    try {
      return getStringElement(LOAD_MAKAHA41GE);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadTurboProp() {
    try {
      return getStringElement(LOAD_TURBOPROP);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadCaffreys62G() {
    try {
      return getStringElement(LOAD_CAFFREYS62G);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadCaffreys42G() {
    try {
      return getStringElement(LOAD_CAFFREYS42G);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * The getter names here drop the G that their constants keep; go by the constant each getter
   * passes.
   */
  public final String getLoadBeamish65() {
    try {
      return getStringElement(LOAD_BEAMISH65G);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadBeamish45() {
    try {
      return getStringElement(LOAD_BEAMISH45G);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getLoadMurphys75G() {
    try {
      return getStringElement(LOAD_MURPHY75G);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Passes the parent NodePath to XmlDocument; entries come only through getXmlNodeMap.
   */
  public XmlDefaultConfigParmObject(NodePath parent) {
    super(parent);
  }
}
