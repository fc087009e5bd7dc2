/*
 * Fetches the device's configuration file over TFTP, parses it and commits its values into the
 * shared property manager, leaving device-specific steps to abstract hooks that a subclass fills
 * in. Calls must come in this order: the constructor, then initialize() to create the default
 * properties, then start() to look up services, attach listeners and derive the file name, then
 * requestCurrentConfig(). Each TFTP completion arrives in requestCompleted, which runs
 * onTftpStatus and then deletes the downloaded file. On success the file is parsed by
 * loadConfigFile and applied by processConfig, whose result code decides between re-requesting,
 * restarting and waiting for a firmware reset. On failure the request falls back from the hostname
 * file to XMLDefault.cnf.xml before onConfigFailed is called.
 */
package cip.cfg;

import cip.app.NamedValue;
import cip.app.NotificationManager;
import callagent.HoldReversionPriorityProperty;
import cip.io.DscpProperty;
import cip.io.FileUtil;
import cip.io.FilePaths;
import cip.io.NetUtil;
import cip.l10n.LocaleId;
import cip.l10n.LocaleProperty;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.props.BooleanProperty;
import cip.props.FirmwareUpgrade;
import cip.props.IPropertyListener;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.CapfProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SecurityService;
import cip.sec.SrstCertificateProperty;
import cip.setg.PersonalizationProperty;
import cip.setg.StatusProperty;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.ModuleControl;
import cip.sys.SystemManager;
import cip.tftp.TftpDispatcher;
import cip.tftp.TftpListener;
import cip.tftp.TftpResponseListener;
import cip.tftp.TftpServiceApi;
import codec.xml.CallAgentObject;
import codec.xml.XmlConfigObject;
import codec.xml.XmlDefaultConfigObject;
import codec.xml.XmlDocument;
import codec.xml.XmlDocumentParser;
import codec.xml.XmlParseException;
import codec.xml.XmlTagRegistry;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * Implements both listener interfaces, but the registrations in start() go through dispatcher
 * wrappers around this object rather than through this object itself.
 */
public abstract class ConfigManager2 implements IPropertyListener, TftpResponseListener {
  /**
   * Empty until start() sets it to the hostname-based name or to XMLDefault.cnf.xml; it is used
   * for re-requests and in every status message about the config file.
   */
  protected String configFileName = "";
  /**
   * Dispatcher handle returned by the registry in start(); it is subscribed to three network
   * properties and must be unsubscribed and detached in stop().
   */
  protected MessageHandler propertyListener;
  /**
   * Null until start() looks up the notification service, so handleLoadResult must not run before
   * start().
   */
  protected NotificationManager statusDisplay = null;
  protected PropertyManagerServices propertyManager;
  /**
   * Set in start(); requestEncryptedConfig and requestConfigFile dereference it, so no request can
   * be made before start().
   */
  private TftpServiceApi tftpClient;
  /**
   * Registry passed to the constructor, used to attach and detach both dispatchers.
   */
  private MessageQueueManager listenerRegistry;
  /**
   * Set only in start(); storeSshUserInfo, upgradeLoad, commitSrstConfig, matchesConfigHash and
   * the priority-true path of createDefaultProperties all use it.
   */
  private SecurityService securityHandler;
  /**
   * Handle of the TftpDispatcher wrapping this object; it is passed with every file request so
   * that completions come back to requestCompleted.
   */
  private TftpListener tftpListener;
  /**
   * Assigned by createCapfProperty during createDefaultProperties, so it is non-null by the time
   * any TFTP status is handled.
   */
  protected CapfProperty capfProperty;
  /**
   * Looked up in start(); commitConfig compares against it and then overwrites it.
   */
  protected SecurityModeProperty securityModeProperty;
  /**
   * Created in initialize() with this object as its callback; it adds its own properties and
   * receives each parsed config object.
   */
  protected VendorConfigHandler moduleHandler;
  final String emptyString = "";
  final boolean disabledFlag = false;
  /**
   * Assigned by createSrstProperties; commitSrstConfig writes the SRST certificate through it.
   */
  private SrstCertificateProperty srstCertificateProperty;
  /**
   * Reset to empty by initProperties on each initialize(); upgradeLoad stores the requested load
   * server in it, and result 100 in handleLoadResult logs its value.
   */
  private StringProperty loadServerProperty;
  /** The module that made this controller (SipProfileConfig2.restartDevice re-sets its status). */
  ConfigManager configManager;

  /**
   * Only stores the registry; property and service lookups wait for initialize() and start().
   */
  protected ConfigManager2(MessageQueueManager listenerRegistry) {
    this.listenerRegistry = listenerRegistry;
  }

  /**
   * Port written to the three SRST port properties when they are created and whenever the SRST
   * option is not user specific.
   */
  protected abstract int getDefaultSrstPort();

  /**
   * Both fields must be set before initProperties, because createDefaultProperties adds properties
   * through propertyManager and calls moduleHandler.createProperties. Its priority-false call does
   * not touch securityHandler, which stays null until start().
   */
  void initialize() {
    this.propertyManager = SystemManager.getPropertyManager();
    this.moduleHandler = ConfigFactory.createDefaultHandler();
    this.moduleHandler.setCallback(this);
    initProperties();
  }

  void start() {
    this.tftpClient = (TftpServiceApi)SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);
    this.statusDisplay = (NotificationManager)SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);

    // Wraps this object in a TftpDispatcher and attaches it, so TFTP completions are delivered
    // through the registry to requestCompleted.
    this.tftpListener = ((TftpListener)this.listenerRegistry.attachDevice(new TftpDispatcher(this), TftpListener.family));
    this.propertyListener = this.listenerRegistry.attachDevice(new IPropertyListener.Dispatcher(this), IPropertyListener.family);

    try
    {
      // The file name is built from the hostname, for example a hostname of "phone1" gives
      // "phone1.cnf.xml".
      String hostName = ((StringProperty)this.propertyManager.getProperty("device.settings.network.hostname")).getValue();
      this.configFileName = (hostName + ".cnf" + ".xml");
    } catch (PropertyException e) {
      // When the hostname property cannot be read, the default file name is used, which is also
      // the final fallback in onTftpStatus.
      if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Get hostname failed: " + e.toString());
      this.configFileName = "XMLDefault.cnf.xml";
    }

    // Subscribes the dispatcher to the two TFTP server addresses and the hostname; stop() removes
    // exactly these three keys.
    this.propertyManager.addListener((IPropertyListener)this.propertyListener, "device.settings.network.tftpaddress1");
    this.propertyManager.addListener((IPropertyListener)this.propertyListener, "device.settings.network.tftpaddress2");
    this.propertyManager.addListener((IPropertyListener)this.propertyListener, "device.settings.network.hostname");

    // The security mode property and the security service are read here, after the property
    // manager already holds the properties created by initialize().
    this.securityModeProperty = ((SecurityModeProperty)this.propertyManager.getProperty("device.settings.security.securityMode2"));
    this.securityHandler = ((SecurityService)SystemManager.getService(SecurityService.class).getInterface(SecurityService.class));
  }

  /**
   * Undoes start() in reverse: property subscriptions first, then both dispatchers are detached
   * from the registry.
   */
  void stop() {
    this.propertyManager.removeListener((IPropertyListener)this.propertyListener, "device.settings.network.tftpaddress1");
    this.propertyManager.removeListener((IPropertyListener)this.propertyListener, "device.settings.network.tftpaddress2");
    this.propertyManager.removeListener((IPropertyListener)this.propertyListener, "device.settings.network.hostname");

    this.listenerRegistry.detachDevice(this.propertyListener);
    this.listenerRegistry.detachDevice(this.tftpListener);
  }

  /**
   * The factory builds the object from the parsed default file, then the subclass hook
   * copyDefaultConfigInfo adds whatever extra fields it needs.
   */
  protected XmlDefaultConfigObject createDefaultConfigObject(XmlDefaultConfigParmObject configParmObject){
    Object returnInfo = null;
    XmlDefaultConfigObject xmlInfo = ConfigFactory.createDefaultConfig(configParmObject);
    copyDefaultConfigInfo(xmlInfo, configParmObject);

    return xmlInfo;
  }

  /**
   * Copies every section of the parsed config into a new XmlConfigObject, substituting fixed
   * defaults for any section that is absent, and finishes with the copyConfigInfo hook. It returns
   * null only when the factory fails, which processConfig reports as a missing config.
   */
  protected XmlConfigObject buildConfigObject(XmlConfigParmObject configParmObject) {
    Object returnInfo = null;
    XmlConfigObject xmlInfo = null;

    XmlCommonProfileObject profileObject = configParmObject.getCommonProfileObject();
    XmlDevicePoolObject devicePool = configParmObject.getDevicePool();

    xmlInfo = ConfigFactory.createSipConfig(configParmObject);
    // A null object is returned at once, before any section is read; processConfig then calls
    // reportConfigMissing and returns 0.
    if (xmlInfo == null) {
      if (ConfigLog.isEnabled(LogLevel.WARN)) {
        ConfigLog.callLogger.debug(getClass().getName(), "?", "Failed to create XMLConfig Object");
      }
      return xmlInfo;
    }
    if (ConfigLog.isEnabled(LogLevel.WARN)) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", "Update common parameters - STARTS ");
    }

    xmlInfo.setVersionStamp(configParmObject.getVersionStamp());

    // Without a common profile, the password and background become empty strings, the flag is true
    // and the last value is 2.
    if (profileObject != null) {
      xmlInfo.setCommonProfile(profileObject.getPhonePasswd(), 
        profileObject.getDefBackground(), 
        profileObject.getBackGroundImage(), 
        (byte)profileObject.getCallLogBlfEn());
    } else {
      if (ConfigLog.isEnabled(LogLevel.WARN)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Common Profile Missing");
      xmlInfo.setCommonProfile("", "", true, (byte)2);
    }

    // The full-config and encrypted-config values, along with the cert hash, are what
    // processConfig later checks when it decides between a small file and a full one.
    xmlInfo.setConfigInfo(configParmObject.getFullConfig(), configParmObject.getEncrConfig());
    xmlInfo.setCertHash(configParmObject.getCertHash());

    xmlInfo.setSshUserInfo(configParmObject.getSshUserid(), configParmObject.getSshPassword());

    xmlInfo.setUrls(configParmObject.getDirectoryUrl(), 
      configParmObject.getMessagesUrl(), 
      configParmObject.getInformationUrl(), 
      configParmObject.getServicesUrl(), 
      configParmObject.getIdleUrl(), 
      configParmObject.getAuthenticationUrl(), 
      configParmObject.getProxyServerUrl());

    xmlInfo.setCapfAuthMode(configParmObject.getCapfAuthmode());
    // The DSCP values are copied here without any range check; commitConfig replaces values of 256
    // or more with the defaults.
    xmlInfo.dscpConfig = configParmObject.getDscpForSccpPhoneConfig();
    xmlInfo.dscpServices = configParmObject.getDscpForSccpPhoneSvc();
    xmlInfo.dscpConnections = configParmObject.getDscpForCm2Dvce();
    xmlInfo.securityMode = configParmObject.getDeviceSecurityMode();

    xmlInfo.setIdleTimer(configParmObject.getIdleTimeout());

    // upgradeLoad later compares this load id with the firmware version that is running.
    xmlInfo.setLoadId(configParmObject.getLoadInformation());

    XmlUserLocaleObject userObj = configParmObject.getUserLocaleObject();
    XmlNetworkLocaleObject netObj = configParmObject.getNetworkLocaleObject();

    // Each missing locale part becomes an empty string, or 0 for the locale id, so processConfig
    // can always build both LocaleId objects.
    xmlInfo.setLocaleInfo((userObj != null ? userObj.getName() : ""), 
      (userObj != null ? userObj.getlangCode() : ""), 
      (userObj != null ? userObj.getVersion() : ""), 
      (userObj != null ? userObj.getWinCharSet() : ""), 
      (userObj != null ? userObj.getlocaleId() : 0), 
      (netObj != null ? netObj.getName() : ""), 
      (netObj != null ? netObj.getVersion() : ""));

    // A missing user or network locale is only logged; building continues with the empty values
    // set above.
    if ((userObj == null) || (netObj == null)) {
      if (ConfigLog.isEnabled(LogLevel.WARN)) {
        ConfigLog.callLogger.debug(getClass().getName(), "?", "Missing Either User or Network Locale Info");
      }
    }
    // Each add-on module is stored at its own index; commitConfig reads indices 0 and 1 for the
    // sidecar properties.
    XmlAddOnModulesObject addonMod = configParmObject.getAddOnMod();
    if (addonMod != null) {
      for (Iterator iterator = addonMod.getAddOnModeIter(); iterator.hasNext(); ) {
        XmlAddOnModuleObject mode = (XmlAddOnModuleObject)iterator.next();
        xmlInfo.setSidecarInfo(mode.getIdx(), 
          mode.getUuid(), 
          mode.getDeviceType(), 
          mode.getDeviceLine(), 
          mode.getLoadInfo());
      }
    }
    else if (ConfigLog.isEnabled(LogLevel.WARN)) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", "No SideCar Module configured");
    }

    XmlVendorConfigObject vendorObj = configParmObject.getVendorConfig();
    if ((vendorObj == null) && (ConfigLog.isEnabled(LogLevel.WARN))) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", "No Vendor info configured");
    }
    // Each vendor field takes the parsed value or a fixed default, for example "7:30" for
    // display-on time, 5 for the more-key reversion timer and 78 for the display refresh rate. The
    // byte casts keep only the low eight bits, so a parsed 300 would become 44.
    xmlInfo.setVendorConfig(vendorObj != null ? vendorObj.getDisSpeaker() : "", 
      vendorObj != null ? vendorObj.getEnGroupListen() : "", 
      vendorObj != null ? vendorObj.getDisSpeakerAndHeadset() : "", 
      (byte)(vendorObj != null ? vendorObj.getFwdDelay() : 1), 
      (byte)(vendorObj != null ? vendorObj.getPcPort() : 0), 
      (byte)(vendorObj != null ? vendorObj.getAutoSelectLineEnable() : 0), 
      (byte)(vendorObj != null ? vendorObj.getSettingAccess() : 1), 
      (vendorObj != null ? vendorObj.getDeviceType() : 0), 
      (vendorObj != null ? vendorObj.getLdapServer() : ""), 
      (byte)(vendorObj != null ? vendorObj.getGarp() : 0), 
      (byte)(vendorObj != null ? vendorObj.getVoiceVlanAccess() : 0), 
      (byte)(vendorObj != null ? vendorObj.getVideoCap() : 0), 
      (vendorObj != null ? vendorObj.getDisplayOnDuration() : "10:30"), 
      (vendorObj != null ? vendorObj.getDisplayOnTime() : "7:30"), 
      (vendorObj != null ? vendorObj.getDisplayIdleTimeout() : "1:00"), 
      (vendorObj != null ? vendorObj.getDaysDisplayNotActive() : "1,7"), 
      (byte)(vendorObj != null ? vendorObj.getWebAccess() : 0), 
      (vendorObj != null ? vendorObj.getSupressCallInfo() : "false"), 
      (byte)(vendorObj != null ? vendorObj.getSpanToPcPort() : 1), 
      (byte)(vendorObj != null ? vendorObj.getLoggingDisplay() : 1), 
      (vendorObj != null ? vendorObj.getLoadServer() : ""), 
      (byte)(vendorObj != null ? vendorObj.getRecordingTone() : 0), 
      (vendorObj != null ? vendorObj.getRecordingToneLocalVolume() : 100), 
      (vendorObj != null ? vendorObj.getRecordingToneRemoteVolume() : 50), 
      (vendorObj != null ? vendorObj.getRecordingToneDuration() : 0), 
      (byte)(vendorObj != null ? vendorObj.getRtcp() : 0), 
      (vendorObj != null ? vendorObj.getMoreKeyReversionTimer() : 5), 
      (byte)(vendorObj != null ? vendorObj.getAutoCallSelect() : 1), 
      (byte)(vendorObj != null ? vendorObj.getDisplayOnWhenIncomingCall() : 0), 
      (byte)(vendorObj != null ? vendorObj.getG722CodecSupport() : 0), 
      (byte)(vendorObj != null ? vendorObj.getPeerFirmwareSharing() : 0), 
      (vendorObj != null ? vendorObj.getLogServer() : ""), 
      (byte)(vendorObj != null ? vendorObj.getHeadsetWidebandUiControl() : 0), 
      (byte)(vendorObj != null ? vendorObj.getHandsetWidebandUiControl() : 0), 
      (vendorObj != null ? (byte)vendorObj.getHeadsetWidebandEnable() : 1), 
      (vendorObj != null ? (byte)vendorObj.getHandsetWidebandEnable() : 0), 
      (vendorObj != null ? (byte)vendorObj.getEnableCdpPcPort() : 1), 
      (vendorObj != null ? (byte)vendorObj.getEnableCdpSwPort() : 1), 
      (vendorObj != null ? (byte)vendorObj.getEnableLldpPcPort() : 1), 
      (vendorObj != null ? (byte)vendorObj.getEnableLldpSwPort() : 1), 
      (byte)(vendorObj != null ? vendorObj.getPowerPriority() : 0), 
      (vendorObj != null ? vendorObj.getAssetId() : ""), 
      (vendorObj != null ? (byte)vendorObj.getEHookEnable() : 0), 
      (vendorObj != null ? (byte)vendorObj.getDisplayRefreshRate() : 78));

    // CAPF info is first reset to port 0 and an empty host, so a missing CAPF list or a list
    // without an entry leaves these cleared values for commitCapfConfig to apply.
    XmlCapfListObject capf = configParmObject.getCapfListObject();
    xmlInfo.setCapfInfo(0, "");
    if (capf != null) {
      XmlCapInfoObject cap = capf.getCapf();
      if (cap != null)
        xmlInfo.setCapfInfo(cap.getPhonePort(), cap.getProcessNodeName());
    }
    else if (ConfigLog.isEnabled(LogLevel.WARN)) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", "NO CAPF configured");
    }

    // Date and time come only from the device pool. If the pool or its date-time setting is
    // missing, "M/D/YA" and "Greenwich Standard Time" are used, and commitConfig validates both
    // again.
    XmlDateTimeSettingObject dateObj = null;
    if (devicePool != null) {
      dateObj = devicePool.getDateTimeSetting();
    }
    if (dateObj != null) {
      xmlInfo.setDateTimeInfo(dateObj.getDateTemplate(), dateObj.getTimezone());
    } else {
      if (ConfigLog.isEnabled(LogLevel.WARN)) {
        ConfigLog.callLogger.debug(getClass().getName(), "?", "Missing Date Template and TimeZone configuration");
      }
      xmlInfo.setDateTimeInfo("M/D/YA", "Greenwich Standard Time");
    }

    // Without a device pool the revert priority defaults to 0 and the connection monitor duration
    // to 120, the same values createDefaultProperties uses.
    xmlInfo.setRevertPriority(devicePool != null ? devicePool.getRevertPriority() : 0);
    xmlInfo.setConnectionMonitorDuration(devicePool != null ? devicePool.getConnMonDuration() : 120);
    xmlInfo.setSystemG722Advertisement(configParmObject.getAdvtsG722Codec());
    xmlInfo.setPersonalization(configParmObject.getPersonalizationValue());
    xmlInfo.setSingleButtonBarge(configParmObject.getSingleButtonBarge());

    if (ConfigLog.isEnabled(LogLevel.WARN)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Update common parameters - ENDS ");

    // The subclass hook runs last, so it sees a fully filled object and can overwrite any common
    // field.
    copyConfigInfo(xmlInfo, configParmObject);
    return xmlInfo;
  }

  /**
   * Returns the parsed document, or null if the resolved file is missing or the parse fails;
   * processConfig treats null as a missing config and reports it.
   */
  protected XmlDocument loadConfigFile(String fileName)
  {
    XmlDocument returnDoc = null;
    XmlDocumentParser xmlDocParser = new XmlDocumentParser(XmlTagRegistry.tagMappings);
    FileInputStream in = null;
    try {
      in = new FileInputStream(FilePaths.resolvePath(fileName));
      if (in != null)
        returnDoc = xmlDocParser.parse(in, true);
    } catch (FileNotFoundException e) {
      ConfigLog.callLogger.error(getClass().getName(), "?", 
        "File not found");
    } catch (XmlParseException xe) {
      closeStream(in);
      ConfigLog.callLogger.error(getClass().getName(), "?", "ERROR PARSING CONFIG file:" + 
        fileName);
    }

    // The parser is reset and the stream closed on every path; closeStream accepts the null stream
    // left when the file was not found.
    xmlDocParser.reset();
    closeStream(in);
    return returnDoc;
  }

  /**
   * Closes the stream when it is not null; a failing close is only logged at CRIT, so callers
   * never see the exception.
   */
  private void closeStream(InputStream inDoc)
  {
    if (inDoc != null)
      try {
        inDoc.close();
      } catch (IOException ie) {
        if (ConfigLog.isEnabled(LogLevel.CRIT)) ConfigLog.callLogger.error(getClass().getName(), "?", "Config File Close exception!"); 
      }
  }

  /**
   * Sets the DSCP property and commits it. An existing property is updated; a missing one is first
   * created with the value, with priority true, and then committed. Both branches return true.
   */
  boolean setDscpValue(String propertyName, int propertyValue)
  {
    int value = 0;
    DscpProperty dscpProperty = null;

    boolean hasChanged = false;

    if (this.propertyManager.propertyExists(propertyName)) {
      dscpProperty = (DscpProperty)this.propertyManager.getProperty(propertyName);
      dscpProperty.setValue(propertyValue);
      dscpProperty.commit();
      hasChanged = true;
    } else {
      createDscpProperty(propertyName, propertyValue, true);
      hasChanged = true;
      dscpProperty = (DscpProperty)this.propertyManager.getProperty(propertyName);
      dscpProperty.commit();
    }
    return hasChanged;
  }

  /**
   * priority decides whether an existing property is overwritten; a missing one is always added
   * with the given value. Nothing is committed here, and setDscpValue commits afterwards.
   */
  void createDscpProperty(String propertyName, int propertyValue, boolean priority) {
    if (this.propertyManager.propertyExists(propertyName)) {
      if (priority) {
        DscpProperty dscpProperty = (DscpProperty)this.propertyManager.getProperty(propertyName);

        dscpProperty.setValue(propertyValue);
      }
    } else {
      DscpProperty dscpProperty = new DscpProperty(propertyValue);
      this.propertyManager.addProperty(dscpProperty, propertyName, true);
    }
  }

  /**
   * Leaves capfProperty pointing at the registered CAPF property in every case. A new property is
   * added when none exists; with priority an existing one has its server reset to an empty host
   * and port 0; otherwise the existing one is reused unchanged.
   */
  void createCapfProperty(boolean priority)
  {
    if (!SystemManager.getPropertyManager().propertyExists("device.settings.capf")) {
      this.capfProperty = new CapfProperty();
      SystemManager.getPropertyManager().addProperty(this.capfProperty, "device.settings.capf", true);
    }
    else if (priority) {
      this.capfProperty = ((CapfProperty)SystemManager.getPropertyManager().getProperty("device.settings.capf"));
      this.capfProperty.setServer("", 0);
    }
    else {
      this.capfProperty = ((CapfProperty)SystemManager.getPropertyManager().getProperty("device.settings.capf"));
    }
  }

  /**
   * Same create-or-overwrite pattern as createDscpProperty: priority only matters when the
   * property already exists, and no commit happens here.
   */
  void createHoldReversionPriorityProperty(String propertyName, int propertyValue, boolean priority) {
    if (this.propertyManager.propertyExists(propertyName)) {
      if (priority) {
        HoldReversionPriorityProperty holdReversionPriorityProperty = (HoldReversionPriorityProperty)this.propertyManager.getProperty(propertyName);
        holdReversionPriorityProperty.setValue(propertyValue);
      }
    } else {
      HoldReversionPriorityProperty holdReversionPriorityProperty = new HoldReversionPriorityProperty(propertyValue);
      this.propertyManager.addProperty(holdReversionPriorityProperty, propertyName, true);
    }
  }

  /**
   * Values outside 0 to 2 become 0, so 5 or -1 is stored as 0 while 2 is kept. An existing
   * property is committed only when its value differs, and a missing one is created and then
   * committed.
   */
  void setHoldReversionPriority(String propertyName, int propertyValue) {
    int value = propertyValue;

    if ((propertyValue < 0) || (propertyValue > 2)) {
      value = 0;
    }
    if (this.propertyManager.propertyExists(propertyName)) {
      HoldReversionPriorityProperty holdReversionPriorityProperty = (HoldReversionPriorityProperty)this.propertyManager.getProperty(propertyName);
      
      if (holdReversionPriorityProperty.getValue() != value) {
        holdReversionPriorityProperty.setValue(value);
        holdReversionPriorityProperty.commit();
      }
    } else {
      createHoldReversionPriorityProperty(propertyName, value, true);
      
      HoldReversionPriorityProperty holdReversionPriorityProperty = 
        (HoldReversionPriorityProperty)this.propertyManager.getProperty(propertyName);
      holdReversionPriorityProperty.commit();
    }
  }

  /**
   * Same create-or-overwrite pattern as createDscpProperty, without committing.
   */
  void createPersonalizationProperty(String propertyName, int propertyValue, boolean priority)
  {
    if (this.propertyManager.propertyExists(propertyName)) {
      if (priority) {
        PersonalizationProperty personalizationProperty = (PersonalizationProperty)this.propertyManager.getProperty(propertyName);
        
        personalizationProperty.setValue(propertyValue);
      }
    } else {
      PersonalizationProperty personalizationProperty = new PersonalizationProperty(propertyValue);
      this.propertyManager.addProperty(personalizationProperty, propertyName, true);
    }
  }

  /**
   * Only 0 and 1 are accepted, and anything else, such as 2, is stored as 0. The commit logic
   * matches setHoldReversionPriority.
   */
  void setPersonalization(String propertyName, int propertyValue) {
    int value = propertyValue;

    if ((propertyValue < 0) || (propertyValue > 1)) {
      value = 0;
    }
    if (this.propertyManager.propertyExists(propertyName)) {
      PersonalizationProperty personalizationProperty = (PersonalizationProperty)this.propertyManager.getProperty(propertyName);
      
      if (personalizationProperty.getValue() != value) {
        personalizationProperty.setValue(value);
        personalizationProperty.commit();
      }
    } else {
      createPersonalizationProperty(propertyName, value, true);
      
      PersonalizationProperty personalizationProperty = (PersonalizationProperty)this.propertyManager.getProperty(propertyName);
      personalizationProperty.commit();
    }
  }

  /**
   * The download goes to the scratchpad prefix plus the file name. The request type is 2 when the
   * encrConfig property is true and 1 otherwise, so after commitEncrConfig(false) the same call
   * asks for type 1.
   */
  synchronized void requestEncryptedConfig(String fileName) {
    StringBuffer ramFile = new StringBuffer(FilePaths.scratchpadPrefix);
    ramFile.append(fileName);

    BooleanProperty encryptedProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.encrConfig");

    this.tftpClient.requestFile(fileName, ramFile.toString(), this.tftpListener, false, encryptedProperty.getValue() ? 2 : 1);
  }

  /**
   * Used when the type must be forced, as in the fallback to type 1 and the request for
   * XMLDefault.cnf.xml, which both pass 1.
   */
  synchronized void requestConfigFile(String configFileName2, int requestType)
  {
    StringBuffer ramFile = new StringBuffer(FilePaths.scratchpadPrefix);
    ramFile.append(configFileName2);

    this.tftpClient.requestFile(configFileName2, ramFile.toString(), this.tftpListener, false, requestType);
  }

  /**
   * Property add and remove events are ignored.
   */
  @Override
  public void propertyRemoved(Property p) {
  }

  @Override
  public void propertyAdded(Property p) {
  }

  /**
   * Entry point for a config fetch; it needs start() to have set configFileName and tftpClient.
   */
  protected void requestCurrentConfig()
  {
    requestEncryptedConfig(this.configFileName);
  }

  /**
   * The status is handled before the downloaded file is deleted, because a successful status
   * parses that file in loadConfigFile. Deletion happens whatever the outcome.
   */
  @Override
  public void requestCompleted(String scratchpadName, String fileNameIn, int status)
  {
    onTftpStatus(scratchpadName, fileNameIn, status);
    deleteConfigFile(fileNameIn);
  }

  /**
   * Shows a timed notice for 5000 ms, then for each known result replaces it with a
   * result-specific notice and usually a timestamped status message. It returns false only for
   * result 31, which requests a load-update reset; every other result returns true.
   * handleLoadError runs afterwards for every result.
   */
  public boolean handleLoadResult(int result, String loadToDownload)
  {
    boolean requestNewConfig = true;
    NamedValue temp = null;

    temp = new NamedValue(Phrases.getPhrase(447), 1, 0);
    this.statusDisplay.showTimed(temp, 5000L);

    // Results 22 and 31 pass this value as the second NamedValue argument, while the other notices
    // pass 0.
    int errorCode = 1;
    switch (result) {
    // Result 22 replaces the notice with one that has no timeout, unlike every other case.
    case 22:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(461), errorCode, 0);
      this.statusDisplay.show(temp);
      break;
    case 27:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(409), 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(427) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " Incorrect Load Name " + 
        loadToDownload);
      break;
    case 26:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(467) + " " + 
        loadToDownload, 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(467) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " File Not Found " + 
        loadToDownload);
      break;
    case 25:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(413) + " " + 
        loadToDownload, 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(413) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " Programming Error " + 
        loadToDownload);
      break;
    case 30:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(403) + " " + 
        loadToDownload, 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(403) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " TFTP Timeout " + 
        loadToDownload);
      break;
    // Result 32 only dismisses the notice and records the status message, without showing a
    // replacement.
    case 32:
      this.statusDisplay.dismiss(temp);

      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(469) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " TFTP Error " + 
        loadToDownload);
      break;
    case 33:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(524), 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(524) + " " + loadToDownload);

      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " Load Rejected due to HW compatibility Failure " + loadToDownload);

      break;
    // Result 100 is produced by upgradeLoad itself when the load server fails validation, so the
    // log shows the server rather than the load name.
    case 100:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(860), 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);

      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(860) + " " + loadToDownload);

      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " Load Server is Invalid " + this.loadServerProperty.getValue());

      break;
    case 20:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(669) + " " + 
        loadToDownload, 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(669) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " Load Authentication failed" + 
        loadToDownload);
      break;
    case 21:
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(668) + " " + 
        loadToDownload, 0, 0);
      this.statusDisplay.showTimed(temp, 5000L);
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(668) + " " + 
        loadToDownload);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", " No Files Changed " + 
        loadToDownload);
      break;
    // Returning false makes upgradeLoad return false, so processConfig returns -1 and onTftpStatus
    // neither restarts the device nor re-requests the config.
    case 31:
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", "Need to issue a load Reset Request!!!!");
      this.statusDisplay.dismiss(temp);
      temp = new NamedValue(Phrases.getPhrase(461), errorCode, 0);
      this.statusDisplay.showTimed(temp, 5000L);

      requestNewConfig = false;
      // Properties are flushed before the module control service is asked for the load-update
      // reset.
      this.propertyManager.flushProperties();
      ((ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class)).requestLoadUpdateReset();
      break;
    default:
      this.statusDisplay.dismiss(temp);
      requestNewConfig = true;
    }

    // Runs for every result, including ones that fall into the default branch.
    handleLoadError(result, loadToDownload);
    return requestNewConfig;
  }

  /**
   * Records the load server, rebuilds the TFTP trust entries from it and starts a firmware upgrade
   * only when the configured load id is non-empty and differs from the running one. For example, a
   * running "A1" with a config "A1" or "" returns true without upgrading. If the server fails
   * validation the result is 100, and otherwise it is the value FirmwareUpgrade returns; either
   * way handleLoadResult decides the return value.
   */
  boolean upgradeLoad(String loadId, String serverAddr)
  {
    int upgradeVal = 1;

    String firmwareVer = ((StringProperty)this.propertyManager.getProperty("device.settings.loadid")).getValue();

    this.loadServerProperty.setValue(serverAddr);

    if (ConfigLog.isEnabled(LogLevel.INFO)) { ConfigLog.callLogger.info(getClass().getName(), "?", "LOAD_SERVER property set to " + serverAddr);
    }
    // Existing TFTP entries are removed before validation, so an invalid server leaves none added.
    this.securityHandler.removeTftpEntities();

    String valid_server_name = validateLoadServer2(serverAddr);

    if (valid_server_name != null)
    {
      // The server is added with null for the two middle arguments and an empty key array.
      byte[] encrKey = new byte[0];

      this.securityHandler.addTftpToCtl(valid_server_name, null, null, encrKey, false);
    }

    if (ConfigLog.isEnabled(LogLevel.INFO)) { ConfigLog.callLogger.info(getClass().getName(), "?", "CurrentLoad: " + 
        firmwareVer + " LoadId from Config: " + loadId);
    }
    boolean continueFlag = true;
    // Both conditions are needed: an empty load id means the config names no load, and a matching
    // one means the load is already running.
    if ((!firmwareVer.equals(loadId)) && (!loadId.equals(""))) {
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", "Calling FirmwareUpgrade.upgradeFirmware()");
      if (valid_server_name == null)
      {
        upgradeVal = 100;
      }
      else {
        upgradeVal = FirmwareUpgrade.upgradeFirmware(loadId, valid_server_name);
      }

      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", "FirmwareUpgrade.upgradeFirmware() result: " + upgradeVal);
      continueFlag = handleLoadResult(upgradeVal, loadId);
    }
    return continueFlag;
  }

  /**
   * Resolves and checks a load server string. A parseAddress result of -1 triggers a host lookup,
   * an empty string with result 0 is returned as is, and any other input is used as given. A
   * multicast result gives null.
   */
  private String validateLoadServer2(String server) {
    String returnStr = null;

    System.out.println("validateLoadServer() - server = " + server);

    switch (NetUtil.parseAddress(server))
    {
    case -1:
      returnStr = NetUtil.lookupHost(server, true, true);

      System.out.println("getHostByName = " + returnStr);

      break;
    case 0:
      if (server.equals("")) {
        // The empty string is returned before the multicast check, so upgradeLoad treats an empty
        // server as valid rather than null; the default config path always passes "".
        return server;
      }
      // a non-empty server is used as given
    default:
      returnStr = server;
    }

    if (NetUtil.isMulticast(returnStr)) {
      System.out.println("load server is a reserved address");
      return null;
    }
    System.out.println("load server is valid - " + returnStr);
    return returnStr;
  }

  /**
   * handleTftpEvent runs first for every status. Status 0 parses and applies the file. Status 2
   * with encryption on retries the same name as type 1. Statuses 2 and 4 for a non-default file
   * fall back to XMLDefault.cnf.xml. Every other case ends in onConfigFailed, usually after a CAPF
   * status update.
   */
  private void onTftpStatus(String scratchpadName, String fileNameIn, int status)
  {
    handleTftpEvent(status, fileNameIn);
    switch (status)
    {
    case 0:
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(this.configFileName);
      if (ConfigLog.isEnabled(LogLevel.INFO)) { ConfigLog.callLogger.info(getClass().getName(), "?", 
          this.configFileName);
      }
      // processConfig returns 2 for a small file whose hash matched, 3 for a small file whose hash
      // did not, -1 when a reset for a load update is pending, 1 when something changed and 0
      // otherwise.
      int configResult = processConfig(loadConfigFile(fileNameIn));
      // Properties are flushed and the same file requested again; the request type follows the
      // encrConfig value that processConfig has just committed. The early return skips the flush
      // at the end of the case.
      if (configResult == 2) {
        if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Config file requesting re-TFTP");
        SystemManager.getPropertyManager().flushProperties();
        requestEncryptedConfig(this.configFileName);
        return;
      } else if (configResult == 3) {
        if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Config file Certificate Mismatch");
        this.capfProperty.applyCapf(3);
      }
      else if (configResult == -1)
      {
        if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Needing to Reset for a load update... ");

      }
      else if ((configResult == 1) || (!isResetNeeded()))
      {
        restartDevice();
      }
      SystemManager.getPropertyManager().flushProperties();

      break;
    case 2:
      // With encryption on, a file that was not found clears the encrConfig flag and asks for the
      // same name as type 1. With encryption off, execution falls into the status 4 branch below.
      if (((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.encrConfig")).getValue()) {
        if (ConfigLog.isEnabled(LogLevel.WARN)) ConfigLog.callLogger.warn(getClass().getName(), "?", "Encrypted file not found - asking for authenticated");
        commitEncrConfig(false);
        requestConfigFile(this.configFileName, 1);
        return;
      }
      // an unencrypted config that was not found is handled like case 4
    case 4:
      if (status == 2) {
        ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(467) + " : " + 
          this.configFileName);
        if (ConfigLog.isEnabled(LogLevel.INFO))
          ConfigLog.callLogger.info(getClass().getName(), "?", Phrases.getPhrase(467) + " : " + 
            this.configFileName); 
      }
      else if (status == 4) {
        ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(468) + " : " + 
          this.configFileName);
        if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", Phrases.getPhrase(468) + " : " + 
            this.configFileName);
      }

      // The default file is requested only when the failed download was not already the default,
      // so the fallback is tried at most once before the failure is reported.
      if (!scratchpadName.endsWith("XMLDefault.cnf.xml")) {
        requestConfigFile("XMLDefault.cnf.xml", 1);
        return;
      }
      this.capfProperty.applyCapf(2);
      onConfigFailed();
      break;
    // Statuses 7 and 9 record their own status message; like 12, 13 and the default, they apply
    // CAPF status 2 and then report failure.
    case 7:
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(403) + " : " + 
        this.configFileName);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", Phrases.getPhrase(403) + " : " + 
          this.configFileName);
      this.capfProperty.applyCapf(2);
      onConfigFailed();
      break;
    case 9:
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(467));
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", 
          Phrases.getPhrase(467));
      this.capfProperty.applyCapf(2);
      onConfigFailed();
      break;
    // Status 10 records the same phrase as load result 20 and reports failure without changing
    // CAPF status.
    case 10:
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(669) + " : " + 
        this.configFileName);
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", Phrases.getPhrase(669) + " : " + 
          this.configFileName);
      onConfigFailed();
      break;
    case 12:
      this.capfProperty.applyCapf(2);
      onConfigFailed();
      break;
    case 13:
      this.capfProperty.applyCapf(2);
      onConfigFailed();
      break;
    // Statuses 14 and 15 set CAPF status 3 and 4 respectively, matching their log messages, before
    // reporting failure.
    case 14:
      if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "TFTPError - public key mismatch");
      this.capfProperty.applyCapf(3);
      onConfigFailed();
      break;
    case 15:
      if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "TFTPError - decription failed");
      this.capfProperty.applyCapf(4);
      onConfigFailed();
      break;
    default:
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(469));
      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", 
          Phrases.getPhrase(469));
      this.capfProperty.applyCapf(2);
      onConfigFailed();
    }
  }

  /**
   * Resets the callmanager changed flag to false and ensures the load server property exists with
   * an empty value. A new one is added with false as the third argument, and an existing one is
   * cleared. Missing defaults are then created without overwriting stored values.
   */
  private void initProperties()
  {
    PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", false);
    if (!this.propertyManager.propertyExists("device.settings.config.vendorconfig.loadserver")) {
      this.loadServerProperty = new StringProperty("");
      this.propertyManager.addProperty(this.loadServerProperty, "device.settings.config.vendorconfig.loadserver", false);
    }
    else {
      this.loadServerProperty = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.loadserver"));
      this.loadServerProperty.setValue("");
    }
    createDefaultProperties(false);
  }

  /**
   * With priority false, only missing properties are created and stored values survive. With
   * priority true, existing values are overwritten with the defaults and the stored SSH user file
   * is deleted first, which requires start() to have set securityHandler. processConfig calls it
   * with true for a default config.
   */
  void createDefaultProperties(boolean priority)
  {
    if (priority) {
      // Operation 3 on the SSH user file is the delete used whenever SSH credentials are cleared;
      // a result of 1 is treated as failure and only logged.
      int result = this.securityHandler.secureFileOp(3, "sshUserInfo.txt", null);
      if ((result == 1) && (ConfigLog.isEnabled(LogLevel.ERROR))) { ConfigLog.callLogger.error(getClass().getName(), "?", "Delete of sshUserInfo file failed ");
      }
    }

    PropertyHelper.createStringProperty("device.settings.config.directoriesurl", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.servicesurl", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.messagesurl", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.informationurl", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.authenticationurl", "", priority);

    PropertyHelper.createStringProperty("device.settings.config.proxyserverurl", "", priority);

    PropertyHelper.createStringProperty("device.settings.config.idleurl", "", priority);

    PropertyHelper.createStringProperty("device.settings.password", "", priority);

    PropertyHelper.createStringProperty("device.settings.config.versionstamp", "", priority);

    if (ConfigLog.isEnabled(LogLevel.INFO)) {
      ConfigLog.callLogger.info(getClass().getName(), "?", "Creating LOADID properties with empty values");
    }
    PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule1.devicetype", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule2.devicetype", "", priority);
    PropertyHelper.createIntegerProperty("device.settings.config.sidecar.addonmodule1.deviceline", 0, priority);
    PropertyHelper.createIntegerProperty("device.settings.config.sidecar.addonmodule2.deviceline", 0, priority);
    PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule1.loadId", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.sidecar.addonmodule2.loadId", "", priority);

    PropertyHelper.createIntegerProperty("device.settings.config.idletimer", 0, priority);

    PropertyHelper.createStringProperty("device.settings.config.localization.userlocale.charset", "ISO-8859-1", priority);

    PropertyHelper.createStringProperty("device.settings.config.localization.userlocale.languagecode", "en", priority);

    PropertyHelper.createStringProperty("device.settings.config.versionstamp", "", priority);

    createDscpProperty("device.config.io.dscp.services", 0, priority);

    // The default of 96 for connections matches the value commitConfig substitutes when the config
    // supplies 256 or more.
    createDscpProperty("device.config.io.dscp.connections", 96, priority);

    createDscpProperty("device.config.io.dscp.config", 0, priority);

    // These calls also set the srstCertificateProperty and capfProperty fields, which later
    // commits dereference, and create call manager slots 1 to 5.
    createSrstProperties(priority);

    createCapfProperty(priority);

    createCallManagerProperties(priority);

    createSystemG722Property("device.settings.mediamanager.systemg722", SystemG722AdvertiseProperty.getDefaultValue(), priority);

    // The module handler's properties are created before the subclass is told the config is ready,
    // with the same priority flag.
    this.moduleHandler.createProperties(priority);
    setConfigReady(priority);

    createHoldReversionPriorityProperty("device.settings.config.revertpriority", 0, priority);

    PropertyHelper.createIntegerProperty("device.settings.config.connmonitorduration", 120, priority);

    createPersonalizationProperty("device.settings.config.personalization", 0, priority);

    PropertyHelper.createBooleanProperty("device.settings.config.singlebuttonbarge", false, priority);
  }

  /**
   * Records the missing-config phrase as a timestamped status message and logs it at INFO.
   */
  void reportConfigMissing() {
    ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(
      Phrases.getPhrase(511));

    if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", 
        Phrases.getPhrase(511));
  }

  /**
   * Chooses the handling by the exact class of the parsed document. A full config or a default
   * config is committed, while null, or a document of any other class, gives 0 without committing
   * anything. The returned code drives onTftpStatus.
   */
  int processConfig(XmlDocument parsedData) {
    boolean result = false;

    boolean callMgrChanged = false;
    boolean srstChanged = false;

    if (parsedData == null) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", 
        "processConfigNoError: null parsed XML object");

      reportConfigMissing();
      return 0;
    }if (parsedData.getClass() == XmlConfigParmObject.class) {
      XmlConfigObject xmlInfo = null;

      xmlInfo = buildConfigObject((XmlConfigParmObject)parsedData);
      if (xmlInfo == null) {
        ConfigLog.callLogger.debug(getClass().getName(), "?", 
          "processConfigNoError: error copying info");

        reportConfigMissing();
        return 0;
      }

      // When upgradeLoad returns false a reset is pending, so only the module handler commits its
      // part of the config and -1 stops all other commits.
      if (!upgradeLoad(xmlInfo.loadId, 
        xmlInfo.vendorConfig.loadServer)) {
        this.moduleHandler.commitFromConfig(xmlInfo);
        return -1;
      }

      // A config without the full-config flag is logged as small. If its cert hash matches one of
      // the device hashes, the encryption flag is committed and 2 asks onTftpStatus to fetch the
      // file again; otherwise CAPF server info is committed without status 2, and 3 is returned.
      if (!xmlInfo.configInfoFlagOne) {
        if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "Small config file recieved");
        if (matchesConfigHash(xmlInfo.certHash)) {
          if ((!xmlInfo.configInfoFlagTwo) && 
            (ConfigLog.isEnabled(LogLevel.WARN))) { ConfigLog.callLogger.warn(getClass().getName(), "?", "Small config file with encrConfig == false!!!!");
          }

          commitEncrConfig(xmlInfo.configInfoFlagTwo);
          return 2;
        }
        commitCapfConfig(xmlInfo, false);
        return 3;
      }

      // If every call manager name is empty, nothing else is committed; the subclass is notified
      // and 0 is returned. An empty array counts as all empty.
      if (allCallManagersEmpty(xmlInfo.callAgentInfos)) {
        onConfigUpdated();
        return 0;
      }

      // All commits run even when an earlier one reports a change, because the three change flags
      // are only combined at the end.
      result = commitConfig(xmlInfo);
      srstChanged = commitSrstConfig(xmlInfo);

      callMgrChanged = commitCallManagers(xmlInfo.callAgentInfos);

      commitCapfConfig(xmlInfo, true);

      commitEncrConfig(xmlInfo.configInfoFlagTwo);

      // The user and network locales are applied here but do not affect the returned change flag.
      LocaleId localeObj = new LocaleId(xmlInfo.localeInfo.userLocaleName, 
        xmlInfo.localeInfo.userLocaleVersion);

      LocaleProperty userLocale = (LocaleProperty)LocaleProperty.getProperty("device.settings.config.localization.userlocale");

      userLocale.setLocale(localeObj);

      LocaleId networkLocaleObj = new LocaleId(xmlInfo.localeInfo.networkLocaleName, 
        xmlInfo.localeInfo.networkLocaleVersion);

      LocaleProperty netLocale = (LocaleProperty)LocaleProperty.getProperty("device.settings.config.localization.networklocale");

      netLocale.setLocale(networkLocaleObj);
    } else if (parsedData.getClass() == XmlDefaultConfigParmObject.class) {
      XmlDefaultConfigObject defaultConfigObject = null;

      // The default config uses its config name as the load id and an empty load server, then
      // resets all defaults with priority before committing its call managers.
      defaultConfigObject = createDefaultConfigObject((XmlDefaultConfigParmObject)parsedData);
      if (!upgradeLoad(ConfigDefaults.getConfigName(defaultConfigObject), "")) {
        return -1;
      }
      createDefaultProperties(true);
      callMgrChanged = commitCallManagers(defaultConfigObject.getCallAgentInfo());
      result = isDefaultConfigChanged(defaultConfigObject);
    } else if (parsedData == null) {
      ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(
        Phrases.getPhrase(511));

      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", 
          Phrases.getPhrase(511));
    }

    // Any change in general config, SRST or call managers gives 1, which makes onTftpStatus
    // restart the device.
    if ((result) || (srstChanged) || (callMgrChanged)) {
      return 1;
    }

    return 0;
  }

  /**
   * When both values are non-null and non-empty, they are written newline-terminated to a
   * temporary file, passed to the security service with operation 1 and the temporary file is
   * deleted. Otherwise the stored file is removed. For example, user "admin" with an empty
   * password takes the delete branch.
   */
  private void storeSshUserInfo(String sshUserId, String sshPassword)
  {
    int result = 0;
    if (ConfigLog.isEnabled(LogLevel.INFO)) { ConfigLog.callLogger.info(getClass().getName(), "?", "Ssh user info is " + 
        sshUserId + " Password is ********");
    }
    // DataOutputStream.writeBytes writes only the low byte of each character.
    if ((sshUserId != null) && (sshPassword != null) && 
      (!sshUserId.equals("")) && (!sshPassword.equals(""))) {
      String sshFileName = "SshUserInfo";
      sshFileName = FileUtil.ramName(sshFileName);
      sshFileName = FilePaths.resolvePath(sshFileName);

      DataOutputStream dataStream = null;
      try
      {
        dataStream = new DataOutputStream(new FileOutputStream(sshFileName));

        dataStream.writeBytes(sshUserId);
        dataStream.writeBytes("\n");
        dataStream.writeBytes(sshPassword);
        dataStream.writeBytes("\n");
      } catch (IOException e2) {
        if (ConfigLog.isEnabled(LogLevel.ERROR)) ConfigLog.callLogger.exception(e2);
      }
      finally
      {
        try
        {
          if (dataStream != null)
            dataStream.close();
        }
        catch (Exception ie) {
          if (ConfigLog.isEnabled(LogLevel.ERROR)) ConfigLog.callLogger.exception(ie);
        }

      }

      if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", "Ssh User info file is " + 
          sshFileName);

      result = this.securityHandler.secureFileOp(1, "sshUserInfo.txt", sshFileName);
      if ((result == 1) && (ConfigLog.isEnabled(LogLevel.WARN))) ConfigLog.callLogger.warn(getClass().getName(), "?", "SSH File " + sshFileName + " copy to secure location failed ");
      // The temporary file is deleted whether or not the secure copy succeeded.
      new File(sshFileName).delete();
    }
    else {
      result = this.securityHandler.secureFileOp(3, "sshUserInfo.txt", null);
      if ((result == 1) && (ConfigLog.isEnabled(LogLevel.ERROR))) ConfigLog.callLogger.error(getClass().getName(), "?", "Delete of sshUserInfo file failed ");
    } }

  /**
   * Commits URLs, password, priorities, sidecar, locale, DSCP, security mode, barge and date-time
   * settings from the parsed config. It returns true when isConfigChanged reports a change or the
   * security mode differs; the other commits do not affect the result.
   */
  private boolean commitConfig(XmlConfigObject xmlInfo) {
    int securityChange = 0;
    boolean autoAdapt = false;

    storeSshUserInfo(xmlInfo.sshUserId, xmlInfo.sshPassword);

    PropertyHelper.commitStringProperty("device.settings.config.directoriesurl", xmlInfo.directoryUrl);

    PropertyHelper.commitStringProperty("device.settings.config.servicesurl", xmlInfo.servicesUrl);

    PropertyHelper.commitStringProperty("device.settings.config.messagesurl", xmlInfo.messagesUrl);

    PropertyHelper.commitStringProperty("device.settings.config.informationurl", xmlInfo.informationUrl);

    PropertyHelper.commitStringProperty("device.settings.config.authenticationurl", xmlInfo.authenticationUrl);

    PropertyHelper.commitStringProperty("device.settings.config.proxyserverurl", xmlInfo.proxyUrl);

    PropertyHelper.commitStringProperty("device.settings.config.idleurl", xmlInfo.idleUrl);

    PropertyHelper.commitStringProperty("device.settings.password", xmlInfo.commonProfileName);

    setHoldReversionPriority("device.settings.config.revertpriority", xmlInfo.revertPriority);

    PropertyHelper.commitIntegerProperty("device.settings.config.connmonitorduration", xmlInfo.getConnectionMonitorDuration());

    PropertyHelper.commitStringProperty("device.settings.config.versionstamp", xmlInfo.versionStamp);

    if (ConfigLog.isEnabled(LogLevel.DEBUG)) ConfigLog.callLogger.debug(getClass().getName(), "?", "HELD CALL REVERSION PRIORITY IS " + 
        xmlInfo.revertPriority);

    commitSystemG722Property("device.settings.mediamanager.systemg722", xmlInfo.systemG722Advertisement);

    setPersonalization("device.settings.config.personalization", xmlInfo.personalization);

    // BLF is enabled only when the common profile type is exactly 3.
    boolean blfEnabled = xmlInfo.commonProfileType == 3;
    PropertyHelper.commitBooleanProperty("device.config.blfenabled", blfEnabled);

    this.moduleHandler.applyConfig(xmlInfo);

    if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", 
        "Setting LOADIDs module1=" + 
        xmlInfo.getSidecarInfo(0).loadId + 
        " module2=" + 
        xmlInfo.getSidecarInfo(1).loadId);

    // Auto-adapting depends only on module 1: a blank or whitespace-only device type such as "  "
    // turns it on, and anything else turns it off.
    if (xmlInfo.getSidecarInfo(0).deviceType.trim().length() == 0) {
      ConfigLog.callLogger.info(getClass().getName(), "?", "No device type is found, active auto_adapting mode");
      autoAdapt = true;
      PropertyHelper.commitBooleanProperty("device.settings.sidecar.autoadapting", autoAdapt);
    }
    else {
      ConfigLog.callLogger.info(getClass().getName(), "?", "Found device type : " + 
        xmlInfo.getSidecarInfo(0).deviceType);
      autoAdapt = false;
      PropertyHelper.commitBooleanProperty("device.settings.sidecar.autoadapting", autoAdapt);
    }

    PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule1.devicetype", xmlInfo.getSidecarInfo(0).deviceType);

    PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule2.devicetype", xmlInfo.getSidecarInfo(1).deviceType);

    PropertyHelper.commitIntegerProperty("device.settings.config.sidecar.addonmodule1.deviceline", xmlInfo.getSidecarInfo(0).deviceLine);

    PropertyHelper.commitIntegerProperty("device.settings.config.sidecar.addonmodule2.deviceline", xmlInfo.getSidecarInfo(1).deviceLine);

    PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule1.loadId", xmlInfo.getSidecarInfo(0).loadId);

    PropertyHelper.commitStringProperty("device.settings.config.sidecar.addonmodule2.loadId", xmlInfo.getSidecarInfo(1).loadId);

    PropertyHelper.commitIntegerProperty("device.settings.config.idletimer", xmlInfo.idleTimer);

    PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.name", xmlInfo.localeInfo.userLocaleName);

    PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.version", xmlInfo.localeInfo.userLocaleVersion);

    PropertyHelper.editStringProperty("device.settings.config.localization.networklocale.name", xmlInfo.localeInfo.networkLocaleName);

    PropertyHelper.editStringProperty("device.settings.config.localization.networklocale.version", xmlInfo.localeInfo.networkLocaleVersion);

    try
    {
      // checks that the charset is supported
      xmlInfo.localeInfo.charset.getBytes(xmlInfo.localeInfo.charset);
      PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.charset", xmlInfo.localeInfo.charset);
    }
    catch (UnsupportedEncodingException e1) {
      // An unsupported charset name falls back to ISO-8859-1, which is also the default created at
      // startup.
      PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.charset", "ISO-8859-1");
    }

    PropertyHelper.editStringProperty("device.settings.config.localization.userlocale.languagecode", xmlInfo.localeInfo.languageCode);

    PropertyHelper.commitStringProperty("device.settings.config.versionstamp", xmlInfo.versionStamp);

    // Values of 256 or more fall back to the startup defaults, so 300 becomes 0 for config and
    // services and 96 for connections; values below 256 pass through unchanged.
    setDscpValue("device.config.io.dscp.config", xmlInfo.dscpConfig >= 256 ? 0 : xmlInfo.dscpConfig);

    setDscpValue("device.config.io.dscp.services", xmlInfo.dscpServices >= 256 ? 0 : xmlInfo.dscpServices);

    setDscpValue("device.config.io.dscp.connections", xmlInfo.dscpConnections >= 256 ? 96 : xmlInfo.dscpConnections);

    // The comparison must come before setMode, because after the new mode is set it would always
    // match.
    if (!this.securityModeProperty.matches(xmlInfo.securityMode))
      securityChange = 1;
    this.securityModeProperty.setMode(xmlInfo.securityMode);

    this.securityModeProperty.commit();

    // Single button barge is true only when the parsed value is exactly 1.
    PropertyHelper.commitBooleanProperty("device.settings.config.singlebuttonbarge", xmlInfo.singleButtonBarge == 1);

    // The date format and the time zone are validated separately, and either one falls back to its
    // default on IllegalArgumentException without affecting the other. If the property does not
    // exist yet, a new one is built from the parsed values, added and committed.
    try
    {
      TimeDateProperty timeDateProperty = (TimeDateProperty)SystemManager.getPropertyManager().getProperty("device.config.timedate");

      try
      {
        timeDateProperty.setDateFormat(xmlInfo.getDateTemplate());
      } catch (IllegalArgumentException xe2) {
        if (ConfigLog.isEnabled(LogLevel.ERROR)) ConfigLog.callLogger.error(getClass().getName(), "?", 
            this.configFileName + " <dateTemplate> is incorrectly formatted. Defaulting.");
        timeDateProperty.setDefaultDateFormat();
      }
      try
      {
        timeDateProperty.setTimeZone(xmlInfo.getTimeZone());
      } catch (IllegalArgumentException xe1) {
        timeDateProperty.setDefaultTimeZone();
      }
      timeDateProperty.commit();
    } catch (InvalidPropertyNameException e1) {
      if (ConfigLog.isEnabled(LogLevel.ERROR)) ConfigLog.callLogger.exception(e1);
    }
    catch (NoSuchPropertyException se)
    {
      TimeDateProperty timeDateProperty = new TimeDateProperty();
      timeDateProperty.setDateFormat(xmlInfo.getDateTemplate());
      timeDateProperty.setTimeZone(xmlInfo.getTimeZone());
      try {
        this.propertyManager.addProperty(timeDateProperty, 
         "device.config.timedate", 
          true);

        timeDateProperty.commit();
      } catch (InvalidPropertyNameException e1) {
      }
    }
    return (isConfigChanged(xmlInfo)) || (securityChange != 0);
  }

  /**
   * Maps the SRST option string to a code and commits the SRST addresses, ports and certificate to
   * match. It returns true when any address or port changed; a change of the option alone does not
   * count.
   */
  private boolean commitSrstConfig(XmlConfigObject xmlInfo)
  {
    String formulaStr = xmlInfo.srstInfo.option;
    boolean result = false;

    String defaultGateway = null;
    boolean override = false;
    String host1 = null;
    String host2 = null;
    String host3 = null;
    int port1 = 0;
    int port2 = 0;
    int port3 = 0;

    // The SRST entries leave the trust list before any SRST property is committed; the SRST
    // certificate properties add theirs again.
    this.securityHandler.removeSrstEntities();

    int formulaVal;
    // "Disable" maps to 0, "Use Default Gateway" to 1, "Legacy Configuration" to 2 and "User
    // Specific" to 3; any other string becomes -1 and takes the clearing branch.
    if (formulaStr.equals("Disable"))
      formulaVal = 0;
    else if (formulaStr.equals("Legacy Configuration"))
      formulaVal = 2;
    else if (formulaStr.equals("Use Default Gateway"))
      formulaVal = 1;
    else if (formulaStr.equals("User Specific")) {
      formulaVal = 3;
    }
    else formulaVal = -1;

    boolean host1Changed;
    boolean host2Changed; boolean host3Changed; boolean port1Changed; boolean port2Changed; boolean port3Changed;
    // User specific takes all three addresses and ports from the config and binds the certificate
    // to address 1; an empty or all-zero certificate is replaced by an empty array.
    if (formulaVal == 3)
    {
      PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", (byte)formulaVal);
      host1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", xmlInfo.srstInfo.address1);

      host2Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress2", xmlInfo.srstInfo.address2);

      host3Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress3", xmlInfo.srstInfo.address3);

      port1Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port1", xmlInfo.srstInfo.port1);

      port2Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port2", xmlInfo.srstInfo.port2);

      port3Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port3", xmlInfo.srstInfo.port3);

      if (hasNonZero(xmlInfo.srstInfo.certificate)) {
        this.srstCertificateProperty.setCertificate(xmlInfo.srstInfo.address1, xmlInfo.srstInfo.certificate, xmlInfo.srstInfo.certificateFlag);
      }
      else
      {
        this.srstCertificateProperty.setCertificate(xmlInfo.srstInfo.address1, new byte[0], xmlInfo.srstInfo.certificateFlag);
      }

      this.srstCertificateProperty.commit(); } else {
      // Default gateway mode uses the first default gateway as address 1 and for the certificate,
      // clears addresses 2 and 3 and sets every port to the default. If the gateway property
      // cannot be read, address 1 and the certificate are cleared.
      if (formulaVal == 1) {
        PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", (byte)formulaVal);

        try {
          StringProperty defaultGatewayProperty = (StringProperty)this.propertyManager.getProperty("device.settings.network.defaultgateway1");

          host1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", defaultGatewayProperty.getValue());

          if (hasNonZero(xmlInfo.srstInfo.certificate)) {
            this.srstCertificateProperty.setCertificate(defaultGatewayProperty.getValue(), xmlInfo.srstInfo.certificate, xmlInfo.srstInfo.certificateFlag);
          }
          else
          {
            this.srstCertificateProperty.setCertificate(defaultGatewayProperty.getValue(), new byte[0], xmlInfo.srstInfo.certificateFlag);
          }
        } catch (PropertyException pe) {
          host1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", "");

          this.srstCertificateProperty.setCertificate("", new byte[0], false);
        }

        host2Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress2", "");

        host3Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress3", "");

        port1Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort());

        port2Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort());

        port3Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort());

        this.srstCertificateProperty.commit();
      } else {
        // Options 0, 2 and -1 clear all addresses and the certificate and reset every port to the
        // default.
        PropertyHelper.commitByteProperty("device.settings.config.srstinfo.srstoption", (byte)formulaVal);

        host1Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress1", "");

        host2Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress2", "");

        host3Changed = PropertyHelper.commitStringProperty("device.settings.config.srstinfo.ipaddress3", "");

        port1Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort());

        port2Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort());

        port3Changed = PropertyHelper.commitIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort());

        this.srstCertificateProperty.setCertificate("", new byte[0], false);
        this.srstCertificateProperty.commit();
      }
    }

    if ((host1Changed) || (host2Changed) || (host3Changed) || (port1Changed) || (port2Changed) || (port3Changed))
    {
      result = true;
    }

    return result;
  }

  /**
   * Returns true as soon as any byte is non-zero, so {0,0,5} gives true while an empty array or an
   * all-zero array gives false.
   */
  private boolean hasNonZero(byte[] key) {
    boolean returnVal = false;
    for (int i = 0; i < key.length; i++) {
      if (key[i] != 0) {
        returnVal = true;
        break;
      }
    }
    return returnVal;
  }

  /**
   * Bubble-sorts a copy of the array by ascending priority and leaves the caller's array
   * untouched. Equal priorities are never swapped, so their order is kept. For priorities [3,1,2],
   * the first pass gives [1,2,3], and the second pass makes no swap and stops early.
   */
  protected CallAgentObject[] sortCallManagers(CallAgentObject[] callMgrs)
  {
    CallAgentObject[] agentInfo = new CallAgentObject[callMgrs.length];

    System.arraycopy(callMgrs, 0, agentInfo, 0, callMgrs.length);
    int i = agentInfo.length;

    while (--i >= 0) {
      boolean flipped = false;
      for (int j = 0; j < i; j++) {
        if (agentInfo[j].priority <= 
          agentInfo[(j + 1)].priority) continue;
        CallAgentObject temp = agentInfo[j];
        agentInfo[j] = agentInfo[(j + 1)];
        agentInfo[(j + 1)] = temp;
        flipped = true;
      }
      if (!flipped) {
        break;
      }
    }
    return agentInfo;
  }

  /**
   * Always returns true after committing the flag.
   */
  private boolean commitEncrConfig(boolean encryptedConfig) {
    PropertyHelper.commitBooleanProperty("device.settings.config.encrConfig", encryptedConfig);
    return true;
  }

  /**
   * Returns false for a null or empty hash. Otherwise the hash is compared first with the
   * certificate hash the logs label LSC (argument 1), then with the one labelled MIC (argument 0),
   * and a match with either gives true.
   */
  private boolean matchesConfigHash(String configHash) {
    String returnStr = null;

    if ((configHash == null) || (configHash.equals("")))
    {
      if (ConfigLog.isEnabled(LogLevel.DEBUG)) {
        ConfigLog.callLogger.debug(getClass().getName(), "?", "******* CONFIG FILE HASH ********");
        ConfigLog.callLogger.debug(getClass().getName(), "?", "empty or null - returning false");
      }
      return false;
    }if (ConfigLog.isEnabled(LogLevel.DEBUG)) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", "******* CONFIG FILE HASH ********");
      ConfigLog.callLogger.debug(getClass().getName(), "?", configHash);
    }
    returnStr = this.securityHandler.getCertHash(1);

    if (ConfigLog.isEnabled(LogLevel.DEBUG)) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", "******* LSC HASH ********");
      ConfigLog.callLogger.debug(getClass().getName(), "?", returnStr);
    }
    if ((returnStr != null) && configHash.equals(returnStr))
    {
      return true;
    }
    returnStr = this.securityHandler.getCertHash(0);

    if (ConfigLog.isEnabled(LogLevel.DEBUG)) {
      ConfigLog.callLogger.debug(getClass().getName(), "?", 
        "******* MIC HASH ********");
      ConfigLog.callLogger.debug(getClass().getName(), "?", returnStr);
    }
    if ((returnStr != null) && configHash.equals(returnStr))
    {
      return true;
    }

    return false;
  }

  /**
   * Applies the parsed CAPF host, port and auth mode and commits them; only a full config also
   * sets CAPF status 2. The method returns false in every case.
   */
  private boolean commitCapfConfig(XmlConfigObject xmlInfo, boolean commitChange)
  {
    boolean result = false;
    this.capfProperty.applyServer(xmlInfo.capfInfo.host, xmlInfo.capfInfo.port, xmlInfo.capfAuthMode);

    this.capfProperty.commit();

    if (commitChange)
    {
      this.capfProperty.applyCapf(2);
    }

    return result;
  }

  /**
   * Sorts the entries by priority and writes each one into slots numbered from 1. A non-empty name
   * is resolved to an address, while an empty name gives an empty address. Returns true if any
   * slot's name, port or address changed. Slots past the number of entries are left as they are,
   * so two entries leave slots 3 to 5 unchanged.
   */
  boolean commitCallManagers(CallAgentObject[] callMgrs)
  {
    boolean result = false;

    int index = 0;

    String name = null;
    String address = null;

    int portNum = 0;

    CallAgentObject[] agentInfo = sortCallManagers(callMgrs);
    for (int i = 0; i < agentInfo.length; i++) {
      if (agentInfo[i].name.length() <= 0) {
        address = "";
      } else
      {
        address = NetUtil.getHostByName(agentInfo[i].name, true);
      }

      boolean nameChanged = PropertyHelper.commitStringProperty("device.settings.config.callmanager.callmanager" + (
        i + 1) + ".name", 
        agentInfo[i].name); boolean portChanged = 
        PropertyHelper.commitIntegerProperty("device.settings.config.callmanager.callmanager" + (
        i + 1) + ".port", 
        agentInfo[i].port);

      boolean addressChanged = 
        PropertyHelper.commitStringProperty("device.settings.config.callmanager.callmanager" + (
        i + 1) + ".address", 
        address);

      if ((nameChanged) || (portChanged) || (addressChanged)) {
        result = true;
      }
    }

    return result;
  }

  /**
   * True when every name is empty, including for an empty array.
   */
  private boolean allCallManagersEmpty(CallAgentObject[] callMgrs) {
    boolean returnVal = true;
    for (int i = 0; i < callMgrs.length; i++) {
      if (callMgrs[i].name.length() > 0) {
        returnVal = false;
        break;
      }
    }
    return returnVal;
  }

  /**
   * Handles the certificate property like createCapfProperty and then creates the SRST option with
   * 1, the code commitSrstConfig uses for the default gateway. Address 1 starts as the first
   * default gateway, or empty when that property cannot be read, and every port starts at the
   * subclass default.
   */
  private void createSrstProperties(boolean priority)
  {
    if (!SystemManager.getPropertyManager().propertyExists("device.settings.srst.cert")) {
      this.srstCertificateProperty = new SrstCertificateProperty();
      SystemManager.getPropertyManager().addProperty(this.srstCertificateProperty, "device.settings.srst.cert", true);
    }
    else if (priority) {
      this.srstCertificateProperty = ((SrstCertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.srst.cert"));

      this.srstCertificateProperty.setCertificate("", new byte[0], false);
    }
    else {
      this.srstCertificateProperty = ((SrstCertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.srst.cert"));
    }

    PropertyHelper.createByteProperty("device.settings.config.srstinfo.srstoption", (byte)1, priority);
    try
    {
      StringProperty defaultGatewayProperty = (StringProperty)this.propertyManager.getProperty("device.settings.network.defaultgateway1");

      PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress1", defaultGatewayProperty.getValue(), priority);
    }
    catch (PropertyException pe) {
      PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress1", "", priority);
    }

    PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress2", "", priority);
    PropertyHelper.createStringProperty("device.settings.config.srstinfo.ipaddress3", "", priority);
    PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port1", getDefaultSrstPort(), priority);
    PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port2", getDefaultSrstPort(), priority);
    PropertyHelper.createIntegerProperty("device.settings.config.srstinfo.port3", getDefaultSrstPort(), priority);
  }

  /**
   * Creates call manager slots 1 to 5 with empty name and address and port 2000;
   * commitCallManagers writes into the same keys.
   */
  private void createCallManagerProperties(boolean priority)
  {
    for (int i = 0; i < 5; i++)
    {
      PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (
        i + 1) + ".name", "", priority);

      PropertyHelper.createStringProperty("device.settings.config.callmanager.callmanager" + (
        i + 1) + ".address", "", priority);

      PropertyHelper.createIntegerProperty("device.settings.config.callmanager.callmanager" + (
        i + 1) + ".port", 2000, priority);
    }
  }

  /**
   * Restores module defaults, removes every property under device.settings.config, and deletes the
   * stored SSH user file; removal and delete failures are only logged at WARN.
   */
  protected void clearConfigProperties()
  {
    this.moduleHandler.setDefaults();
    try {
      SystemManager.getPropertyManager().removeProperties("device.settings.config.*");
    }
    catch (PropertyException pe) {
      if (ConfigLog.isEnabled(LogLevel.WARN)) ConfigLog.callLogger.warn(getClass().getName(), "?", pe.toString());
    }
    int result = this.securityHandler.secureFileOp(3, "sshUserInfo.txt", null);
    if ((result == 1) && (ConfigLog.isEnabled(LogLevel.WARN))) ConfigLog.callLogger.warn(getClass().getName(), "?", "Delete of sshUserInfo file failed ");
  }

  /**
   * firstTime has the role priority plays elsewhere, overwriting an existing property only when it
   * is true. A missing property is created with the no-arg constructor and added. Property errors
   * are only logged.
   */
  private final void createSystemG722Property(String propertyName, int propertyValue, boolean firstTime)
  {
    try {
      if (this.propertyManager.propertyExists(propertyName)) {
        if (firstTime) {
          SystemG722AdvertiseProperty g722Property = (SystemG722AdvertiseProperty)this.propertyManager.getProperty(propertyName);

          g722Property.setValueIfChanged(propertyValue);
        }
      }
      else {
        SystemG722AdvertiseProperty g722Property = new SystemG722AdvertiseProperty();

        SystemManager.getPropertyManager().addProperty(g722Property, propertyName, true);
      }
    }
    catch (PropertyException pe) {
      if (ConfigLog.isEnabled(LogLevel.ERROR)) ConfigLog.callLogger.exception(pe);
    }
  }

  /**
   * An existing property is updated through setValueIfChanged; a missing one is created and then
   * committed. Property errors are logged at ERROR and not passed on.
   */
  private final void commitSystemG722Property(String propertyName, int propertyValue)
  {
    if (ConfigLog.isEnabled(LogLevel.INFO)) ConfigLog.callLogger.info(getClass().getName(), "?", 
        "commitSystemG722AdvertiseProperty--(advertiseG722Codec READ FROM XML:" + 
        propertyValue + ")\n");
    try {
      if (this.propertyManager.propertyExists(propertyName)) {
        SystemG722AdvertiseProperty g722Property = (SystemG722AdvertiseProperty)this.propertyManager.getProperty(propertyName);

        g722Property.setValueIfChanged(propertyValue);
      }
      else {
        createSystemG722Property(propertyName, propertyValue, true);

        SystemG722AdvertiseProperty g722Property = (SystemG722AdvertiseProperty)this.propertyManager.getProperty(propertyName);

        g722Property.commit();
      }
    }
    catch (PropertyException pe) {
      if (ConfigLog.isEnabled(LogLevel.ERROR)) ConfigLog.callLogger.exception(pe);
    }
  }

  /**
   * A null name is only logged at WARN. Otherwise the file is deleted and the outcome logged at
   * NOTICE, with no error returned to the caller.
   */
  private final void deleteConfigFile(String fileNameIn) {
    if (fileNameIn == null) {
      if (ConfigLog.isEnabled(LogLevel.WARN)) ConfigLog.callLogger.warn(getClass().getName(), "?", "fileNameIn Parameter is NULL");
      return;
    }
    boolean successful = FileUtil.deleteFile(fileNameIn);
    if (ConfigLog.isEnabled(LogLevel.NOTICE)) ConfigLog.callLogger.notice(getClass().getName(), "?", 
        "DELETE ConfigFile:(" + fileNameIn + ")" + 
        "WAS " + (
        successful ? "SUCCESSFUL" : "UNSUCCESSFUL")); 
  }

  /**
   * Called first in onTftpStatus for every status, before any of the built-in handling.
   */
  protected abstract void handleTftpEvent(int status, String fileName);

  protected abstract void handleConfigError(int error);

  /**
   * Called at the end of handleLoadResult for every result, including unknown ones.
   */
  protected abstract void handleLoadError(int result, String loadId);

  /**
   * Called by processConfig when every call manager name in a full config is empty.
   */
  protected abstract void onConfigUpdated();

  /**
   * Called by onTftpStatus on each failure path that does not lead to another request.
   */
  protected abstract void onConfigFailed();

  /**
   * Called from createDefaultProperties after the module handler has created its properties, with
   * the same priority flag.
   */
  protected abstract void setConfigReady(boolean priority);

  /**
   * Together with a security mode change, decides what commitConfig returns.
   */
  protected abstract boolean isConfigChanged(XmlConfigObject config);

  /**
   * Last step of buildConfigObject, which receives the filled object and its source.
   */
  protected abstract void copyConfigInfo(XmlConfigObject config, XmlConfigParmObject configParmObject);

  /**
   * Called by createDefaultConfigObject right after the factory builds the object.
   */
  protected abstract void copyDefaultConfigInfo(XmlDefaultConfigObject config, XmlDefaultConfigParmObject configParmObject);

  /**
   * When it returns false, onTftpStatus restarts the device after a successful config even if
   * nothing changed.
   */
  protected abstract boolean isResetNeeded();

  /**
   * Called by onTftpStatus when processConfig returns 1 or when no reset is needed.
   */
  protected abstract void restartDevice();

  /**
   * Supplies the change result for a default config in processConfig.
   */
  protected abstract boolean isDefaultConfigChanged(XmlDefaultConfigObject config);
}
