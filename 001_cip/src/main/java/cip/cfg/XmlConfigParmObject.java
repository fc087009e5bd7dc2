/*
 * Gives typed reads over one configuration XML node. getXmlNodeMap appends this node's attributes,
 * text and integer elements, and nested object elements to the inherited map, and each getter
 * reads its value by the same key constant. Scalar getters wrap the base-class read in a try and
 * return a fixed fallback when it throws IllegalArgumentException, so the caller gets a value
 * instead of that exception. Object getters call getElement and cast the result to the class
 * declared for that key, with no fallback. Keys, declared classes and casts must stay in step: a
 * key mapped to one class but cast to another fails at the cast.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlConfigParmObject extends XmlDocument {
  /**
   * Key constants are shared by the node map and the getters; the XML name looked up is the string
   * value, so changing a value changes what both the map entry and its getter refer to.
   */
  private static final String XSI_TYPE = "xsi:type";
  private static final String CTIID = "ctiid";
  private static final String UUID = "uuid";
  private static final String DEVICE_PROT = "deviceProtocol";
  private static final String DEVICE_POOL = "devicePool";
  private static final String SIP_PROFILE = "sipProfile";
  private static final String VENDOR_CONFIG = "vendorConfig";
  private static final String ADDON_MOD = "addOnModules";
  private static final String DIR_URL = "directoryURL";
  private static final String MSG_URL = "messagesURL";
  private static final String SVC_URL = "servicesURL";
  private static final String INFO_URL = "informationURL";
  private static final String IDLE_URL = "idleURL";
  private static final String AUTH_URL = "authenticationURL";
  private static final String PROXY_URL = "proxyServerURL";
  private static final String IDLE_TIMEOUT = "idleTimeout";
  private static final String LOAD_INFO = "loadInformation";
  private static final String USER_LOCALE = "userLocale";
  private static final String NETWORK_LOCALE = "networkLocale";
  private static final String NETWORK_LOCALE_INFO = "networkLocaleInfo";
  private static final String VER_STAMP = "versionStamp";
  private static final String DEV_SECURITY_MODE = "deviceSecurityMode";
  private static final String DSCP_FOR_CM2DVCE = "dscpForCm2Dvce";
  private static final String DSCP_FOR_SCCP_PH_CONFIG = "dscpForSCCPPhoneConfig";
  private static final String DSCP_FOR_SCCP_PH_SVC = "dscpForSCCPPhoneServices";
  private static final String CAPF_AUTHMODE = "capfAuthMode";
  private static final String TRANSPORT_LAY_PROT = "transportLayerProtocol";
  private static final String CAPF_LIST = "capfList";
  private static final String COMMON_PROF = "commonProfile";
  private static final String FULL_CONFIG = "fullConfig";
  private static final String SSH_USERID = "sshUserId";
  private static final String SSH_PASSWORD = "sshPassword";
  private static final String CERT_HASH = "certHash";
  private static final String ENCR_CONFIG = "encrConfig";
  private static final String ADVTS_G722_CODEC = "advertiseG722Codec";
  private static final String DND_CALL_ALERT = "dndCallAlert";
  private static final String DND_REMINDER_TIMER = "dndReminderTimer";
  private static final String SINGLE_BUTTON_BARGE = "singleButtonBarge";
  private static final String PERSONALIZATION = "phonePersonalization";

  /**
   * Inherited entries come first and this class's entries follow; each scalar entry carries its
   * default as the last argument, and most getters below repeat that default as their catch
   * fallback.
   */
  @Override
  protected final XmlItem[] getXmlNodeMap() {
    // Each XmlClassElement entry names the class that getElement yields for its key; COMMON_PROF
    // is declared with 0, 10 where the other class entries use 0, 1, while its getter still
    // returns a single object.
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
        new XmlStringAttribute(XSI_TYPE, false, 0, Integer.MAX_VALUE, ""),
        new XmlStringAttribute(CTIID, false, 0, 16, ""),
        new XmlStringAttribute(UUID, false, 0, 64, ""),
        new TextElementDef(DEVICE_PROT, false, 0, 6, "SCCP"),
        new XmlClassElement(DEVICE_POOL, XmlDevicePoolObject.class, 0, 1),
        new XmlClassElement(SIP_PROFILE, XmlSipProfileObject.class, 0, 1),
        new XmlClassElement(VENDOR_CONFIG, XmlVendorConfigObject.class, 0, 1),
        new XmlClassElement(ADDON_MOD, XmlAddOnModulesObject.class, 0, 1),
        new TextElementDef(DIR_URL, false, 0, 256, ""),
        new TextElementDef(MSG_URL, false, 0, 256, ""),
        new TextElementDef(SVC_URL, false, 0, 256, ""),
        new TextElementDef(INFO_URL, false, 0, 256, ""),
        new TextElementDef(IDLE_URL, false, 0, 256, ""),
        new TextElementDef(AUTH_URL, false, 0, 256, ""),
        new TextElementDef(PROXY_URL, false, 0, 256, ""),
        new IntegerElementDef(IDLE_TIMEOUT, false, 0, Integer.MAX_VALUE, 0),
        new TextElementDef(LOAD_INFO, false, 0, 65, ""),
        new XmlClassElement(USER_LOCALE, XmlUserLocaleObject.class, 0, 1),
        new TextElementDef(NETWORK_LOCALE, false, 0, 50, ""),
        new XmlClassElement(NETWORK_LOCALE_INFO, XmlNetworkLocaleObject.class, 0,
            1),
        new TextElementDef(VER_STAMP, false, 0, 65, ""),
        new IntegerElementDef(DEV_SECURITY_MODE, false, 0, Integer.MAX_VALUE, 0),
        new IntegerElementDef(DSCP_FOR_CM2DVCE, false, 0, Integer.MAX_VALUE, 256),
        new IntegerElementDef(DSCP_FOR_SCCP_PH_CONFIG, false, 0, Integer.MAX_VALUE,
            256),
        new IntegerElementDef(DSCP_FOR_SCCP_PH_SVC, false, 0, Integer.MAX_VALUE,
            256),
        new IntegerElementDef(CAPF_AUTHMODE, false, 0, Integer.MAX_VALUE, 0),
        new IntegerElementDef(TRANSPORT_LAY_PROT, false, 0, 255, 0),
        new XmlClassElement(CAPF_LIST, XmlCapfListObject.class, 0, 1),
        new XmlClassElement(COMMON_PROF, XmlCommonProfileObject.class, 0, 10),
        new TextElementDef(FULL_CONFIG, false, 0, 6, "true"),
        new TextElementDef(SSH_USERID, false, 0, 50, ""),
        new TextElementDef(SSH_PASSWORD, false, 0, 50, ""),
        new TextElementDef(CERT_HASH, false, 0, 33, ""),
        new TextElementDef(ENCR_CONFIG, false, 0, 6, "false"),
        new IntegerElementDef(ADVTS_G722_CODEC, false, 0, 255, 1),
        new IntegerElementDef(DND_CALL_ALERT, false, 0, 255, 1),
        new IntegerElementDef(DND_REMINDER_TIMER, false, 0, Integer.MAX_VALUE, 0),
        new IntegerElementDef(PERSONALIZATION, false, 0, Integer.MAX_VALUE, 0),
        new IntegerElementDef(SINGLE_BUTTON_BARGE, false, 0, 255, 0), });
  }

  /**
   * xsi:type, ctiid and uuid are read as attributes, not elements. They are declared as
   * XmlStringAttribute and read back as strings. The failure fallback is the empty string.
   */
  public final String getXsiType() {
    try {
      return getStringAttribute(XSI_TYPE);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getCtiid() {
    try {
      return getStringAttribute(CTIID);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getUuid() {
    try {
      return getStringAttribute(UUID);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Falls back to "SCCP", the same value the node map gives as this element's default, so a failed
   * read and the default read the same.
   */
  public final String getDeviceProt() {
    try {
      return getStringElement(DEVICE_PROT);
    } catch (IllegalArgumentException e) {
      return "SCCP";
    }
  }

  /**
   * Object getters have no try/catch: whatever getElement returns or throws for this key reaches
   * the caller, and the cast fails with ClassCastException if the stored element is not an
   * XmlDevicePoolObject.
   */
  public final XmlDevicePoolObject getDevicePool() {
    return (XmlDevicePoolObject) getElement(DEVICE_POOL);
  }

  public final XmlSipProfileObject getSipProfile() {
    return (XmlSipProfileObject) getElement(SIP_PROFILE);
  }

  public final XmlVendorConfigObject getVendorConfig() {
    return (XmlVendorConfigObject) getElement(VENDOR_CONFIG);
  }

  public final XmlAddOnModulesObject getAddOnMod() {
    return (XmlAddOnModulesObject) getElement(ADDON_MOD);
  }

  /**
   * The seven URL getters share this pattern and its empty-string fallback, and the map declares
   * all seven with 0, 256; adding a URL key needs both a map entry and a getter.
   */
  public final String getDirectoryUrl() {
    try {
      return getStringElement(DIR_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getMessagesUrl() {
    try {
      return getStringElement(MSG_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getServicesUrl() {
    try {
      return getStringElement(SVC_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getInformationUrl() {
    try {
      return getStringElement(INFO_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getIdleUrl() {
    try {
      return getStringElement(IDLE_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getAuthenticationUrl() {
    try {
      return getStringElement(AUTH_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getProxyServerUrl() {
    try {
      return getStringElement(PROXY_URL);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * A stored 0 and a read that threw both come back as 0, so callers cannot tell them apart.
   */
  public final int getIdleTimeout() {
    try {
      return getIntegerElement(IDLE_TIMEOUT);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public final String getLoadInformation() {
    try {
      return getStringElement(LOAD_INFO);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Cast to XmlUserLocaleObject, the class the map declares for USER_LOCALE; a different stored
   * type fails at the cast.
   */
  public final XmlUserLocaleObject getUserLocaleObject() {
    return (XmlUserLocaleObject) getElement(USER_LOCALE);
  }

  public final String getNetworkLocale() {
    try {
      return getStringElement(NETWORK_LOCALE);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * NETWORK_LOCALE_INFO is the object element and NETWORK_LOCALE the text element; this getter
   * reads the object and getNetworkLocale reads the text.
   */
  public final XmlNetworkLocaleObject getNetworkLocaleObject() {
    return (XmlNetworkLocaleObject) getElement(NETWORK_LOCALE_INFO);
  }

  public final String getVersionStamp() {
    try {
      return getStringElement(VER_STAMP);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final int getDeviceSecurityMode() {
    try {
      return getIntegerElement(DEV_SECURITY_MODE);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  /**
   * The three DSCP getters fall back to 256, matching the default the map gives each, so 256 is
   * what a caller sees both when the element holds its default and when the read throws.
   */
  public final int getDscpForCm2Dvce() {
    try {
      return getIntegerElement(DSCP_FOR_CM2DVCE);
    } catch (IllegalArgumentException e) {
      return 256;
    }
  }

  public final int getDscpForSccpPhoneConfig() {
    try {
      return getIntegerElement(DSCP_FOR_SCCP_PH_CONFIG);
    } catch (IllegalArgumentException e) {
      return 256;
    }
  }

  public final int getDscpForSccpPhoneSvc() {
    try {
      return getIntegerElement(DSCP_FOR_SCCP_PH_SVC);
    } catch (IllegalArgumentException e) {
      return 256;
    }
  }

  public final int getCapfAuthmode() {
    try {
      return getIntegerElement(CAPF_AUTHMODE);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  /**
   * Declared with 0, 255, as are three other integer entries, while most integer entries use 0,
   * Integer.MAX_VALUE; the fallback is 0.
   */
  public final int getTransportLayerProtocol() {
    try {
      return getIntegerElement(TRANSPORT_LAY_PROT);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public final XmlCapfListObject getCapfListObject() {
    return (XmlCapfListObject) getElement(CAPF_LIST);
  }

  /**
   * Returns the single element getElement gives for COMMON_PROF, cast like the other object
   * getters.
   */
  public final XmlCommonProfileObject getCommonProfileObject() {
    return (XmlCommonProfileObject) getElement(COMMON_PROF);
  }

  /**
   * Read as a string, not a boolean, with fallback "true"; getEncrConfig does the same with
   * fallback "false", so callers must compare or parse the text themselves.
   */
  public final String getFullConfig() {
    try {
      return getStringElement(FULL_CONFIG);
    } catch (IllegalArgumentException e) {
      return "true";
    }
  }

  public final String getSshUserid() {
    try {
      return getStringElement(SSH_USERID);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Returned as the plain String held in the element, or the empty string when the read throws.
   */
  public final String getSshPassword() {
    try {
      return getStringElement(SSH_PASSWORD);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getCertHash() {
    try {
      return getStringElement(CERT_HASH);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  public final String getEncrConfig() {
    try {
      return getStringElement(ENCR_CONFIG);
    } catch (IllegalArgumentException e) {
      return "false";
    }
  }

  /**
   * Falls back to 1, the same default the map declares for this key.
   */
  public final int getAdvtsG722Codec() {
    try {
      return getIntegerElement(ADVTS_G722_CODEC);
    } catch (IllegalArgumentException e) {
      return 1;
    }
  }

  public final int getDndCallAlert() {
    try {
      return getIntegerElement(DND_CALL_ALERT);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public final int getDndReminderTimer() {
    try {
      return getIntegerElement(DND_REMINDER_TIMER);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  /**
   * The map lists PERSONALIZATION before SINGLE_BUTTON_BARGE while these getters come in the other
   * order; each getter reads by key.
   */
  public final int getSingleButtonBarge() {
    try {
      return getIntegerElement(SINGLE_BUTTON_BARGE);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public final int getPersonalizationValue() {
    try {
      return getIntegerElement(PERSONALIZATION);
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  /**
   * The parent NodePath goes straight to XmlDocument; the node map reaches the base class through
   * the getXmlNodeMap override, not through this constructor.
   */
  public XmlConfigParmObject(NodePath parent) {
    super(parent);
  }
}
