/*
 * Maps a parsed SIP phone configuration onto device properties and keeps a native call-control
 * property cache in step with them. copyConfigInfo and copyDefaultConfigInfo fill the XML config
 * objects from parsed parameter objects, substituting fixed defaults for absent sections.
 * isConfigChanged and isDefaultConfigChanged then commit those objects through PropertyHelper.
 * setConfigReady creates every property with its default and records its numeric cache id in the
 * static propertyIds table; cacheProperty needs that id before it can forward a value.
 * initProperties registers the property listener and pushes current values to NativeCC, and
 * propertyChanged forwards each later change.
 */
package cip.cfg;

import callagent.CallAgentItem;
import callagent.CallAgentLineItem;
import callagent.CallItem;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.ByteProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.sec.SecurityService;
import cip.sipcc.NativeCC;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.l10n.Phrases;
import cip.io.NetUtil;
import cip.logger.LogLevel;
import codec.xml.CallAgentObject;
import codec.xml.FieldConfig;
import codec.xml.ItemSpec;
import codec.xml.SipServerConfig;
import codec.xml.SipStack;
import codec.xml.XmlConfigObject;
import codec.xml.XmlDefaultConfigObject;
import codec.xml.XmlDisplayConfig;
import codec.xml.XmlSipConfigObject;
import codec.xml.XmlSipDefaultConfigObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Overrides BaseConfig hooks for the SIP profile; the fields configManager, configFileName and
 * propertyListener used below are inherited rather than declared here.
 */
final class SipProfileConfig2 extends BaseConfig {
    
    /**
     * Static map from property name to its Integer id in the NativeCC property cache, filled by
     * registerPropertyId during setConfigReady and read by cacheProperty. It is created lazily on
     * first use and shared by every instance of the class.
     */
    private static Hashtable propertyIds;
    /**
     * Smallest register expiry that commitSipStackAndProxies will commit; the expiry is also kept
     * at least this far above the register delta.
     */
    private static int mMinRegisterExpiresDefault = 25;
    /**
     * Delta used in place of a configured register delta that is not smaller than the register
     * expiry.
     */
    private static int mRegisterDeltaDefault = 5;
    
    /**
     * True while propertyListener is registered with the property manager. initProperties sets it
     * after adding its listeners and removeListeners clears it, so listeners are added once per
     * cycle. Being static, it is shared by all instances.
     */
    private static boolean mRegisteredListenerFlags = false;
    /**
     * Allowed values for preferredcodec, passed both when the property is created and when it is
     * committed.
     */
    private static String []	mAvaliableCodecNamesTable	=
    {
        "g711alaw", "g711ulaw", "g729a", "g722", "iLBC", "none"
    };
    
    /**
     * Allowed values for each line's autoanswer.mode, used at creation and at commit.
     */
    private static String []	mAutoAnswerModeTable	=
    {
        "speaker", "headset",
        "auto answer with speakerphone",
        "auto answer with headset"
    };
    
    private static String []	mAddressModeTable =
    {
        "unicast", "directedbroadcast"
    };
    
    /**
     * Allowed values for the userinfo property.
     */
    private static String mUserInfoModeTable [] =
    {
        "phone", "ip", "none"
    };
    
    /**
     * Allowed values for dtmf.outofband.
     */
    private static String mOutofBandTable [] =
    {
        "none", "avt", "avt_always"
    };
    
    
    SipProfileConfig2(MessageQueueManager qm) {
        super(qm);
    }
    
    @Override
    protected int getDefaultSrstPort() {
        return 5060;
    }
    
    /**
     * Reports a configuration load status as a timestamped entry in the status message list, with
     * a fixed .tlv file name appended as detail. Status 0 posts nothing; 9 re-checks both TFTP
     * addresses instead of posting one fixed message; 10 through 13 share one phrase; any code not
     * listed falls to the default phrase.
     */
    @Override
    protected void handleConfigError(int status) {
        switch (status) {
            case 0 :
                break;
            case 2 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(467) + " : CTLFile.tlv");
                break;
            case 7 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(403) + " : CTLFile.tlv");
                break;
            case 9 :
                // validateTftpAddress posts its own message for each address that fails the CTL
                // lookup, so this case adds no message of its own.
                validateTftpAddress("device.settings.network.tftpaddress1", true);
                validateTftpAddress("device.settings.network.tftpaddress2", true);
                break;
            case 10 :
            case 11 :
            case 12 :
            case 13 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(710) + " : CTFFile.tlv");
                break;
            default :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(469) + " : CTFFile.tlv");
                break;
        }
    }
    
    /**
     * Records every TFTP status, including 0, in local.tftpcode before reporting it, so the last
     * result stays readable even when no message is posted. The switch follows handleConfigError
     * but appends the caller's error text, has its own phrase for status 4, and maps only 10 (not
     * 11 to 13) to the shared phrase.
     */
    @Override
    protected void handleTftpEvent(int status,String errDesc) {
        PropertyHelper.commitIntegerProperty(
                "device.settings.config.sipprofile.local.tftpcode", status);
        switch (status) {
            case 0 :
                break;
            case 2 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(467)+ " : " + errDesc);
                break;
            case 4 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(468)+ " : " + errDesc);
                break;
            case 7 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(403)+ " : " + errDesc);
                break;
            case 9 :
                validateTftpAddress("device.settings.network.tftpaddress1", true);
                validateTftpAddress("device.settings.network.tftpaddress2", true);
                break;
            case 10 :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(710)+ " : " + errDesc);
                break;
            default :
                ((StatusProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(469)+ " : " + errDesc);
                break;
        }
    }
    
    /**
     * Checks a TFTP address property against the CTL through SecurityService.lookupCTL with mode
     * 1. An empty address returns false with no lookup and no message. A result of 2 or 3 returns
     * true; any other result returns false and, when commitFlag is set, posts phrase 755 with the
     * address. Example: a non-empty address with result 0 gives false plus one status message.
     */
    private boolean validateTftpAddress(String path, boolean commitFlag) {
        StringProperty property =
                    (StringProperty)SystemManager.getPropertyManager().getProperty(path);
        if (!property.getValue().equals("")) {
            SecurityService security = (SecurityService)SystemManager.getService(SecurityService.class).getInterface(SecurityService.class);
            int rc = security.lookupCTL(property.getValue(), 1);
            if (rc != 3 && rc != 2) {
                if (commitFlag) {
                    ((StatusProperty)SystemManager.getPropertyManager().
                            getProperty("device.settings.status.messages")).addTimestamped(Phrases.getPhrase(755)+ " : " + property.getValue());
                }
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Listener callback for the patterns registered in initProperties. Every change is first
     * forwarded to the native cache, where names without an id are ignored. TFTP address changes
     * are then validated with messages, and a hostname change sets the expected config file name,
     * e.g. hostname phone1 gives phone1.cnf.xml.
     */
    @Override
    public void propertyChanged(Property prop) {
        cacheProperty(prop);
        if (prop.getName().equals("device.settings.network.tftpaddress1")) {
            validateTftpAddress("device.settings.network.tftpaddress1", true);
        }
        else if (prop.getName().equals(
                    "device.settings.network.tftpaddress2")) {
            validateTftpAddress("device.settings.network.tftpaddress2", true);
        }
        else if (prop.getName().equals("device.settings.network.hostname")) {
            String str = ((StringProperty)prop).getValue();
            configFileName = str + ".cnf.xml";
        }
    }
    
    /**
     * Reapplies the current status through configManager, then calls initProperties, which adds
     * the listeners again if isConfigChanged removed them and refills the native cache. The three
     * changed flags are then committed as true unconditionally, even when nothing differs.
     */
    @Override
    protected void restartDevice() {
        configManager.setStatus(configManager.getStatus());
        initProperties();
        ConfigLog.callLogger.debug(getClass().getName(),"?","commiting CM_CHANGED property");
        PropertyHelper.commitBooleanProperty(
                    "device.settings.config.callmanager.changed", true);
        PropertyHelper.commitBooleanProperty(
                    "device.settings.config.sipprofile.dialplan.changed", true);
        PropertyHelper.commitBooleanProperty(
                    "device.settings.config.sipprofile.softkeys.changed", true);
    }
    
    /**
     * Always false here, so onConfigFailed always takes the restartDevice path.
     */
    @Override
    protected boolean isResetNeeded() {
        return false;
    }
    
    /**
     * Commits a full SIP config object to properties and reports whether anything counted as
     * changed. Listeners are removed first, so the many commits below do not reach propertyChanged
     * and the native cache one by one; they come back through initProperties. The returned flag is
     * built from the call manager commits, since commitSipSettings contributes false.
     */
    @Override
    protected boolean isConfigChanged(XmlConfigObject obj) {
        boolean changed = false;
        int i = 0;
        int size = 0;
        XmlSipConfigObject sipConfigObj = (XmlSipConfigObject)obj;
        ConfigLog.callLogger.info(getClass().getName(), " ", "Entering setProtocolConfigProperties() at " +
                              System.currentTimeMillis()+" millisecs....<RemoveItLater>");
        removeListeners();
        //Set CallAgent info first
        changed = allCallManagersEmpty(sipConfigObj.callAgentInfos);

        PropertyHelper.commitIntegerProperty(
            "device.settings.config.connmonitorduration",
            (int)sipConfigObj.connMonitorDuration);
        // commit transport layer protocol
        boolean sipChanged = false;
        // keyType is committed as the transport protocol with bounds 0 and 5, the same bounds used
        // when the property is created.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.transportlayerprotocol", 
            sipConfigObj.keyType, 0, 5);
        commitNtpSettings(sipConfigObj);
        // commitSipSettings returns false, so sipChanged stays false here.
        sipChanged = commitSipSettings(sipConfigObj) || sipChanged;
        
        // vendorFlag was set in copyConfigInfo from the profile's disable-local-speed-dial value,
        // or false when the profile was absent.
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.disableLocalSpeedDialConfig",
            sipConfigObj.vendorFlag);
        ConfigLog.callLogger.info(getClass().getName(), " ", "Exiting setProtocolConfigProperties() at " +
                              System.currentTimeMillis()+" millisecs....<RemoveItLater>");
        return changed || sipChanged;
    }
    
    /**
     * Commits each call manager into callmanagerN properties, where N is its position in the array
     * returned by sortCallManagers plus one. A non-empty name is resolved with
     * NetUtil.getHostByName to fill the address. The entry's mode goes into securesipport. The
     * result ORs the booleans returned by the name, securesipport and address commits; the sipport
     * commit does not affect it.
     */
    private boolean allCallManagersEmpty(CallAgentObject [] callAgentObjs) {
        boolean changed = false;
        int i = 0;
        CallAgentObject [] memPriorityArray = null;
        String address = "";
        memPriorityArray = sortCallManagers(callAgentObjs);
        for (i = 0; i < memPriorityArray.length; i++) {
            // A name of length zero skips the host lookup and commits an empty address.
            if (memPriorityArray[i].name.length() <= 0) {
                address = "";
            }
            else //IP address contains DNS names also; commit call manager information
                address = NetUtil.getHostByName(
                                    memPriorityArray[i].name, false);
            // callmanager1 always receives the first entry returned by sortCallManagers, not the
            // first entry of the input array.
            boolean changedPart1 = PropertyHelper.commitStringProperty(
                "device.settings.config.callmanager.callmanager" + (i + 1) +
                    ".name", memPriorityArray[i].name);
            PropertyHelper.commitIntegerProperty(
                "device.settings.config.callmanager.callmanager" + (i + 1) +
                    ".sipport", memPriorityArray[i].port);
            boolean changedPart2 = PropertyHelper.commitIntegerProperty(
                "device.settings.config.callmanager.callmanager" + (i + 1) +
                    ".securesipport", memPriorityArray[i].mode);
            boolean changedPart3 = PropertyHelper.commitStringProperty(
                "device.settings.config.callmanager.callmanager" + (i + 1) +
                    ".address", address);
            if(changedPart1 || changedPart2 || changedPart3)
            {
                changed = true;
            }
        }
        return changed;
    }
    
    /**
     * Commits the two NTP server addresses and their modes; the mode strings are lowercased, so
     * ntpServer2 and ntpServer4 must be non-null. The final commit writes dontpcfg with the
     * current time in milliseconds appended, so each call commits a value different from the
     * previous one.
     */
    private void commitNtpSettings(XmlSipConfigObject obj) {
        String dontpcfg = "Go For It" + System.currentTimeMillis();
        //Commit in the same order as they are listed
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpaddr1", 
            obj.ntpServer1);
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpmode1", 
            obj.ntpServer2.toLowerCase());
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpaddr2", 
            obj.ntpServer3);
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpmode2", 
            obj.ntpServer4.toLowerCase());
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.dontpcfg", 
            dontpcfg);
    }
    
    /**
     * Runs the four SIP commit steps in a fixed order: lines, stack and proxies, call features,
     * then profile values. It returns false whatever the steps commit.
     */
    private boolean commitSipSettings(XmlSipConfigObject obj) {
        commitSipLines(obj);
        commitSipStackAndProxies(obj);
        commitCallFeatures(obj);
        commitSipProfile(obj);
        return false;
    }

    /**
     * Compares one incoming slot with the properties already stored for button kind. It returns
     * true for a null slot, for a button whose stored name is missing or empty, and for any
     * incoming feature other than 9 or 23. Example: stored name 1001 with feature 9, against an
     * incoming width 9 titled 1001, gives false; titled 1002 it gives true.
     */
    boolean isLineChanged(int kind, ItemSpec line){
        boolean ret_val = true;
        if(line == null){
            return ret_val;
        }
        // A configured line that stays a line button (feature 9 or 23)
        // only counts as changed when its name differs.
        StringProperty name = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline" + kind + ".name");
        IntegerProperty featureid = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline" + kind + ".featureid");
        if (name != null && !name.getValue().equals("")){
            if((line.width == 9) || 
               (line.width == 23)){
                // A missing featureid property does not force true here; the name comparison below
                // decides the result.
                if(featureid != null && ((featureid.getValue() != 9)
                   && featureid.getValue() != 23)){
                    return ret_val;
                }
            }else{
                return ret_val;
            }
            if (!name.getValue().equals(line.title)) {
                ret_val = true;
            } else {
                ret_val = false;
            }
        }
        return ret_val;
    }//isLineCHanged function
    
    // Clears the MWI bits of the given lines.
    void clearMwiStatus(int maskline)
    {
        // Does nothing if the mwistatus property does not exist. Bit n-1 of maskline stands for
        // button n, as built in commitSipLines. The new value is the current value AND NOT the
        // mask; e.g. 0b0110 with mask 0b0010 leaves 0b0100.
        IntegerProperty mwiStatusProperty = 
            (IntegerProperty)SystemManager.getPropertyManager()
            .getProperty("device.settings.config.sipprofile.local.mwistatus");
                            
        if(mwiStatusProperty == null)
        {
            return;
        }
        ConfigLog.callLogger.trace(getClass().getName(), " ", 
            "currentMwimask=" + mwiStatusProperty.getValue()
            + " changeMask=" + maskline + " newMwimask="
            + (mwiStatusProperty.getValue() & ~maskline));
        mwiStatusProperty.setValue(mwiStatusProperty.getValue() & ~maskline);
        mwiStatusProperty.commit();
    }
    
    /**
     * Rebuilds all line button properties from obj.lines.slots in three passes. The first pass
     * marks changed buttons in a bit mask and resets every line index from 1 to getMaxHeldCalls to
     * defaults, after which the MWI bits of changed buttons are cleared. The second commits each
     * slot by its feature id (width) to its button position (kind). The third applies the primary
     * proxy when it is USECALLMANAGER. slots must hold at least getMaxHeldCalls entries.
     */
    private void commitSipLines(XmlSipConfigObject obj) {
        ItemSpec itemSpec = null;
        int i; // index variable for the for loops
        short buttonPosition;
        String primaryLineProxy = null;
        // one bit per changed SIP line
        int  changeMask = 0x0000;
        
        // For slot i, isLineChanged reads the stored properties of button kind before this
        // iteration clears line i.
        for (i = 1; i <= ConfigLimits.getMaxHeldCalls(); ++i) {
            itemSpec = obj.lines.slots[i-1];
            if (itemSpec != null) {
                boolean changed = isLineChanged(itemSpec.kind, itemSpec);
                //  if changed bit was 1 then set changeMask mask
                if (changed) {
                    // Button positions start at 1, so button 3 sets bit 0x0004; the mask is passed
                    // to clearMwiStatus after the loop.
                    changeMask |= (0x0001 << (itemSpec.kind - 1));
                }
                ConfigLog.callLogger.trace(getClass().getName(), " ", "i=" +
                          i + "changed=" + changed +
                          "buttonpsn=" + itemSpec.kind);
            }
            
            // The reset runs for every index whether or not its slot is filled, so a button
            // missing from the new config ends with feature id 255, empty strings, port 5060 and
            // no shared line. The second pass then overwrites only what each feature needs.
            PropertyHelper.commitIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i + ".featureid",
                255);
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".name",
                "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".featurelabel", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".speeddialnumber", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".authname", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".displayname", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".proxy", "");
            PropertyHelper.commitIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".port", 5060);
            PropertyHelper.commitBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i + ".sharedline",
                false);
        }
        
        //clear the bit in mwi (if available)
        clearMwiStatus(changeMask);
        
        // Slots are read in order and the pass stops at the first null one, so later slots are not
        // committed. Entries with feature id 255 are skipped but do not stop the pass.
        for (i = 1; i <= ConfigLimits.getMaxHeldCalls(); ++i) {
            if ((itemSpec = obj.lines.slots[i-1]) == null)
                break;
            
            buttonPosition = itemSpec.kind;
            if (itemSpec.width != 255) {
                if (buttonPosition == 1) {
                    // the first button carries the primary line proxy
                    primaryLineProxy = itemSpec.note;
                }
                // Feature 2 commits feature id, line index, label and speed dial number, but only
                // if ConfigLimits allows SPEED_DIAL on this button and a number is present;
                // otherwise it logs and the reset values stay.
                if (itemSpec.width == 2) {
                    if (ConfigLimits.isValidLine(buttonPosition,
                        CallAgentLineItem.SPEED_DIAL)) {
                        if (itemSpec.hint.length() == 0) {
                            ConfigLog.callLogger.info(getClass().getName(),
                                "?",
                                "no speeddial number " +
                                "configured though feature ID is configured...");
                        } else {
                    PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid", itemSpec.width);
                    PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".lineindex", itemSpec.height);
                    PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                    PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".speeddialnumber", itemSpec.hint);
                        }
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(), "?", "speeddial feature not allowed on this line button...");
                    }
                } else if (itemSpec.width == 21) {
                    // Feature 21 commits the same four values as feature 2, but is checked against
                    // BLF_KEY.
                    if (ConfigLimits.isValidLine(buttonPosition,CallAgentLineItem.BLF_KEY)) {
                        if (itemSpec.hint.length() == 0) {
                            ConfigLog.callLogger.info(getClass().getName(), "?", "no speeddial BLF number configured though feature ID is configured...");
                        } else {
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid", itemSpec.width);
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".lineindex", itemSpec.height);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".speeddialnumber", itemSpec.hint);
                        }
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(), "?", "speeddial BLF feature not allowed on this line button...");
                    }
                } else if (itemSpec.width == 22) {
                    ConfigLog.callLogger.trace(getClass().getName(), "?", "Robin - 2 configuring DPARK\n");
                    // Feature 22 is checked against BLF_KEY and needs both a number in hint and a
                    // contact in tag; it commits the contact in addition to the four values.
                    if (ConfigLimits.isValidLine(buttonPosition,CallAgentLineItem.BLF_KEY)) {
                        if (itemSpec.hint.length() == 0) {
                            ConfigLog.callLogger.info(getClass().getName(), "?", "no DPARK BLF number configured though feature ID is configured");
                        } else if(itemSpec.tag.length() == 0) {
                            ConfigLog.callLogger.info(getClass().getName(), "?", "no DPARK BLF contact (pkid) configured though feature ID is configured");
                        } else {
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid", itemSpec.width);
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".lineindex", itemSpec.height);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".speeddialnumber", itemSpec.hint);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".contact", itemSpec.tag);
                        }
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(), "?", "dpark BLF feature not allowed on this line button...");
                    }
                } else if (itemSpec.width == 20) {
                    // Feature 20 needs a service URI in text, which goes to serviceuri instead of
                    // a speed dial number; it is allowed according to CallAgentItem.EMPTY.
                    if (ConfigLimits.isValidLine(buttonPosition,CallAgentItem.EMPTY)) {
                        if (itemSpec.text.length() == 0) {
                            ConfigLog.callLogger.info(getClass().getName(), "?", "no service URI configured though feature ID is configured...");
                        } else {
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid", itemSpec.width);
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".lineindex", itemSpec.height);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".serviceuri", itemSpec.text);
                        }
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(),
                                "?", "Services URL feature not allowed on this line button...");
                    }
                } else if (itemSpec.width == 9 || itemSpec.width == 23) {
                    // Features 9 and 23 carry a full line, and title, committed as the line name,
                    // must be non-empty. Only 23 also commits a speed dial number. Call waiting
                    // and auto answer enable use the tri-state encoding of commitTriStateProperty.
                    if (ConfigLimits.isValidLine(buttonPosition,CallItem.ZERO)) {
                        if (itemSpec.title.length() == 0) {
                            ConfigLog.callLogger.info(getClass().getName(), "?",  "no name and/or proxy configured though feature ID is configured...");
                        } else {
                            if (itemSpec.width==23) {
                                PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".speeddialnumber", itemSpec.hint);
                            }
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid",itemSpec.width);
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".lineindex",itemSpec.height);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".proxy", itemSpec.note);
                            PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".port", itemSpec.size);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".name", itemSpec.title);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".displayname", itemSpec.summary);
                            commitTriStateProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".callwaiting", itemSpec.flags);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".authname", itemSpec.path);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".authpassword", itemSpec.bucket);
                            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".sharedline", itemSpec.enabled);
                            // The bounds match those used in createSipLineProperties: lamp policy
                            // -1 and 4, AMWI policy -2 and 2, idle ring 0 and 5, active ring 0 and
                            // 6.
                            PropertyHelper.commitMinMaxByteProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".messagewaitinglamppolicy", itemSpec.rowSpan, (byte)-1, (byte)4);
                            PropertyHelper.commitMinMaxByteProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".messagewaitingamwipolicy", itemSpec.colSpan, (byte)-2, (byte)2);
                            PropertyHelper.commitMinMaxByteProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".ringsettingidle", itemSpec.padding, (byte)0, (byte)5);
                            PropertyHelper.commitMinMaxByteProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".ringsettingactive", itemSpec.margin, (byte)0, (byte)6);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".contact", itemSpec.tag);
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".messagesnumber", itemSpec.id);
                            commitTriStateProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".autoanswer.enabled", itemSpec.font.type);
                            PropertyHelper.commitStringMatchProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".autoanswer.mode", itemSpec.font.text, mAutoAnswerModeTable);
                            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".fcid.callername", itemSpec.style.callerName);
                            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".fcid.callernumber", itemSpec.style.callerNumber);
                            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".fcid.redirectednumber", itemSpec.style.redirectedNumber);
                            PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".fcid.dialednumber", itemSpec.style.dialedNumber);
                        }
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(), "?", "Line Feature feature not allowed on this line button...");
                    }
                } else if (itemSpec.width == 19) {
                    // Feature 19 commits only feature id and label.
                    if (ConfigLimits.isValidLine(buttonPosition,CallAgentLineItem.PRIVACY)) {
                        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid", itemSpec.width);
                        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(), "?", "Privacy Feature feature not allowed on this line button...");
                    }
                } else if (itemSpec.width == 130) {
                    // Feature 130 also commits only feature id and label and, like 19, is checked
                    // against PRIVACY.
                    if (ConfigLimits.isValidLine(buttonPosition,CallAgentLineItem.PRIVACY)) {
                        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featureid", itemSpec.width);
                        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".featurelabel", itemSpec.label);
                    } else {
                        ConfigLog.callLogger.error(getClass().getName(), "?", "DND Feature feature not allowed on this line button...");
                    }
                }
            }
        }
        
        /* use the primary line proxy for all named line items
        ** when it is USECALLMANAGER */
        if (primaryLineProxy != null) {
            // The comparison ignores case. This pass runs after the second one, so it overrides
            // any proxy committed there.
            if (primaryLineProxy.equalsIgnoreCase("USECALLMANAGER")) {
                // This pass is bounded by getMaxLines rather than getMaxHeldCalls, and it returns
                // from the whole method at the first null slot.
                for (i = 1; i<=ConfigLimits.getMaxLines(); ++i) {
                    if ((itemSpec = obj.lines.slots[i-1]) == null) {
                        return;
                    }
                    buttonPosition = itemSpec.kind;
                    if (itemSpec.width == 9 || itemSpec.width == 23) {
                        // Only line slots (features 9 and 23) with a name get the primary proxy.
                        // Example: if button 1 has proxy usecallmanager, a feature 9 slot on
                        // button 2 named 1002 has its proxy set to that same string.
                        if (itemSpec.title.length() > 0) {
                            PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline" + buttonPosition + ".proxy", primaryLineProxy);
                        }
                    }
                }
            }
        }
    }//commitSipLines
    
    /**
     * Commits SIP stack timers and retry counts from options, and proxy hosts and ports from
     * header. Register expiry and delta are adjusted before commit so that expiry minus delta is
     * at least mMinRegisterExpiresDefault.
     */
    private void commitSipStackAndProxies(XmlSipConfigObject obj) {
        
        SipStack tmp01 = obj.sipProfile.options;
        SipServerConfig tmp02 = obj.sipProfile.header;
        
        // commit SipStack properties
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.sipinviteretx", tmp01.inviteRetx);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.sipretx", tmp01.retx);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.timerinviteexpires", tmp01.timerInviteExpires);
        
        int minRegisterExpires = tmp01.timerRegisterExpires;
        int registeDelta = tmp01.timerRegisterDelta;

        // Worked examples: expiry 20 with delta 5 first rises to 25; then 25 minus 5 is 20, below
        // 25, so expiry becomes 30. Expiry 30 with delta 40: the delta is not below the expiry, so
        // it becomes 5, and 30 minus 5 is 25, which stands. Expiry 3600 with delta 5 passes
        // unchanged.
        if(minRegisterExpires < mMinRegisterExpiresDefault)
        {
            minRegisterExpires = mMinRegisterExpiresDefault;
        }
        // The delta is compared with the expiry as already raised by the step above.
        if(registeDelta >= minRegisterExpires)
        {
            registeDelta = mRegisterDeltaDefault;
        }
        if(minRegisterExpires - registeDelta < mMinRegisterExpiresDefault)
        {
            minRegisterExpires = mMinRegisterExpiresDefault + registeDelta;
        }

        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.sipstack.timerregisterexpires",
            minRegisterExpires, 0, 32767);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.timerregisterdelta",
            registeDelta);
        
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.timerkeepaliveexpires", tmp01.timerKeepaliveExpires);
        
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.timersubscribeexpires", tmp01.timerSubscribeExpires);
        // Subscribe delta is committed with bounds 2 and 16, the bounds it was created with.
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.sipstack.timersubscribedelta", tmp01.timerSubscribeDelta, 2, 16 );
        
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.timert1", tmp01.timerT1);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.timert2", tmp01.timerT2);
        
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipstack.maxredirects", tmp01.maxRedirects);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipstack.remotepartyid", tmp01.remotePartyId);
        
        // commit userinfo
        PropertyHelper.commitStringMatchProperty("device.settings.config.sipprofile.userinfo", tmp01.userInfo, mUserInfoModeTable);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipproxies.registerwithproxy", tmp02.enabled);
        
        // header's secondary host and port feed the emergency proxy, tertiary the outbound proxy
        // and primary the backup proxy.
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipproxies.emergency", tmp02.secondaryHost);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipproxies.emergencyport", tmp02.secondaryPort);
        
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipproxies.outbound", tmp02.tertiaryHost);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipproxies.outboundport", tmp02.tertiaryPort);
        
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipproxies.backup", tmp02.primaryHost);
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipproxies.backupport", tmp02.primaryPort);
        
    }//commitSipStackAndProxies
    
    /**
     * Encodes a byte as a boolean value plus a _usermodifiable flag. Values above 3 commit
     * nothing. 0 and 2 give false; 1 and 3 give true. Values below 2 are user modifiable, while 2
     * and 3 are not. So 1 is true and editable, 3 is true and locked, and 2 is false and locked. A
     * negative byte takes the true branch and counts as user modifiable.
     */
    private void commitTriStateProperty(String path, byte value)
    {
        //this is a workaround to make up a tri-state propertyy
        if (value > 3)
        {
            return;
        }
        else if (value == 0 || value == 2)
        {
            PropertyHelper.commitBooleanProperty(path ,false);
        }
        else
        {
            PropertyHelper.commitBooleanProperty(path ,true);
        }
        
        if (value < 2)
        {
            PropertyHelper.commitBooleanProperty(path + "_usermodifiable" ,true);
        }
        else
        {
            PropertyHelper.commitBooleanProperty(path + "_usermodifiable" ,false);
        }
    }
    
    /**
     * Commits call feature settings from the XmlDisplayConfig in sipProfile.settings and the DND
     * values from obj. Two path spellings are in use, sipcallfeatutures and sipcallfeatures, and
     * each commit must use the exact name created in createCallFeatureProperties.
     */
    private void commitCallFeatures(XmlSipConfigObject obj) {
        XmlDisplayConfig tmp = obj.sipProfile.settings;
        
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.confjoinenable", tmp.enabled);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable", tmp.visible);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callforwarduri", tmp.title);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupuri", tmp.subtitle);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickuplisturi", tmp.header);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupgroupuri", tmp.footer);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.meetmeserviceuri", tmp.hint);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri", tmp.note);
        PropertyHelper.commitBooleanProperty(
                "device.settings.config.sipprofile.sipcallfeatutures.rfc2543hold", tmp.locked);
                
        // alignment, colorIndex and weight are tri-state bytes decoded by commitTriStateProperty.
        commitTriStateProperty("device.settings.config.sipprofile.sipcallfeatutures.callholdringback", tmp.alignment);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer", tmp.scrollable);

        commitTriStateProperty("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock", 
                                tmp.colorIndex);
                                
        commitTriStateProperty("device.settings.config.sipprofile.sipcallfeatures.calleridblocking", 
                                tmp.weight);
                                
        
        
        // obj.dndFlag value can be 0x01, 0x02 or 0x05, keep all values
        // for other values fall back to 0x01
        if ((obj.dndFlag != 1) && (obj.dndFlag != 2) && (obj.dndFlag != 5))
        {
            // The fallback writes back into obj; e.g. a flag of 3 becomes 1 both in the committed
            // property and in the caller's object.
            obj.dndFlag = 1;
        }
        
        PropertyHelper.commitMinMaxByteProperty("device.settings.config.dndcallalert",
                        obj.dndFlag, (byte)0, (byte)6);

        // dndMode carries the reminder timer, committed with bounds -1 and 121, as it was created.
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.dndremindertimer", 
                        obj.dndMode, -1, 121);

        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatures.remoteccenabled", tmp.bold);
        
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatures.retainforwardinformation", tmp.italic);
    }//commitCallFeatures
    
    /**
     * Commits the profile-wide settings held in obj.sipProfile. Its generically named FieldConfig
     * fields map one to one onto the property paths here, such as group to dscpforaudio and rows
     * and columns to the media ports. Two flags are derived from commonProfileType.
     */
    private void commitSipProfile(XmlSipConfigObject obj)
    {
        FieldConfig tmp01 = obj.sipProfile;
        
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.dscpforaudio", tmp01.group, -1, 256);
    
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.autoanswer.timer", tmp01.revision, 0, 501);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.autoanswer.altbehavior", tmp01.enabled);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.autoanswer.override", tmp01.readOnly);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.xfronhookenabled", tmp01.sorted);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.enablevad", tmp01.hidden);
        
        PropertyHelper.commitStringMatchProperty("device.settings.config.sipprofile.preferredcodec", tmp01.title,
                    mAvaliableCodecNamesTable);
        
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.voipcontrolport",
                            tmp01.size, 1024, 65536);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.natenabled", tmp01.required);
        
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.nadaddress", tmp01.hint);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.natreceivedprocessing", tmp01.visible);
        
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.softkeyfile", tmp01.label);
        
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.dtmfavtpayload",
                            (tmp01.order), 95, 128);
        
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.dtmfdblevel", tmp01.kind, 0, 6);
        
        PropertyHelper.commitStringMatchProperty("device.settings.config.sipprofile.dtmf.outofband",
                            tmp01.prefix, mOutofBandTable);
        
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.dyndnsaddr1", tmp01.suffix);
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.dyndnsaddr2", tmp01.caption);
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.dyntftpaddr", tmp01.tooltip);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.alwaysuseprimeline", tmp01.multiline);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.alwaysuseprimelinevoicemail", tmp01.secret);
        
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.ringsettingbusystationpolicy",
                            (tmp01.width), -1, 2);
        
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.dialtemplate", tmp01.placeholder);
        
        //This is the custom SipProfile phone name
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.phonelabel", tmp01.pattern);
        
        //This is the external number mask
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.externalnumbermask", tmp01.defaultValue);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.backgroundimageaccess", obj.commonProfileSecure);
        // commonProfileType sets two flags. 0 gives BLF off with call log BLF user modifiable; 1
        // turns both on; 2 turns both off; 3 gives BLF on but not user modifiable. Any other value
        // turns both off.
        if (obj.commonProfileType == 1 || 
             obj.commonProfileType == 3)
        {
            PropertyHelper.commitBooleanProperty("device.config.blfenabled", true);
        }
        else
        {
            PropertyHelper.commitBooleanProperty("device.config.blfenabled", false);
        }

        if (obj.commonProfileType == 0 || 
             obj.commonProfileType == 1)
        {
            PropertyHelper.commitBooleanProperty("device.settings.config.commonprofile.calllogblfenabled_usermodifiable", true);
        }
        else
        {
            PropertyHelper.commitBooleanProperty("device.settings.config.commonprofile.calllogblfenabled_usermodifiable", false);
        }


        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.kpml", tmp01.height, -1, 4);

        //this is a workaround to make up a tri-state propertyy
        commitTriStateProperty("device.settings.config.sipprofile.stuttermsgwaiting", tmp01.scale);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.callstats", tmp01.editable);
        
        PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.offhooktofirstdigittimer", tmp01.minValue, -1, 150001);

        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.silentperiodbetweencallwaitingburst", tmp01.step);

        // Media ports are committed only as an ordered pair. Start 16384 and stop 32766 pass,
        // while equal or reversed values leave both stored ports as they were.
        if (tmp01.rows < tmp01.columns)
        {
            PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.startmediaport", 
                                (tmp01.rows), 16383, 32767);
            PropertyHelper.commitMinMaxIntegerProperty("device.settings.config.sipprofile.stopmediaport", 
                                (tmp01.columns), 16383, 32767);
        }
    }
    
    /**
     * Creates every property this class commits, each with its default and the persistent flag,
     * and registers the native cache ids. It has to run before initProperties or propertyChanged
     * can forward values, since cacheProperty ignores names without an id.
     */
    @Override
    protected void setConfigReady(boolean persistent) {
        SystemManager.getPropertyManager();
        registerSrstPropertyIds(persistent);
        createCallManagerProperties(persistent);
        PropertyHelper.createIntegerProperty("device.settings.config.connmonitorduration", 120, persistent);
        registerPropertyId("device.settings.config.connmonitorduration", 181);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.dialplan.changed", false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.softkeys.changed", false, persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.softkeys.verstamp", "", persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.dialplan.verstamp", "", persistent);
        PropertyHelper.createStringProperty("device.settings.config.autoregistrationname", "AUTO-REG", persistent);
        createSipLineProperties(persistent);
        createCallFeatureProperties(persistent);
        createSipProfileProperties(persistent);
        createSipStackProperties(persistent);
        registerNetworkPropertyIds(persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.disableLocalSpeedDialConfig", false, persistent);
    }
    
    /**
     * Only registers ids for the first SRST address and port; the properties themselves are not
     * created here.
     */
    private void registerSrstPropertyIds(boolean persistent) {
        registerPropertyId("device.settings.config.srstinfo.ipaddress1", 176);
        registerPropertyId("device.settings.config.srstinfo.port1", 177);
    }
    
    private void createCallManagerProperties(boolean persistent) {
        // Five call manager slots. The native cache holds three of them (as SipCcAdapter writes
        // it), with ids 156–158 for address, 159–161 for sipport and 162–164 for securesipport, so
        // only the first three are registered; more would overwrite the next block.
        for (int i = 0; i < 5; i++) {
            int index = i + 1;
            // Both port properties default to 5060 for all five slots; the .address properties are
            // registered below but not created here.
            PropertyHelper.createIntegerProperty("device.settings.config.callmanager.callmanager" + index + ".sipport",
                    5060, persistent);
            PropertyHelper.createIntegerProperty("device.settings.config.callmanager.callmanager" + index
                    + ".securesipport", 5060, persistent);
            if (i < 3) {
                registerPropertyId("device.settings.config.callmanager.callmanager" + index + ".address", 156 + i);
                registerPropertyId("device.settings.config.callmanager.callmanager" + index + ".sipport", 159 + i);
                registerPropertyId("device.settings.config.callmanager.callmanager" + index + ".securesipport", 162 + i);
            }
        }
        // The transport protocol defaults to 2, with bounds 0 and 5, which are the same bounds
        // isConfigChanged commits with.
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.transportlayerprotocol", 2, persistent, 0,
                5);
        registerPropertyId("device.settings.config.sipprofile.transportlayerprotocol", 193);
    }
    
    /**
     * Creates call feature properties and their cache ids. Each tri-state feature also gets a
     * _usermodifiable companion defaulting to true, which commitTriStateProperty writes. cfwdurl
     * and dndcontrol are created here, but commitCallFeatures does not commit them.
     */
    private final void createCallFeatureProperties(boolean persistent) {
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.confjoinenable", true,
                persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.confjoinenable", 144);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri",
                "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri", 187);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.meetmeserviceuri", "",
                persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.meetmeserviceuri", 185);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable",
                true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable", 152);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.cfwdurl", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.cfwdurl", 149);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.callforwarduri", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.callforwarduri", 186);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.callpickupuri", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.callpickupuri", 182);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.callpickupgroupuri",
                "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.callpickupgroupuri", 184);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipcallfeatutures.callpickuplisturi", "",
                persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.callpickuplisturi", 183);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.rfc2543hold", true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.rfc2543hold", 155);
        // blfenabled gets a cache id below, but the call log _usermodifiable flag created beside
        // it does not.
        PropertyHelper.createBooleanProperty("device.config.blfenabled", false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.commonprofile.calllogblfenabled_usermodifiable",
                true, persistent);
        registerPropertyId("device.config.blfenabled", 188);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.callholdringback",
                false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.callholdringback_usermodifiable",
                true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.callholdringback", 147);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer",
                true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer", 146);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock",
                false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock_usermodifiable",
                true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock", 3);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.calleridblocking",
                false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.calleridblocking_usermodifiable",
                true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatures.calleridblocking", 2);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol", false, persistent);
        PropertyHelper.createMinMaxByteProperty("device.settings.config.dndcallalert", (byte) 1, persistent, (byte) 0, (byte) 6);
        registerPropertyId("device.settings.config.dndcallalert", 4);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.dndremindertimer", 0, persistent, -1, 121);
        registerPropertyId("device.settings.config.dndremindertimer", 211);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.remoteccenabled", false,
                persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatures.remoteccenabled", 189);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.retainforwardinformation",
                false, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipcallfeatures.retainforwardinformation", 210);
    }
    
    /**
     * Creates SIP stack, media port and proxy properties. The numeric stack defaults (6, 10, 180,
     * 3600, 5, 120, 5, 500, 4000, 70) match the ones copyConfigInfo passes when the stack section
     * is absent.
     */
    private final void createSipStackProperties(boolean persistent) {
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.sipinviteretx", 6, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.sipinviteretx", 130);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.sipretx", 10, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.sipretx", 129);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.timerinviteexpires", 180, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timerinviteexpires", 133);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.sipstack.timerregisterexpires",
                3600, persistent, 0, 32767);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timerregisterexpires", 134);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.timerregisterdelta", 5, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timerregisterdelta", 153);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.timersubscribeexpires", 120, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timersubscribeexpires", 191);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.sipstack.timersubscribedelta", 5,
                persistent, 2, 16);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timersubscribedelta", 192);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.timert1", 500, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timert1", 131);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.timert2", 4000, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.timert2", 132);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.startmediaport", 16384, persistent, 16383,
                32767);
        // Media ports take ids 0 and 1, and their defaults, 16384 and 32766, form the ordered pair
        // commitSipProfile requires.
        registerPropertyId("device.settings.config.sipprofile.startmediaport", 0);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.stopmediaport", 32766, persistent, 16383,
                32767);
        registerPropertyId("device.settings.config.sipprofile.stopmediaport", 1);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipstack.maxredirects", 70, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.maxredirects", 154);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipstack.remotepartyid", true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipstack.remotepartyid", 145);
        PropertyHelper.createStringMatchProperty("device.settings.config.sipprofile.userinfo", "none", persistent, mUserInfoModeTable);
        registerPropertyId("device.settings.config.sipprofile.userinfo", 143);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipproxies.registerwithproxy", true, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.registerwithproxy", 135);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipproxies.emergency", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.emergency", 138);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipproxies.emergencyport", 5060, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.emergencyport", 139);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipproxies.backup", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.backup", 136);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipproxies.backupport", 5060, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.backupport", 137);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipproxies.outbound", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.outbound", 140);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipproxies.outboundport", 5060, persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.outboundport", 141);
    }
    
    private final void createSipLineProperties(boolean persistent) {
        for (int i = 1; i <= ConfigLimits.getMaxHeldCalls(); i++) {
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel", "",
                    persistent);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".speeddialnumber",
                    "", persistent);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".serviceuri", "", persistent);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".messagesnumber", "",
                    persistent);
            PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipline" + i + ".featureid", 255, persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".featureid", 9 + i - 1);
            PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipline" + i + ".lineindex", 0, persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".lineindex", 220 + i - 1);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".proxy", "", persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".proxy", 57 + i - 1);
            PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.sipline" + i + ".port", 5060, persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".port", 65 + i - 1);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".name", "", persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".name", 17 + i - 1);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".displayname", "", persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".displayname", 41 + i - 1);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".callwaiting", true,
                    persistent);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".callwaiting"
                    + "_usermodifiable", true, persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".callwaiting", 89 + i - 1);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".authname", "", persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".authname", 25 + i - 1);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".authpassword", "",
                    persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".authpassword", 33 + i - 1);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".sharedline", false,
                    persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".sharedline", 97 + i - 1);
            // Byte defaults and bounds here are the ones commitSipLines uses for features 9 and
            // 23.
            PropertyHelper.createMinMaxByteProperty("device.settings.config.sipprofile.sipline" + i
                    + ".messagewaitinglamppolicy", (byte) 0, persistent, (byte) -1, (byte) 4);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".messagewaitinglamppolicy", 105 + i - 1);
            PropertyHelper.createMinMaxByteProperty("device.settings.config.sipprofile.sipline" + i
                    + ".messagewaitingamwipolicy", (byte) 0, persistent, (byte) -2, (byte) 2);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".messagewaitingamwipolicy", 212 + i - 1);
            PropertyHelper.createMinMaxByteProperty("device.settings.config.sipprofile.sipline" + i + ".ringsettingidle",
                    (byte) 4, persistent, (byte) 0, (byte) 5);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".ringsettingidle", 113 + i - 1);
            PropertyManagerServices services = SystemManager.getPropertyManager();
            PropertyHelper.createMinMaxByteProperty("device.settings.config.sipprofile.sipline" + i
                    + ".ringsettingactive", (byte) 5, persistent, (byte) 0, (byte) 6);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".ringsettingactive", 121 + i - 1);
            PropertyHelper.createStringProperty("device.settings.config.sipprofile.sipline" + i + ".contact", "", persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".contact", 49 + i - 1);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled",
                    false, persistent);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled"
                    + "_usermodifiable", true, persistent);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled", 73 + i - 1);
            // Any exception from removing the previous mode property is swallowed, so creation of
            // the mode property proceeds either way.
            try {
                services.removeProperty("device.settings.config.sipprofile.sipline" + i + ".autoanswer.mode");
            } catch (Exception ex) {}
            PropertyHelper.createStringMatchProperty("device.settings.config.sipprofile.sipline" + i
                    + ".autoanswer.mode", "auto answer with speakerphone", persistent, mAutoAnswerModeTable);
            registerPropertyId("device.settings.config.sipprofile.sipline" + i + ".autoanswer.mode", 81 + i - 1);
            // The forwarded caller id defaults (name and dialed number on, caller number and
            // redirected number off) match the values copyConfigInfo uses when a line has no
            // forward call info.
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.callername",
                    true, persistent);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.callernumber",
                    false, persistent);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i
                    + ".fcid.redirectednumber", false, persistent);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.dialednumber",
                    true, persistent);
        }
    }
    
    /**
     * Creates profile-wide properties, only some of which get cache ids. Local state properties
     * start at 0. mwistatus holds the per-button bits cleared by clearMwiStatus, and tftpcode
     * holds the last status from handleTftpEvent.
     */
    private final void createSipProfileProperties(boolean persistent) {
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.dscpforaudio", 184, persistent, -1, 256);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.softkeyfile", "", persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.dyndnsaddr1", "", persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.dyndnsaddr2", "", persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.dyntftpaddr", "", persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.backgroundimageaccess", true, persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.phonelabel", "", persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.externalnumbermask", "", persistent);
        PropertyHelper.createStringProperty("device.settings.password", "CHANGE_ME", persistent);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.phoneprompt", "SIP Phone", persistent);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.local.mwistatus", 0, persistent);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.local.tftpcode", 0, persistent);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.local.sipunregreason", 0, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.alwaysuseprimeline", false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.alwaysuseprimelinevoicemail", false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.enablevad", true, persistent);
        registerPropertyId("device.settings.config.sipprofile.enablevad", 200);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.voipcontrolport", 5060, persistent, 1024,
                65536);
        registerPropertyId("device.settings.config.sipprofile.voipcontrolport", 197);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.natenabled", false, persistent);
        registerPropertyId("device.settings.config.sipprofile.natenabled", 195);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.nadaddress", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.nadaddress", 196);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.timerkeepaliveexpires", 120, persistent);
        registerPropertyId("device.settings.config.sipprofile.timerkeepaliveexpires", 190);
        // The default g711ulaw is an entry of mAvaliableCodecNamesTable.
        PropertyHelper.createStringMatchProperty("device.settings.config.sipprofile.preferredcodec", "g711ulaw", persistent,
                mAvaliableCodecNamesTable);
        registerPropertyId("device.settings.config.sipprofile.preferredcodec", 5);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.natreceivedprocessing", false, persistent);
        registerPropertyId("device.settings.config.sipprofile.natreceivedprocessing", 142);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.dtmfavtpayload", 101, persistent, 95, 128);
        registerPropertyId("device.settings.config.sipprofile.dtmfavtpayload", 7);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.dtmfdblevel", 3, persistent, 0, 6);
        registerPropertyId("device.settings.config.sipprofile.dtmfdblevel", 8);
        PropertyHelper.createStringMatchProperty("device.settings.config.sipprofile.dtmf.outofband", "avt", persistent, mOutofBandTable);
        registerPropertyId("device.settings.config.sipprofile.dtmf.outofband", 6);
        PropertyHelper.createStringProperty("device.settings.config.sipprofile.dialtemplate", "", persistent);
        registerPropertyId("device.settings.config.sipprofile.sipproxies.outboundport", 141);
        PropertyHelper.createStringProperty("device.settings.loadid", "", persistent);
        registerPropertyId("device.settings.loadid", 228);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.kpml", 3, persistent, -1, 4);
        registerPropertyId("device.settings.config.sipprofile.kpml", 194);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.stuttermsgwaiting", false, persistent);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.stuttermsgwaiting_usermodifiable", true,
                persistent);
        registerPropertyId("device.settings.config.sipprofile.stuttermsgwaiting", 148);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.callstats", true, persistent);
        registerPropertyId("device.settings.config.sipprofile.callstats", 150);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.ringsettingbusystationpolicy", 0,
                persistent, -1, 2);
        registerPropertyId("device.settings.config.sipprofile.ringsettingbusystationpolicy", 206);
        PropertyHelper.createIntegerProperty("device.settings.config.sipprofile.silentperiodbetweencallwaitingburst",
                10, persistent);
        registerPropertyId("device.settings.config.sipprofile.silentperiodbetweencallwaitingburst", 205);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.offhooktofirstdigittimer", 15000,
                persistent, -1, 150001);
        registerPropertyId("device.settings.config.sipprofile.offhooktofirstdigittimer", 204);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.autoanswer.altbehavior", false, persistent);
        registerPropertyId("device.settings.config.sipprofile.autoanswer.altbehavior", 201);
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.sipprofile.autoanswer.timer", 1, persistent, -1, 501);
        registerPropertyId("device.settings.config.sipprofile.autoanswer.timer", 202);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.autoanswer.override", false, persistent);
        registerPropertyId("device.settings.config.sipprofile.autoanswer.override", 203);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.xfronhookenabled", false, persistent);
        registerPropertyId("device.settings.config.sipprofile.xfronhookenabled", 209);
    }
    
    /**
     * Registers ids for network and vendor properties that are not created here; initProperties
     * then fetches them by name and caches them.
     */
    private final void registerNetworkPropertyIds(boolean persistent) {
        registerPropertyId("device.settings.network.hostipaddress", 198);
        registerPropertyId("device.settings.network.macaddress", 199);
        registerPropertyId("device.settings.network.hostname", 229);
        registerPropertyId("device.config.io.dscp.connections", 207);
        registerPropertyId("device.settings.config.vendorconfig.speakerenable", 208);
    }
    
    // maps a property name to its id in the native property cache
    private static void registerPropertyId(String name, int id) {
        // Creates the shared table lazily; a later call with the same name replaces the earlier
        // id.
        if (propertyIds == null) {
            propertyIds = new Hashtable<>();
        }
        propertyIds.put(name, new Integer(id));
    }
    
    /**
     * Returns the registered id as an Integer, or null for names never registered. The table is
     * created if needed, so a lookup before setConfigReady returns null instead of failing.
     */
    private static Object getPropertyId(String name) {
        if (propertyIds == null) {
            propertyIds = new Hashtable<>();
        }
        return propertyIds.get(name);
    }
    
    /**
     * Pushes one property value into the native cache under its registered id, choosing the
     * NativeCC setter by property type. Unregistered names, and types other than the five handled
     * here, are ignored.
     */
    private static void cacheProperty(Property prop) {
        Integer id = (Integer)getPropertyId(prop.getName());
        if (id != null) {
            int intValue = id;
            if (prop instanceof BooleanProperty) {
                NativeCC.setPropertyCacheBoolean(intValue, ((BooleanProperty)prop).getValue());
            } else if (prop instanceof StringProperty) {
                NativeCC.setPropertyCacheString(intValue, ((StringProperty)prop).getValue());
            } else if (prop instanceof IntegerProperty) {
                NativeCC.setPropertyCacheInteger(intValue, ((IntegerProperty)prop).getValue());
            } else if (prop instanceof ByteProperty) {
                NativeCC.setPropertyCacheByte(intValue, ((ByteProperty)prop).getValue());
            } else if (prop instanceof ByteArrayProperty) {
                // Byte arrays are passed together with their length.
                NativeCC.setPropertyCacheByteArray(intValue, ((ByteArrayProperty)prop).getValue(),
                        ((ByteArrayProperty)prop).getValue().length);
            }
        }
    }
    
    /**
     * Removes the listener from four of its patterns, each in its own try block, so one failure is
     * logged and the remaining removals still run. The flag is cleared afterwards even if removals
     * failed, so the next initProperties adds all six listeners again.
     */
    private void removeListeners() {
        PropertyManagerServices mgr = SystemManager.getPropertyManager();
        if (mRegisteredListenerFlags) {
            try {
                mgr.removeListener((IPropertyListener)propertyListener, "device.settings.config.sipprofile.*");
            } catch (Exception ex) {
                ConfigLog.callLogger.info(getClass().getName(), " ", "removeListener for SIP_PROPERTY_PATTERN throws Exception: " + ex);
            }
            try {
                mgr.removeListener((IPropertyListener)propertyListener, "device.settings.network.macaddress");
            } catch (Exception ex) {
                ConfigLog.callLogger.info(getClass().getName(), " ", "removeListener for MAC_ADDRESS throws Exception: " + ex);
            }
            try {
                mgr.removeListener((IPropertyListener)propertyListener, "device.config.blfenabled");
            } catch (Exception ex) {
                ConfigLog.callLogger.info(getClass().getName(), " ", "removeListener for BLF_ENABLED throws Exception: " + ex);
            }
            try {
                mgr.removeListener((IPropertyListener)propertyListener, "device.settings.config.callmanager.*");
            } catch (Exception ex) {
                ConfigLog.callLogger.info(getClass().getName(), " ", "removeListener for CALL_MANAGER throws Exception: " + ex);
            }
            mRegisteredListenerFlags = false;
        }
    }
    
    /**
     * Registers propertyListener on six patterns once per cycle, then copies current values into
     * the native cache. This covers all sipprofile.* properties, selected network, SRST, DND and
     * BLF properties, and the address and ports of five call managers.
     */
    public void initProperties() {
        int i, index;
        Enumeration enumer;
        PropertyManagerServices mgr = SystemManager.getPropertyManager();
        
        if (mRegisteredListenerFlags == false) {
            mgr.addListener(
                (IPropertyListener)propertyListener,
                "device.settings.config.sipprofile.*");
            mgr.addListener(
                (IPropertyListener)propertyListener,
                "device.settings.network.hostipaddress");
            mgr.addListener(
                (IPropertyListener)propertyListener,
                "device.settings.network.hostname");
            mgr.addListener(
                (IPropertyListener)propertyListener,
                "device.settings.network.macaddress");
            mgr.addListener(
                (IPropertyListener)propertyListener,
                "device.config.blfenabled");
            mgr.addListener(
                (IPropertyListener)propertyListener,
                "device.settings.config.callmanager.*");
            mRegisteredListenerFlags = true;
        }
        // A PropertyException while listing sipprofile properties is printed and skipped, and the
        // individual properties below are still cached.
        try {
            enumer = SystemManager.getPropertyManager().getProperties(
                "device.settings.config.sipprofile.*");
            while (enumer.hasMoreElements()) {
                cacheProperty((Property)enumer.nextElement());
            }
        }
        catch (PropertyException ex) {
            System.out.println(ex.getMessage());
        }
        // These properties lie outside sipprofile.*, so each is fetched and pushed on its own.
        cacheProperty(mgr.getProperty(
            "device.settings.config.srstinfo.ipaddress1"));
        cacheProperty(mgr.getProperty(
            "device.settings.config.srstinfo.port1"));
        cacheProperty(mgr.getProperty(
            "device.settings.network.hostipaddress"));
        cacheProperty(mgr.getProperty(
            "device.settings.network.macaddress"));
        cacheProperty(mgr.getProperty(
            "device.settings.network.hostname"));
        cacheProperty(mgr.getProperty(
            "device.config.io.dscp.connections"));
        cacheProperty(mgr.getProperty(
            "device.settings.config.connmonitorduration"));
        cacheProperty(mgr.getProperty(
            "device.settings.config.vendorconfig.speakerenable"));
        cacheProperty(mgr.getProperty("device.settings.loadid"));
        cacheProperty(mgr.getProperty("device.config.blfenabled"));
        
        cacheProperty(mgr.getProperty("device.settings.config.dndcallalert"));
        cacheProperty(mgr.getProperty("device.settings.config.dndremindertimer"));
        
        // Call managers four and five pass through cacheProperty but have no registered ids, so
        // only the first three reach the cache.
        for (i = 0; i < 5; i++) {
            index = i + 1;
            cacheProperty(
                mgr.getProperty("device.settings.config.callmanager.callmanager"
                    + index + ".address"));
            cacheProperty(
                mgr.getProperty("device.settings.config.callmanager.callmanager"
                    + index + ".sipport"));
            cacheProperty(
                mgr.getProperty("device.settings.config.callmanager.callmanager"
                    + index + ".securesipport"));
        }
    }
    
    /**
     * isResetNeeded is false, so a failed config always re-initializes through restartDevice.
     */
    @Override
    protected void onConfigFailed() {
        if (isResetNeeded() == false)
            restartDevice();
    }
    
    @Override
    protected void onConfigUpdated() { }
    
    @Override
    protected void handleLoadError(int status, String err) {
    }
    
    /**
     * Applies a default configuration: button 1 becomes a feature 9 line named by lineName, with
     * proxy USECALLMANAGER and port 5060, and then the call managers are committed. It returns
     * true whatever changed, and the result of the call manager commit is not used.
     */
    @Override
    protected boolean isDefaultConfigChanged(XmlDefaultConfigObject obj) {
        XmlSipDefaultConfigObject sipObj = (XmlSipDefaultConfigObject)obj;
          PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline1.featureid",
            9);
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline1.name",
                sipObj.lineName );
        PropertyHelper.commitStringProperty("device.settings.config.sipprofile.sipline1.proxy",
            "USECALLMANAGER");
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.sipline1.port",
            5060);
        allCallManagersEmpty(sipObj.callManagers);
        return true;
    }
    
    /**
     * Copies each call manager group member's priority, SIP port, secure SIP port and process node
     * name into obj, then the auto-registration name. With no group nothing is copied, including
     * the name.
     */
    @Override
    protected void copyDefaultConfigInfo(XmlDefaultConfigObject obj, XmlDefaultConfigParmObject configParm) {
        XmlCallManagerGroupObject callMgrGroup = configParm.getCallMgrGrp();
        if ( callMgrGroup != null){
            Iterator lr = callMgrGroup.getMemberObj().getMemberIter();
            while(lr.hasNext() )
            {
                XmlMemberObject memberObj = (XmlMemberObject)lr.next();
                XmlCallManagersObject callMgrsObj = memberObj.getCallMgrs();
                XmlPortsObject ports = callMgrsObj.getPort();
                obj.setCallAgentInfo(memberObj.getPriority(), ports.getSipPort(),
                    ports.getSecuredSipPort(), callMgrsObj.getProcessNodeName());
            }
            XmlSipDefaultConfigObject sipObj = (XmlSipDefaultConfigObject)obj;
            sipObj.setAutoRegName(configParm.getAutoregName());
        }
    }
    
    
    /**
     * Fills a SIP config object from parsed parameters section by section, substituting fixed
     * defaults for any absent section so the later commits always have values. DND comes first,
     * then call managers and SRST from the device pool, NTP from its date time setting, and then
     * the SIP profile, proxies, call features, stack and lines.
     */
    @Override
    protected void copyConfigInfo(XmlConfigObject obj, XmlConfigParmObject configParm) {
        XmlSrstInfoObject srstInfoObj = null;
        XmlDateTimeSettingObject timeSettingObj = null;
        XmlSipProxiesObject sipProxiesObj = null;
        XmlSipCallFeaturesObject callFeaturesObj = null;
        XmlSipStackObject sipStackObj = null;
        XmlNtpsObject ntpsObj = null;
        XmlNtpObject ntpObj = null;
        XmlSipLineObject sipLinesObj = null;
        XmlAutoAnswerObject autoAnswerObj = null;
        XmlForwardCallInfoObject forwardCallInfoObj = null;
        
        XmlSipConfigObject sipObj = (XmlSipConfigObject)obj;
        String mode1="",mode2="";
        // The DND call alert is narrowed to a byte; commitCallFeatures later replaces values other
        // than 1, 2 and 5 with 1.
        sipObj.setDNDConfig(configParm.getDndReminderTimer(), (byte)configParm.getDndCallAlert());

        XmlDevicePoolObject devPoolObj = configParm.getDevicePool();
        // A present device pool is expected to have a call manager group. Members are copied in
        // iteration order with their own priorities, and the ordering happens later in
        // allCallManagersEmpty through sortCallManagers.
        if (devPoolObj != null) {
            XmlCallManagerGroupObject callMgrGroupObj = devPoolObj.getCallMgrGrp();
            Iterator lr = callMgrGroupObj.getMemberObj().getMemberIter();
            XmlMemberObject memberObj = null;
            while (lr.hasNext()) {
                memberObj = (XmlMemberObject)lr.next();

                XmlCallManagersObject callMgrsObj = memberObj.getCallMgrs();
                XmlPortsObject ports = callMgrsObj.getPort();
                
                obj.setCallAgentInfo(memberObj.getPriority(), ports.getSipPort(),
                    ports.getSecuredSipPort(), callMgrsObj.getProcessNodeName());
            }
            srstInfoObj = devPoolObj.getSrstInfo();            
            timeSettingObj = devPoolObj.getDateTimeSetting();
        } else {
            // Without a device pool, five entries with priority -1, port 5060, secure port 0 and
            // an empty name are set, and neither SRST nor time settings are read.
            for (int ii = 0; ii < 5; ii++)
                obj.setCallAgentInfo(-1, 5060, 0, "");
            if (ConfigLog.isEnabled(LogLevel.WARN))
                ConfigLog.callLogger.trace(getClass().getName(), "?", "NO CMgr configured"); 
        }


         if ((srstInfoObj == null) && (ConfigLog.isEnabled(LogLevel.WARN)))
                ConfigLog.callLogger.trace(getClass().getName(), "?", "NO SRST configured"); 
        // When SRST info is absent every field gets an empty string or zero, secure gets the
        // string false, and the certificate is null.
        obj.setSrstInfo(
            srstInfoObj != null ? srstInfoObj.getSrstOption() : "",
            srstInfoObj != null ? srstInfoObj.getSipIpaddr1() : "", 
            srstInfoObj != null ? srstInfoObj.getSipIpaddr2() : "",
            srstInfoObj != null ? srstInfoObj.getSipIpaddr3() : "",
            srstInfoObj != null ? srstInfoObj.getSipPort1() : 0,
            srstInfoObj != null ? srstInfoObj.getSipPort2() : 0, 
            srstInfoObj != null ? srstInfoObj.getSipPort3() : 0, 
            srstInfoObj != null ? srstInfoObj.getIsSecure() : "false",
            srstInfoObj != null ? srstInfoObj.getCertificate() : null);

        ntpsObj = null;
        if(timeSettingObj != null)
           ntpsObj = timeSettingObj.getNtpsObj();
        
        String ntp1 ="",ntp2 ="";
		  
        // Only the first two NTP entries are read and any further ones are ignored; a missing
        // entry leaves its name and mode empty.
        if (ntpsObj != null ) {
            Iterator lr2 = ntpsObj.getNtpIter();
            if (lr2 != null) {
                if (lr2.hasNext()) {
                    ntpObj = (XmlNtpObject)lr2.next();
                    ntp1 = ntpObj.getName();
					mode1 = ntpObj.getNtpMode();
                }
                if (lr2.hasNext()) {
                    ntpObj = (XmlNtpObject)lr2.next();
                    ntp2 = ntpObj.getName();
					mode2 = ntpObj.getNtpMode();
                }
            }
        } else {
            if (ConfigLog.isEnabled(LogLevel.WARN))
                ConfigLog.callLogger.trace(getClass().getName(), "?", "NTP servers not configured"); 
        }
        
        sipObj.setNTPInfo( ntp1 ,mode1, ntp2, mode2);

        XmlSipProfileObject sipProfileObjectGroup = configParm.getSipProfile();
        
        // Each argument falls back to a fixed default when the profile is absent, e.g. DSCP 184,
        // codec g711ulaw, control port 5060, AVT payload 101, DTMF level 3, KPML 3, and media
        // ports 16384 to 32766. Most of these match the defaults in createSipProfileProperties.
        sipObj.initSipProfile(
                               sipProfileObjectGroup != null ? sipProfileObjectGroup.getAutoAnsTime() : 1,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getAutoAnsAltBehavior() : false,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getAutoAnsOverride() : true,
                                
                                sipProfileObjectGroup != null ? (short)sipProfileObjectGroup.getDscpForAudio() : (short)184,
                                
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getEnableVad() : false,

                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getPreferredCodec() : "g711ulaw", 
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getVoIPControlPort() : 5060,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getNatEnabled() : false,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getNatAddress() : "",
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getNatRecvdProcessing() : false,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getSoftkeyFile() : "", 
                                sipProfileObjectGroup != null ? (short)sipProfileObjectGroup.getDtmfAvtPayLoad() : (short)101, 
                                sipProfileObjectGroup != null ? (byte)sipProfileObjectGroup.getDtmfDbLevel() : (byte)3,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getDtmfOutOfBand() : "avt",
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getDynDnsAddr1() : "",
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getDynDnsAddr2() : "", 
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getDynTftpAddr() : "",
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getAlwaysUsePrimeline() : false,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getAlwaysUsePrimelineVm() : false,
                                sipProfileObjectGroup != null ? (short)sipProfileObjectGroup.getRingSetBusyStPolicy() : (short)0,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getDialTemplate() : "",
                                sipProfileObjectGroup != null ? (short)sipProfileObjectGroup.getKpml() : (short)3, 
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getPhonelabel() : "",
                                sipProfileObjectGroup != null ? (byte)sipProfileObjectGroup.getStutterMsgWaiting() : (byte)0,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getCallStats() : false,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getOffhookToFirstDigitTimer() : 15000,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getToneOnHoldTimer() : 10,
                                sipProfileObjectGroup != null ? (short)sipProfileObjectGroup.getSilentPeriod() : (short)10,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getStartMediaPort() : 16384,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getStopMediaPort() : 32766,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getXferOnhookEnabled() : false,
                                sipProfileObjectGroup != null ? sipProfileObjectGroup.getExternalNumberMask() : "");
        
	// The four sub-sections come only from the profile; without a profile all four stay null and
	// take their defaults below.
	if(sipProfileObjectGroup != null)
		{
		sipProxiesObj = sipProfileObjectGroup.getSipProxy();

		callFeaturesObj = sipProfileObjectGroup.getSipCallFeature();

		sipStackObj = sipProfileObjectGroup.getSipStack();

		sipLinesObj = sipProfileObjectGroup.getSipLines();
		}
	else if (ConfigLog.isEnabled(LogLevel.WARN))
		{
		ConfigLog.callLogger.warn(getClass().getName(),"?","Missing SIP Profile, ");
		}
    	// Without a profile the local speed dial setting is false.
    	sipObj.vendorFlag = sipProfileObjectGroup != null ? sipProfileObjectGroup.getDisableLocalSpeedDial() : false;
       
        if (sipProxiesObj == null) 
         ConfigLog.callLogger.warn(getClass().getName(), "?", "No SIP Proxies Configured");
        // setSipProxies takes the backup, emergency and outbound proxies in that order. When
        // proxies are absent each gets an empty host with port 5060, and register with proxy is
        // false.
        sipObj.setSipProxies( 
            sipProxiesObj != null ? sipProxiesObj.getBproxy() : "",
			sipProxiesObj != null ? sipProxiesObj.getBproxyPort() : 5060,
			sipProxiesObj != null ? sipProxiesObj.getEproxy() : "",
			sipProxiesObj != null ? sipProxiesObj.getEproxyPort() : 5060,
			sipProxiesObj != null ? sipProxiesObj.getOproxy() : "",
			sipProxiesObj != null ? sipProxiesObj.getOproxyPort() : 5060,
			sipProxiesObj != null? sipProxiesObj.getRegisterWithProxy() : false );

        if (callFeaturesObj == null) 
         ConfigLog.callLogger.warn(getClass().getName(), "?", "No SIP Call Features Configured");
        // Absent call features default to conference join, local forward and semi-attended
        // transfer on, and everything else off, zero or empty.
        sipObj.setSipCallFeatures( 
        		callFeaturesObj != null ? callFeaturesObj.getCnfJoinEnable() : true, 
        		callFeaturesObj != null ? callFeaturesObj.getLocalCfedEnable() : true,
        		callFeaturesObj != null ? callFeaturesObj.getCallFwdURI() : "",
        		callFeaturesObj != null ? callFeaturesObj.getCallPickupUri() : "",
        		callFeaturesObj != null ? callFeaturesObj.getCallPickupListUri() : "",
        		callFeaturesObj != null ? callFeaturesObj.getCallPickupGrpUri() : "",
        		
        		callFeaturesObj != null ? callFeaturesObj.getMeetMeServiceUri() : "", 
        		callFeaturesObj != null ? callFeaturesObj.getAbbrDialUri() : "",
        		callFeaturesObj != null ? callFeaturesObj.getRfc2543Hold() : false,
        		
        		callFeaturesObj != null ? (byte)callFeaturesObj.getAutoComp() : (byte)0,
        		
        		
        		callFeaturesObj != null ? (byte)callFeaturesObj.getCallHoldRingBack() : (byte)0, 
        		callFeaturesObj != null ? callFeaturesObj.getSemiAttXfer() : true, 
        		callFeaturesObj != null ? (byte)callFeaturesObj.getAnonyCallBlock() : (byte)0,
        		callFeaturesObj != null ? (byte)callFeaturesObj.getCallIdBlocking() : (byte)0, 

        		callFeaturesObj != null ? (byte)callFeaturesObj.getDndControl() : (byte)0,
        		callFeaturesObj != null ?  callFeaturesObj.getRemoteCcEnable() : false,
        		callFeaturesObj != null ? callFeaturesObj.getRetainFwdInfo() : false );
        
        if (sipStackObj == null) 
         ConfigLog.callLogger.warn(getClass().getName(), "?", "SIP Stack not Configured");
        // These defaults match createSipStackProperties, with user info none.
        sipObj.setSipStack(
            sipStackObj != null ? sipStackObj.getSipinviteRetx() : 6,
            sipStackObj != null ? sipStackObj.getSipRetx() : 10,
            sipStackObj != null ? sipStackObj.getTimerInviteExpires() : 180,
            sipStackObj != null ? sipStackObj.getTimerRegisterExpires() : 3600,
            sipStackObj != null ? sipStackObj.getTimerRegisterDelta() : 5, 
            
            sipStackObj != null ? sipStackObj.getTimerKeepaliveExpires() : 120,
            
            sipStackObj != null ? sipStackObj.getTimerSubscribeExpire() : 120,
            sipStackObj != null ? sipStackObj.getTimerSubscribeDelta() : 5, 
            sipStackObj != null ? sipStackObj.getTimert1() : 500,
            sipStackObj != null ? sipStackObj.getTimert2() : 4000,
            
            sipStackObj != null ? sipStackObj.getMaxRedirects() : 70,
            sipStackObj != null ? sipStackObj.getRemotePartyid() : false,
            sipStackObj != null ? sipStackObj.getUserInfo() : "none");

        if (sipLinesObj != null) {
            Iterator lr3 = null;
            lr3 = sipLinesObj.getLinesIter();
            
            // A zero line count is only logged, and the loop below then reads nothing.
            if (sipLinesObj.getLineCount() == 0) 
             ConfigLog.callLogger.warn(getClass().getName(), "?", "No Line Configured");
            // at most 8 lines are taken over
            for (int i = 0; lr3.hasNext() && (i < 8); i++) {
                XmlLineObject lineObject = (XmlLineObject)lr3.next();
                autoAnswerObj = lineObject.getAutoAnswerObject();
                forwardCallInfoObj = lineObject.getForwardCallInfo();
                // Buttons above 8 are logged and skipped, but they still use one of the loop's
                // iterations and leave slot i unset here. Missing auto answer data gives enable 0
                // and mode Speaker, and missing forward info turns caller name and dialed number
                // on.
                if(lineObject.getButton() <= 8)
                  sipObj.setSipLine(i, (short)lineObject.getButton(), lineObject.getFeatureId(),
                   lineObject.getLineIndex(), 
                    lineObject.getFeatureLabel(), lineObject.getSpeedDialNumber(), 
                    lineObject.getServiceUri(),  lineObject.getProxy(), 
                    lineObject.getPort(), lineObject.getName(), 
                    lineObject.getDisplayName(), 
                    (autoAnswerObj == null)?(byte)0:(byte)autoAnswerObj.getAutoAnsEnable(), 
				    // default auto answer mode is Speaker
                    (autoAnswerObj == null)?"Speaker":autoAnswerObj.getAutoAnsMode(), 
                    (byte)lineObject.getCallWaiting(), lineObject.getAuthName(), 
                    lineObject.getAuthPasswd(), 
                    lineObject.getSharedLine(), (byte)lineObject.getMessageWaitingLampPolicy(), 
                    (byte)lineObject.getMessageWaitingAMWI(), (byte)lineObject.getRingSettingIdle(),
                    (byte)lineObject.getRingSettingActive(), 
                    lineObject.getContact(), 
                    (forwardCallInfoObj == null)?true:forwardCallInfoObj.getCallerName(), 
                    (forwardCallInfoObj == null)?false:forwardCallInfoObj.getCallerNum(), 
                    (forwardCallInfoObj == null)?false:forwardCallInfoObj.getRedirectNum(), 
                    (forwardCallInfoObj == null)?true:forwardCallInfoObj.getDialNum(),
                    lineObject.getMessagesNumber());
                else{
                    ConfigLog.callLogger.warn(getClass().getName(),"?","Button id " + lineObject.getButton() 
                        + " beyond supported range");
                }
            }
        } else{
            ConfigLog.callLogger.warn(getClass().getName(), "?", "Sip Line Object not present");
        }
    }
}//SipProfileConfig2
