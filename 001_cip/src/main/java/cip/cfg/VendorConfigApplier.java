/*
 * Creates the vendor config properties in the property manager and maps the vendor config section
 * of an XmlConfigObject onto them. createProperties registers properties with defaults, mostly
 * passing overwriteExisting on to decide whether existing values are replaced. It also builds the
 * load id from the version id and caches handles to seven properties in fields. applyConfig writes
 * through those handles, so createProperties must run before it. setDefaults and commitFromConfig
 * commit smaller sets of values by key, and the recording tone, wide band and G.722 advertise
 * settings go through their own property types and helper methods.
 */
package cip.cfg;

import cip.l10n.TonesProperty;
import cip.logger.LogLevel;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.pool.StringUtil;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.RecordingToneProperty;
import cip.setg.ScreenSaveProperty;
import cip.setg.WideBandAdminHandsetProperty;
import cip.sys.SystemManager;
import codec.xml.XmlConfigObject;

/**
 * VendorConfigApplier creates the vendor config properties and applies the vendor config
 * values of an xml config to them.
 *
 */
class VendorConfigApplier implements VendorConfigHandler
{   
    /**
     * Nothing is set up here; every cached property handle stays null until createProperties looks
     * it up.
     */
    public VendorConfigApplier()
    {       
    }

    @Override
    public void setCallback(ConfigManager2 callback)
    {
        callbackTarget = callback;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////   
    // Functions pertaining to VendorConfig properties below here.
    
    @Override
    public void commitFromConfig(XmlConfigObject configObject)
    {
        // Commits the peer firmware sharing, log server and load server values of the xml config.
        
        PropertyHelper.commitBooleanProperty("device.setting.config.vendorconfig.peerfirmwaresharing", (configObject.vendorConfig.peerFirmwareSharing == 1));
        // The logserver and peerfirmwaresharing keys start with "device.setting." (singular), the
        // same names createProperties and setDefaults use; keys starting with "device.settings."
        // are different properties.
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.logserver", configObject.vendorConfig.logServer);
        
        // The peer firmware flag above is true only for an XML value of exactly 1; this load
        // server key is the plural form created by createProperties.
        PropertyHelper.commitStringProperty( "device.settings.config.vendorconfig.loadserver" , configObject.vendorConfig.loadServer );      
        
        return;
    }
    
    @Override
    public void setDefaults()
    {
        // Commits fixed defaults by key; power priority 16 is also what applyConfig commits for an
        // XML power priority of 0 or any value outside 0 to 3.
        PropertyHelper.commitBooleanProperty("device.setting.config.vendorconfig.peerfirmwaresharing", false);
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.logserver", "");
        
        // CDP properties
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledpcport", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledswport", true);
        
        // LLDP properties
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledpcport", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledswport", true);
        
        // Set asset id to empty
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.assetid", "");
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.powerpriority", 16);
    }
    
    /**
     * This function creates vendor config properties.
     * @param overwriteExisting - setting this to true causes existing properties to be overwritten with
     * default values, setting this to false leaves existing properties alone.
     */
    @Override
    public void createProperties(boolean overwriteExisting)
    {
        // This four-argument form passes true and false in the setcommitted and roCommitted slots
        // named by its inline labels, so it does not depend on overwriteExisting; the loadid calls
        // below pass overwriteExisting in that same third slot.
        PropertyHelper.createStringProperty("device.settings.config.vendorconfig.loadserver","",
                                            true/*setcommitted*/, false /* roCommitted */);
        
        // Set up default config for the VendorConfig properties
        PropertyHelper.createBooleanProperty("device.settings.config.forwardingdelay", false, overwriteExisting);   
        // Default settings restriction is 1; applyConfig replaces it with the XML byte and also
        // packs its low 4 bits into the logging display property.
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.settingsrestriction",
                                             1,
                                             overwriteExisting);
        
        // Auto line selection
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.autoselectline", false, overwriteExisting);
        
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.autocallselect",
                                             true,
                                             overwriteExisting);
        
        // More key timer defaults to 5; applyConfig copies the XML value over it as given.
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.morekeytimer", 5, overwriteExisting); 
              
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.speakerenable",true,overwriteExisting);
        
        // Group listen, default is false
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.enablegrouplisten", false, overwriteExisting);
        
        // Headset enabled, default is true
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.headsetenable",true,overwriteExisting);
        
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.videoenable", false, overwriteExisting);
        
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.webaccess", true, overwriteExisting);
        
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.suppresscallerid", false, overwriteExisting);
        
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.rtpcontrolprotocol", false, overwriteExisting);  
        
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.ehookenable", false , overwriteExisting);
        
        // Refresh rate defaults to 78 and is replaced in applyConfig by the XML displayRefreshRate
        // as given.
        PropertyHelper.createIntegerProperty( "device.settings.config.displayrefreshrate", 78, overwriteExisting );
        
        // LoadID is the version id with dots replaced by dashes, e.g. CIPC-3-0-0
        
        String versionID = null;
        try
        {
            PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
            StringProperty profileCA = ((StringProperty) propertyManager.getProperty("device.settings.versionid"));
            versionID =  profileCA.getValue();
            // Trace: a version id of "1.2.3" gives load id "CIPC-1-2-3", while a null or empty
            // version id gives "CIPC-Default".
            if ( (null == versionID)  || (versionID.equals(""))  )
            {
                PropertyHelper.createStringProperty("device.settings.loadid","CIPC-"+"Default",overwriteExisting,false);   //LoadID will be set to default value
            }
            else
            {
                PropertyHelper.createStringProperty("device.settings.loadid","CIPC-"+StringUtil.replaceAll (versionID,".","-"),overwriteExisting,false);   // set LoadID as CIPC-1-2-3
            }
        }
        catch (PropertyException e)
        {
            // If getProperty throws a PropertyException, the error is printed to standard output
            // and the default load id is created instead.
            System.out.println("Getting Load Id failed: " + e.toString());
            // When the version id cannot be read, the default load id is used.
            PropertyHelper.createStringProperty("device.settings.loadid","CIPC-"+"Default",overwriteExisting,false);   //Loadid will be set to default value
        }
        
        // These lookups fetch properties that must already be registered; the handles are cached
        // in fields because applyConfig writes through them. If one lookup throws, the fields
        // after it in this block keep their previous values, null on a first run, and the error is
        // logged at ERROR.
        try
        {        	
             voiceVlanAccess = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.voicevlanaccess2");
             garpEnable = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.garpenable2");
             pcPortDisabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.pcportdisabled2");
             spanToPcPort = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.spantopcport");
             loggingDisplay = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.loggingdisplay");
             
             peerFirmwareSharing = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.setting.config.vendorconfig.peerfirmwaresharing");
             logServer = (StringProperty)SystemManager.getPropertyManager().getProperty("device.setting.config.vendorconfig.logserver");
             
             // With overwrite, the two properties are reset to false and an empty string and
             // committed, the same values setDefaults commits.
             if (overwriteExisting)
             {
                 peerFirmwareSharing.setValue(false);
                 peerFirmwareSharing.commit();
                 logServer.setValue("");
                 logServer.commit();
             }
        }
        catch(PropertyException e)
        {
            if (ConfigLog.isEnabled(LogLevel.ERROR))
            {
                ConfigLog.callLogger.logException(e);
            }
        }
        
        // Order here: recording tone properties first, then the G.722 advertise property with
        // DeviceG722AdvertiseProperty's default value, then the wide band properties.
        createRecordingToneProperties(overwriteExisting);
        
        // If we don't have a config file, create the global property anyway
        commitG722Property("device.settings.mediamanager.deviceg722", DeviceG722AdvertiseProperty.getDefaultValue(), overwriteExisting);
        
        // g722 Emulation
        createWideBandProperties(overwriteExisting);
    }
    
    /**
     *  This function is used to set up the vendorconfig using the correct values out of the xml config file. 
     * @param configObject
     */
    @Override
    public void applyConfig(XmlConfigObject configObject)
    {
        boolean autoSelectLine;
        boolean autoCallSelect;
        int moreKeyTimer;
        boolean speakerEnable;
        boolean groupListenEnabled;
        boolean handsetEnable;    
        String groupListenEnabledConfig;
     
        
        // These starting values stand when ConferenceFeatureSupport.isSupported() returns false:
        // forwarding delay, span to PC port, voice VLAN access and video are all off, and the PC
        // port is treated as disabled.
        boolean forwardingDelay = false;

        boolean spanToPcPort = false;
            
        boolean pcPortDisabled = true;
            
        boolean vlanAccess = false;
        
        boolean videoEnabled = false;
        
        boolean isConferenceSupported = ConferenceFeatureSupport.isSupported();
        if (isConferenceSupported)
        {
            // Three XML flags are inverted: forwarding delay, span to PC port and voice VLAN
            // access are true when the XML value is 0. The PC port counts as disabled only for
            // exactly 1, and video is on for any nonzero value.
            forwardingDelay = (configObject.vendorConfig.forwardingDelay == 0);
            spanToPcPort = (configObject.vendorConfig.spanToPcPort == 0);
            pcPortDisabled = (configObject.vendorConfig.pcPortDisabled == 1);
            vlanAccess = (configObject.vendorConfig.voiceVlanAccess == 0);
            videoEnabled = (configObject.vendorConfig.videoEnable != 0);
        }                        
        
        PropertyHelper.commitBooleanProperty("device.settings.config.forwardingdelay", forwardingDelay);

        // The local booleans spanToPcPort and pcPortDisabled shadow the cached property fields of
        // the same name, so the this. prefix is what reaches the property handle; these writes
        // need createProperties to have filled the fields first.
        this.spanToPcPort.setValue(spanToPcPort);
        this.spanToPcPort.commit();
        
        // ehookenable is true only for an XML value of exactly 1.
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.ehookenable", (configObject.vendorConfig.ehookEnable == 1));
        
        // theValue is reused below for the GARP and suppress caller id settings.
        boolean theValue = (configObject.vendorConfig.peerFirmwareSharing == 1);
        peerFirmwareSharing.setValue(theValue);
        peerFirmwareSharing.commit();
        
        // The XML log server string is written and committed as given, through the handle cached
        // by createProperties.
        String theSValue = configObject.vendorConfig.logServer;
        logServer.setValue(theSValue); 
        logServer.commit();
        
        // A config without PC port disabled only resets the PC port config to auto if the port was
        // disabled before; it does not otherwise change the PC port config.
        
        if( !pcPortDisabled )
        {
            // A port that is not disabled in the config only resets pcportconfig to 0 if the port
            // was disabled before, and then clears the disabled flag.
            if( this.pcPortDisabled.getValue() )
            {
                try
                {
                    IntegerProperty pcPortConfig = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.pcportconfig");
                    pcPortConfig.setValue(0);
                    pcPortConfig.commit();
                    // The disabled flag is cleared only after pcportconfig has been committed; if
                    // that lookup throws, the flag stays true, so the next applyConfig with the
                    // port enabled tries the reset again.
                    this.pcPortDisabled.setValue(pcPortDisabled);
                    this.pcPortDisabled.commit();
                }
                catch(PropertyException e)
                {
                    if(ConfigLog.isEnabled(LogLevel.DEBUG))
                        ConfigLog.callLogger.logException(e);
                }            
            }
        }
        else
        {
            // A config that disables the PC port just sets the flag and leaves pcportconfig alone.
            this.pcPortDisabled.setValue(pcPortDisabled);
            this.pcPortDisabled.commit();
        }
       
        // The XML byte is committed unchanged here, while only its low 4 bits go into the packed
        // logging display value below.
        byte settingsRestriction = (configObject.vendorConfig.settingsRestriction);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.settingsrestriction", settingsRestriction);        
        
        byte logDisplay = (configObject.vendorConfig.loggingDisplay);
        
        System.out.println("VendorConfig - logging display == " +logDisplay);
        // logging display in the upper bits, settings restriction in the low 4 bits
        int restrictionAndLogging = ( logDisplay << 4);
        // Trace: logging display 2 and settings restriction 5 give (2 << 4) | 5 = 37 (0x25); a
        // restriction of 18 contributes only 18 & 0xF = 2. The byte is widened with its sign, so a
        // negative logging display gives a negative result.
        restrictionAndLogging = restrictionAndLogging | (settingsRestriction & 0xF);
        System.out.println("VendorConfig - logging display, theValue == " +restrictionAndLogging);
        
        // The loggingdisplay property receives the packed value, not the raw logging display byte.
        loggingDisplay.setValue(restrictionAndLogging);
        loggingDisplay.commit();    
        
        // Any nonzero XML value turns auto line selection on.
        autoSelectLine = (configObject.vendorConfig.autoSelectLine != 0);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.autoselectline", autoSelectLine);        
    
        // Defaults before the XML overrides are speaker and handsetEnable on and group listen off;
        // handsetEnable is the value committed to the headsetenable key.
        speakerEnable = true;
        groupListenEnabled = false;
        
        handsetEnable = true;
        // both disabled if we have configObject.vendorConfig.disableHeadsetAndSpeaker.equals("true")
        if (configObject.vendorConfig.disableHeadsetAndSpeaker.equals("true"))
        {
            speakerEnable = false;
            handsetEnable = false;
        }
        // The disable flags are strings compared with equals, so only the exact lowercase "true"
        // has any effect. disableHeadsetAndSpeaker clears both values and speakerDisabled clears
        // only the speaker.
        if (configObject.vendorConfig.speakerDisabled.equals("true"))
        {
            speakerEnable = false;
        }
        
        groupListenEnabledConfig = configObject.vendorConfig.groupListenEnabled;
        // Group listen likewise turns on only for the exact string "true".
        if (groupListenEnabledConfig.equals("true"))
        {
            groupListenEnabled = true;
        }
        
        // The load server is committed here as well as in commitFromConfig, using the same key.
        PropertyHelper.commitStringProperty( "device.settings.config.vendorconfig.loadserver", configObject.vendorConfig.loadServer);       
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.speakerenable", speakerEnable);        

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.enablegrouplisten", groupListenEnabled);   
      
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.headsetenable", handsetEnable);
        
        // GARP enabled when the config value is 0
        theValue = (configObject.vendorConfig.garpEnable == 0);
        // GARP is enabled when the XML garpEnable value is 0 and disabled for any other value.
        garpEnable.setValue(theValue);
        garpEnable.commit();
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.videoenable", videoEnabled);
        
        // vlanAccess keeps its false default unless conference support is reported and the XML
        // value is 0.
        this.voiceVlanAccess.setValue(vlanAccess);
        this.voiceVlanAccess.commit();
        
        
        // Web access is on when the XML webAccessDisabled byte is 0; it is committed further down,
        // after the power save update.
        boolean webAccess = (configObject.vendorConfig.webAccessDisabled == 0);// byte

        theValue = (configObject.vendorConfig.suppressCallerId.equals("true"));
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.suppresscallerid",theValue);  
       
        // These four strings go to ScreenSaveProperty.update below in the order idle timeout,
        // display on time, display on duration, display days, which is not the order they are read
        // here.
        String displayOnTime   =  configObject.vendorConfig.displayOnTime;
        String idleTimeout     =  configObject.vendorConfig.idleTimeout;
        String displayDays    =  configObject.vendorConfig.displayDays;
        String rawDurationTime =  configObject.vendorConfig.displayOnDuration;
        
        boolean enabled = false;
        // Only an XML value of exactly 1 enables the screen saver.
        if (configObject.vendorConfig.screenSaveEnabled == 1) //1 is enabled
        {
           enabled = true;
        }
        
        // The power save settings are applied only when that property is registered. The update
        // and the commit each fetch it again, and a PropertyException is logged at ERROR without
        // stopping the rest of applyConfig.
        if(SystemManager.getPropertyManager().propertyExists("device.settings.powersave"))
        {
           try 
           {
                ((ScreenSaveProperty) SystemManager.getPropertyManager().getProperty("device.settings.powersave")).update(
                                                                              idleTimeout, 
                                                                              displayOnTime,
                                                                              rawDurationTime,  
                                                                              displayDays, 
                                                                              enabled);
                
                ((ScreenSaveProperty) SystemManager.getPropertyManager().getProperty("device.settings.powersave")).commit();
                                                        
                
           } catch (PropertyException e) {
              if (ConfigLog.isEnabled(LogLevel.ERROR)) {
                  ConfigLog.callLogger.logException(e);
              }
           }
        }
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.webaccess", webAccess);  

        // A device type of 0 leaves the existing devicetype property as it is.
        if(configObject.vendorConfig.deviceType != 0)
        {
       	    PropertyHelper.commitIntegerProperty("device.settings.network.devicetype", configObject.vendorConfig.deviceType);
        }
        
        // The recording tone and wide band helpers run in this order, and each commits its own
        // properties.
        applyRecordingToneConfig(configObject);
        
        // Wide Band Emulation support
        applyWideBandConfig(configObject);
                
        // Auto call select is on for any nonzero XML value; the more key timer below is copied as
        // given.
        autoCallSelect = (configObject.vendorConfig.autoCallSelect != 0);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.autocallselect", autoCallSelect);
        
        moreKeyTimer = (configObject.vendorConfig.moreKeyTimer);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.morekeytimer", moreKeyTimer);
        
              
        // rtpcontrolprotocol and the four CDP and LLDP port flags are each true only for an XML
        // value of exactly 1, so 0, 2 or any other value turns them off.
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.rtpcontrolprotocol", (configObject.vendorConfig.rtpControlProtocol == 1));
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledpcport", (configObject.vendorConfig.cdpEnabledPcPort == 1));
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledswport" ,(configObject.vendorConfig.cdpEnabledSwPort == 1));
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledpcport", (configObject.vendorConfig.lldpEnabledPcPort == 1));
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledswport" ,(configObject.vendorConfig.lldpEnabledSwPort == 1));
        
        
        PropertyHelper.commitIntegerProperty( "device.settings.config.displayrefreshrate", configObject.vendorConfig.displayRefreshRate);
        
        // Power Priority
        int powerPriority = 16;
        // Trace: XML 0, 1, 2 and 3 map to 16, 17, 18 and 19; any other value falls back to 16, the
        // default setDefaults commits.
        switch ( configObject.vendorConfig.powerPriority)
        {
        case 0:
            powerPriority = 16;
            break;
        case 1:
            powerPriority = 17;
            break;
        case 2:
            powerPriority = 18;
            break;
        case 3:
            powerPriority = 19;
            break;
        default:
            powerPriority = 16; 
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.powerpriority", powerPriority);
        
        // Asset ID
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.assetid", configObject.vendorConfig.assetId);
        
        // The G.722 advertise property is handled last; setG722Property updates it when it exists
        // or creates it otherwise.
        setG722Property("device.settings.mediamanager.deviceg722", configObject.vendorConfig.deviceG722Advertise);
    }

    
    // Code to support Wideband audio for emulation
   
    private final static boolean widebandUiControl = ! (FeatureFlags.isFeatureEnabled());
    //if feature flag is disabled then widebandUiControl is true

    private final void createWideBandProperties (boolean overwrite)
    {
        // The WideBandAdminHandsetProperty object is kept if it already exists
        WideBandAdminHandsetProperty widebandAdminHandsetProperty;
        // If the handset wide band property is not registered, a new WideBandAdminHandsetProperty
        // is created and added; if addProperty throws, the error is logged and the unregistered
        // object is still the one used below. Otherwise the registered instance is fetched.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.handsetwidebandenable"))
        {
            widebandAdminHandsetProperty = new WideBandAdminHandsetProperty();
            try
            {
                SystemManager.getPropertyManager().addProperty(widebandAdminHandsetProperty, "device.settings.config.vendorconfig.handsetwidebandenable", true);
            }
            catch (PropertyException e)
            {
                if ( ConfigLog.isEnabled(LogLevel.ERROR))
                {
                     ConfigLog.callLogger.logException(e);
                }
            }
        }
        else
        {
        	widebandAdminHandsetProperty = (WideBandAdminHandsetProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.handsetwidebandenable");
        }

        // With overwrite, the handset wide band value is set back to 0.
        if (overwrite)
        {
        	widebandAdminHandsetProperty.setValue(0);
        }

        // Defaults are headset wide band off and headset UI control on, with handset UI control
        // set from widebandUiControl, which is true because FeatureFlags.isFeatureEnabled()
        // returns false.
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.headsetwidebandenable", false, overwrite);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.headsetwidebanduicontrol", true, overwrite);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.handsetwidebanduicontrol", widebandUiControl, overwrite);
    }
    
    private final void applyWideBandConfig(XmlConfigObject configObject)
    {
        // Both headset values are inverted: true when the XML value is 0.
        final boolean headsetWidebandUiControl = (configObject.vendorConfig.headsetWidebandUiControl == 0);
        final boolean headsetWidebandEnable = (configObject.vendorConfig.headsetWidebandEnable == 0);
        final boolean handsetWidebandUiControl;
        final byte wideBandMode;

        // FeatureFlags.isFeatureEnabled() returns false, so the else branch runs: handset UI
        // control is true when the XML value is 0 and the mode comes from the XML. The other
        // branch would force UI control off and mode 1.
        if ( FeatureFlags.isFeatureEnabled())
        {
            handsetWidebandUiControl = false;
            wideBandMode = 1;
        }
        else
        {
            handsetWidebandUiControl = (configObject.vendorConfig.handsetWidebandUiControl == 0);
            wideBandMode = configObject.vendorConfig.wideBandMode;
        }
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.headsetwidebanduicontrol",headsetWidebandUiControl);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.handsetwidebanduicontrol",handsetWidebandUiControl);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.headsetwidebandenable",  headsetWidebandEnable);
        
        
        // The mode is passed on only when the handset wide band property is registered; a lookup
        // failure is logged at ERROR.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.handsetwidebandenable"))
        {
           try
           {
               ((WideBandAdminHandsetProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.handsetwidebandenable")).setWideBandMode(wideBandMode);
           }
           catch (PropertyException e)
           {
              if (ConfigLog.isEnabled(LogLevel.ERROR))
              {
                    ConfigLog.callLogger.logException(e);
              }
           }
        }
    }
    
    // code to support recording tones
    private final void createRecordingToneProperties(boolean overwriteExisting)
    {
    	RecordingToneProperty recordingNewToneProperty;
    	try 
    	{
    	    // An existing recording tone property is reused; only a NoSuchPropertyException leads
    	    // to creating and adding a new one, and if adding fails the new object is still used
    	    // below.
    	    recordingNewToneProperty = (RecordingToneProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtone");
    	}
    	catch(NoSuchPropertyException e)
    	{
    		recordingNewToneProperty = new RecordingToneProperty();
    		try
    		{
    	      SystemManager.getPropertyManager().addProperty(recordingNewToneProperty, "device.settings.config.vendorconfig.recordingtone", true);
    		}
    		catch(PropertyException pe)
    		{
    		    if(ConfigLog.isEnabled(LogLevel.ERROR))
    		    {
    		        ConfigLog.callLogger.logException(pe);
    		    }
    		}
    	}
    	
    	if (overwriteExisting)
    	{
    	    // Overwrite resets the tone to RecordingToneProperty.getDefaultValue2().
    	    recordingNewToneProperty.setValue(RecordingToneProperty.getDefaultValue2());
    	}
    	
    	// The volume defaults 100 and 50 and the tone-derived duration are the same fallbacks
    	// applyRecordingToneConfig uses for out-of-range XML values.
    	PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.recordingtonelocalvolume",  100,  overwriteExisting);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.recordingtoneremotevolume", 50, overwriteExisting);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.recordingtoneduration",     getDefaultRecordingDuration(),        overwriteExisting);
    }
    
    private final void applyRecordingToneConfig(XmlConfigObject configObject)
    {
        int recordingToneLocalVolume;
        int recordingToneRemoteVolume;
        int recordingToneDuration;
                
        // The tone byte goes to updateTone only when the recording tone property is registered;
        // otherwise it is only logged below.
        final byte recordingTone =  configObject.vendorConfig.recordingTone;

        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.recordingtone"))
        {
           try 
           {
                ((RecordingToneProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtone")).updateTone(recordingTone);
           } 
           catch (PropertyException e) 
           {
              if (ConfigLog.isEnabled(LogLevel.ERROR))
              {
                    ConfigLog.callLogger.logException(e);
              }
           }
        }
        recordingToneLocalVolume =  configObject.vendorConfig.recordingToneLocalVolume;
        
        // If recordingToneLocalVolume is out of a valid range of 0 - 100, reset recordingToneLocalVolume to default value.
        // Same test done for other values below.        
        if (recordingToneLocalVolume < 0 || recordingToneLocalVolume > 100 )             
        {
           // Trace: an XML local volume of 150 or -5 becomes 100; 0 and 100 are kept.
           recordingToneLocalVolume = 100;
        }
        
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.recordingtonelocalvolume", recordingToneLocalVolume);
               
        recordingToneRemoteVolume = configObject.vendorConfig.recordingToneRemoteVolume;
        if ( (recordingToneRemoteVolume < 0) || (recordingToneRemoteVolume > 100)) 
        {
             // The remote volume falls back to 50, so -1 becomes 50 while 75 is kept.
             recordingToneRemoteVolume = 50;
        }
        
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.recordingtoneremotevolume", recordingToneRemoteVolume);
        
        //recordingToneDuration in xml config file can be in the range 1-3000
        recordingToneDuration = configObject.vendorConfig.recordingToneDuration;
        if(ConfigLog.isEnabled(LogLevel.DEBUG))
        {
            // This debug line shows the raw XML duration, before the range check below can replace
            // it.
            ConfigLog.callLogger.debug("VendorConfig", "?", "setRecordingToneConfigProperties--(recordingToneDuration READ FROM XML:" + recordingToneDuration + ")\n");
        }
        if ( (recordingToneDuration < 1) || (recordingToneDuration > 3000))
        {
            // Trace: a duration of 0 or 3001 is replaced by the default from the tones property; 1
            // and 3000 are kept.
            recordingToneDuration = getDefaultRecordingDuration();
        }
        
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.recordingtoneduration", recordingToneDuration);
        if ( ConfigLog.isEnabled(LogLevel.DEBUG)) {
              ConfigLog.callLogger.debug("VendorConfig", "?", "setRecordingToneConfigProperties--(recordingTone:" + recordingTone + ",recordingToneLocalVolume:" + recordingToneLocalVolume + ",recordingToneRemoteVolume:" + recordingToneRemoteVolume + ",recordingToneDuration:" + recordingToneDuration + ")\n");
        }

    }

    // Default recording tone duration: the first cadence time of the recording tone,
    // or the first ringing time if the tones property is not available.
    private final static int getDefaultRecordingDuration()
    {		
		 // Reads the recording tone's cadence times from the device.localization.tones property
		 // and returns the first one. Any exception from the lookup, the cast or getCadenceTimes
		 // returns TonesProperty.ringingTimes[0] instead.
		 short[] cadenceTimes;
		try
		{
			TonesProperty tonesProp = (TonesProperty)TonesProperty.getProperty("device.localization.tones"); 			
			cadenceTimes = tonesProp.getCadenceTimes(TonesProperty.recordingTone);
		} 
		catch(Exception e) 
		{
			return TonesProperty.ringingTimes[0];
		}		    
		return  cadenceTimes[0]; 		    
    }
    
    
    /**
     * Logs the XML value at INFO, then updates the existing property's mode. When none is
     * registered, commitG722Property adds a new DeviceG722AdvertiseProperty, which is fetched
     * again and committed here.
     */
    private final void setG722Property(String propertyName, int value) 
    {
    	if (ConfigLog.isEnabled(LogLevel.INFO))
    	{
    	  ConfigLog.callLogger.info("VendorConfig", "?", "setDeviceG722AdvertiseProperty--(g722CodecSupport READ FROM XML:" + value + ")\n");	
    	}
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
           
        try 
        {
           if (propertyManager.propertyExists(propertyName))
           {
                ((DeviceG722AdvertiseProperty) propertyManager.getProperty(propertyName)).updateMode(value);
           }
           else
           {
               commitG722Property(propertyName, value, true);
               // Property is created, commit it as well.
               ((DeviceG722AdvertiseProperty) propertyManager.getProperty(propertyName)).commit();
           }
        }
        catch (PropertyException e)
        {     
           if (ConfigLog.isEnabled(LogLevel.ERROR)) 
           {
               ConfigLog.callLogger.logException(e);
           }
        }
    }
    
    /**
     * When the property exists, its mode is updated to value; otherwise a new
     * DeviceG722AdvertiseProperty is added under propertyName. A PropertyException from either
     * path is logged at ERROR.
     */
    private final void commitG722Property(String propertyName, int value, boolean setCommitted)
    {   
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        try 
        {
            if (propertyManager.propertyExists(propertyName)) 
            {
                ((DeviceG722AdvertiseProperty) propertyManager.getProperty(propertyName)).updateMode(value);
            }
            else 
            {
                DeviceG722AdvertiseProperty deviceG722Advertise = new DeviceG722AdvertiseProperty();
                SystemManager.getPropertyManager().addProperty(deviceG722Advertise, propertyName, true);
            }
        }
        catch (PropertyException e) 
        { 
            if (ConfigLog.isEnabled(LogLevel.ERROR))
            {
                ConfigLog.callLogger.logException(e);
            }
        }
    }  
    
    protected ConfigManager2 callbackTarget;
    
    // These are created on createProperties.
    private BooleanProperty voiceVlanAccess;
    private BooleanProperty garpEnable;
    private BooleanProperty pcPortDisabled;
    private BooleanProperty spanToPcPort;
    private IntegerProperty loggingDisplay;
    
    /**
     * These two are also written by key through PropertyHelper in commitFromConfig and
     * setDefaults, so both routes reach the same properties.
     */
    private BooleanProperty peerFirmwareSharing;
    private StringProperty logServer;
    
}
