/*
 * Runs the management side of SIP call control as a state machine kept in the integer mgmtState,
 * which nearly every entry point reads and many rewrite. A finished config download reaches
 * onCfgDownloadDone, which may fetch dial-plan and softkey files and then calls refreshScreen.
 * refreshScreen puts the line plane in service, adds feature keys from the sipline properties and
 * starts or restarts native call control, and setLineState then moves state 4 to 5 (registered).
 * Failover and fallback indications pass through states 6, 7 and 8, with KPML, the softkey set and
 * the dial plan saved before and restored after. Versions announced by the proxy can force a soft
 * reset that waits in state 10 or 11 until dismissPrompt either re-downloads changed files or
 * deactivates config.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallAgentKeys;
import callagent.CallAgentLineItem;
import callagent.CallAgentPeer;
import callagent.CallForwardType;
import callagent.ForwardProperty;
import callagent.IndexedRecord;
import callagent.ResetReason;
import cip.cfg.ConfigCallbacks;
import cip.cfg.ConfigLimits;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.pool.ObjectList;
import cip.pool.StringUtil;
import cip.pool.Tokenizer;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.ByteProperty;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.tftp.TftpServiceApi;

/**
 * Implements CcDisplayListener, but several overrides carry management events: for example
 * setCallState handles a registration failover indication and setHoldState a fallback indication.
 * Go by each body and its log text, not by the listener method name.
 */
final class SipCcManager implements CcDisplayListener
{
    private int             mgmtState;           // current state of the subsystem
    private boolean         inService;           // is subsystem in-service ? (vs. OOS)
    private boolean         ccStarted;           // is call control subsystem started ? 
    private int             ccMode;              // is call control in use - note: not same as mgmtState
    private CallAgentId     callHandle;          // Handle to refer to the status item
    private String          defaultStatusText;   // default status text
    private String          customStatusText;    // detailed status string, provided by CC
    /**
     * Copied from the registerwithproxy property on each config download. When it is false,
     * setLineState in state 4 completes registration on any line notification, not only on a
     * registered one.
     */
    private boolean         registerWithProxy;
    /**
     * Failover target recorded by setCallState and cleared by setHoldState. A value of 1 makes
     * onReadyInFailover take the interface out of service; any other value makes it reinitialise
     * the line plane in place.
     */
    private int             regFailoverTarget;
    /**
     * Fallback target recorded by setHoldState and cleared by setCallState. refreshScreen sends
     * the fallback response only when no failover target is set and this one is nonzero.
     */
    private int             regFallbackTarget;    
    private int             privacyLine;         // line used for the privacy feature key, 0 if none
    private int             dndLine;             // line used for the dnd feature key, 0 if none
    /**
     * Versions announced through showDialog. onCfgDownloadDone compares them in state 2, and
     * dismissPrompt passes them on after a version-sync shutdown. clearRequestedVersions empties
     * them after refreshScreen restarts from state 3 or 2.
     */
    private String          requestedSkVersion;
    private String          requestedDpVersion;
    private String          requestedCfgVersion;
    /**
     * KPML value saved by suspendKpml(true) before a failover. The value -1 means nothing is
     * saved; restoreKpml2 writes the saved value back and returns the field to -1.
     */
    private int             savedKpml;
    /**
     * Set by saveFailoverState and cleared by restorePreFailoverState2, so a saved failover state
     * is restored at most once.
     */
    private boolean         needsRestore;
    /**
     * Makes the next re-download ignore version comparisons. It is set when no previous softkey
     * set or dial plan can be restored, or on the first switch of ccMode from -1 to 1.
     * onCfgDownloadDone clears it once it has been used in state 2.
     */
    private boolean         forceDownload;
    /**
     * Cause handed to shutdownCC. showDialog sets 100 for a version mismatch, and getReasonInfo2
     * resets it to 0 after building the reason text.
     */
    private int             restartCause;
    /**
     * Bit mask of mismatched versions (1 config, 2 softkey, 4 dial plan). showDialog builds it and
     * getReasonInfo2 consumes it.
     */
    private int             versionMismatchType;
    
    final SipCcAdapter      adapter;    
    
    SipCcManager(final SipCcAdapter adapt)
    {
        adapter = adapt;
        mgmtState = 0;
        inService = false;
        ccStarted = false;
        // Starts at -1 so setRingVolume can detect the first switch into mode 1 and force a
        // download. onReadyForSoftReset sets it back to -1 for the same reason.
        ccMode = -1;
        // Fixed handle of the status item. updateStatusDisplay and setEnabled write status text
        // against it, and selectHomeKeySet selects the HOME key set for it.
        callHandle = new IndexedRecord(0);
        defaultStatusText = Phrases.getPhrase(119);
        customStatusText = null;
        registerWithProxy = true;
        regFailoverTarget = 0;
        regFallbackTarget = 0;
        privacyLine = 0;
        dndLine = 0;
        requestedSkVersion = null;
        requestedDpVersion = null;
        requestedCfgVersion = null;
        savedKpml = -1;
        needsRestore = false;
        forceDownload = false;
        restartCause = 0;
        versionMismatchType = 0;
    }
    //-------------------------------------------------------------------------------   
    //--------- subroutines called from various public routines above -----------------
    //-------------------------------------------------------------------------------
    
    //---------- adds the feature keys of all configured lines --------
    // ---------- intercom and directed park lines are skipped on failover re-init ----------
    private int configureLines(boolean reinitFo)
    {
        // Walks line indices 1 through ConfigLimits.getMaxHeldCalls() and dispatches on each
        // line's featureid. A missing featureid skips only that index, and the result is always 0.
        for (int i=1; i<=ConfigLimits.getMaxHeldCalls(); i++)
        {
            IntegerProperty featureProperty = null;
            try
            {
                // Keys follow the pattern device.settings.config.sipprofile.sipline<i>.<name>. A
                // NoSuchPropertyException is logged and then treated like a null property.
                featureProperty = (IntegerProperty) adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featureid");
            }catch(NoSuchPropertyException npe) 
            {
                SipccLog.logger.warn(this.getClass().getName(), " ", "No such property exception");                
            }            
            if (null == featureProperty) 
            {
                if (SipccLog.isLoggable(LogLevel.DEBUG))
                    SipccLog.logger.debug(this.getClass().getName(), " ", "could not get one of the line feature property");
            }
            else
            {
                // Feature ids 2, 9, 19, 20, 21, 22, 23 and 130 each map to one add or configure
                // method; any other id adds no key.
                switch (featureProperty.getValue()) 
                {
                    case 2:
                        addBlfLine(i);
                        break;
                    case 9:
                        addCallingLine2(i);
                        break;
                    case 19:
                        configurePrivacyLine(i, false);
                        break;
                    case 20:
                        addServiceUriLine(i);
                        break;
                    case 21:
                        addSpeedDialKey(i);
                        break;
                    case 22:
                        if (!reinitFo)  
                            addDParkBlfLine(i);
                        break;
                    case 23:
                        if (!reinitFo)  
                        {
                            // The intercom previous-kind argument is the line index minus one
                            // here, while setLineDetail derives it from its lineId argument
                            // instead.
                            addIntercomLine2(i, i-1, false);
                        }
                        break;
                    case 130:
                        configureDndLine(i, false);
                        break;
                    default:
                        break;
                }
            }
        }
        return 0;
    }    
    
    //-----------------------------------------------------------------------
    // initialize the line plane: puts the mgmt interface in service, checks
    // for minimal config and adds the line feature keys. if minimal config
    // is missing, out of service is shown and the retry timer is started.
    //-----------------------------------------------------------------------    
    private int initializeLinePlane2(boolean reinitFo)
    {
        // Starts the mgmt sink service and sets inService before the config check, so a failed
        // check still leaves the interface marked in service. Returns -1 when minimal config fails
        // and 0 otherwise; refreshScreen and onReadyInFailover stop their sequence on -1.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "initializeLinePlane(): initializing line plane");
        adapter.mgmtSink.startService(32, 200);
        // Must be true before configureLines runs, because configurePrivacyLine, configureDndLine
        // and addBlfLine return at once while it is false.
        inService = true;
        SipccLog.logger.notice(this.getClass().getName(), " ", "initializeLinePlane(): Mgmt Interface is in Service now..");
        
        if (checkMinimalConfig() < 0)
        {
            // Show the status
            adapter.callControlStatusSink.notifyLine(Phrases.getPhrase(1056), 5);
            // The retry timer is scheduled with 30000, and the method returns before any feature
            // key is added.
            adapter.retryTimer.schedule(30000L, 1);
            return -1;
        }       

        // Show the status
        adapter.callControlStatusSink.notifyLineStateEx(Phrases.getPhrase(445), 600, 5, 1);
        // reinitFo is passed through so that a failover reinitialisation skips the directed park
        // and intercom keys.
        configureLines(reinitFo);
        
        return 0;
    }
       
    /**
     * A missing label property or null value leaves privacyLine unchanged. An empty label clears
     * privacyLine to 0 and adds no key. Any other label records i and draws the privacy key with
     * phrase 154 as its text, on or off according to featState; the label itself only decides
     * whether the key exists. setFeatureState calls back with the recorded line to redraw the key.
     * Nothing happens while out of service.
     */
    private void configurePrivacyLine( int i , boolean featState) 
    {
        StringProperty   featureLabelProperty = null;  
        if (!inService)
            return;
        try
        {
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel");
        }catch (NoSuchPropertyException f)
        {
            SipccLog.logger.info(this.getClass().getName(), " ", f.getMessage());
        }        
        
        if ((null == featureLabelProperty) || (null == featureLabelProperty.getValue()))
        {
            if (SipccLog.isLoggable(LogLevel.DEBUG))
                SipccLog.logger.debug(this.getClass().getName(), " ", "privacylabel or its value was a null ref");
            return;
        }          
        
        if (featureLabelProperty.getValue().equals(""))
        {
            if (SipccLog.isLoggable(LogLevel.DEBUG))
                SipccLog.logger.debug(this.getClass().getName(), " ", "privacylabel was an empty string");
            privacyLine = 0;
        }
        else
        {  
            privacyLine = i;
        
            adapter.mgmtSink.setDynamicFeature(i, i - 1, Phrases.getPhrase(154), 0, CallAgentLineItem.PRIVACY_KEY.intValue(), featState ? CallAgentLineItem.FEATURE_ON : CallAgentLineItem.FEATURE_OFF, 0, 0, 19);             
        }
    }
    
    /**
     * Mirrors configurePrivacyLine for the DND key. An empty label clears dndLine; a non-empty one
     * records i and draws the key with phrase 1029 and feature id 130. setSpeakerOn reuses the
     * recorded dndLine to redraw the key with a new state.
     */
    private void configureDndLine( int i , boolean featState) 
    {
        StringProperty   featureLabelProperty = null; 
        if (!inService)
            return;
        try
        {
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel");
        }catch (NoSuchPropertyException f)
        {
            SipccLog.logger.info(this.getClass().getName(), " ", f.getMessage());
        }
        
        if ((null == featureLabelProperty) || (null == featureLabelProperty.getValue())) {
            if (SipccLog.isLoggable(LogLevel.DEBUG))
            {
                SipccLog.logger.debug(this.getClass().getName(), " ", "dnd label or its value was a null ref");
            }
            return;
        }          

        if (featureLabelProperty.getValue().equals("")) {
            if (SipccLog.isLoggable(LogLevel.DEBUG))
            {
                SipccLog.logger.debug(this.getClass().getName(), " ", "dnd label was an empty string");
            }
            dndLine = 0;
        } else  {  
            dndLine = i;
        
            adapter.mgmtSink.setDynamicFeature(i,i-1,Phrases.getPhrase(1029), 0, CallAgentLineItem.DND_KEY.intValue(), featState ? CallAgentLineItem.FEATURE_ON : CallAgentLineItem.FEATURE_OFF, 0, 0, 130);             
        }
    }

    //--------------------------------------------------------------------------------------
    // adds a speed dial line.
    //--------------------------------------------------------------------------------------
    private void addSpeedDialKey (int i )
    {
        // Adds a speed-dial key only when the line's speeddialnumber is non-empty; a missing
        // property just returns. There is no inService check on this path. The key text comes from
        // getLineLabel, which falls back to the number and may write it into the featurelabel
        // property.
        StringProperty   speedDialNumberProperty = null;
        
        try
        {
            speedDialNumberProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".speeddialnumber");
        }catch (NoSuchPropertyException f)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "No such property exception");
        }    
        
        if (null == speedDialNumberProperty)
            return;        
        if(speedDialNumberProperty.getValue().compareTo("") != 0 ) 
        {
            String lineLabel = getLineLabel(i,speedDialNumberProperty.getValue());
            adapter.mgmtSink.setDynamicFeature(i, i - 1, lineLabel, 0, CallAgentLineItem.SPEED_DIAL_KEY.intValue(), CallAgentLineItem.STATE_IDLE, 0, 0, 21); 
        }
    }
    
    /**
     * Adds a directed-park BLF key in the call-key state. Both speeddialnumber and featurelabel
     * must exist, but the key text comes from getLineLabel. configureLines skips this call when
     * reinitialising after a failover.
     */
    private void addDParkBlfLine(int i) {
        StringProperty   speedDialNumberProperty = null;
        StringProperty   featureLabelProperty = null;
        try
        {
            speedDialNumberProperty =  (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".speeddialnumber");
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel");
        }catch (NoSuchPropertyException f)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "No such property exception");   
        }   
        
        if (null == speedDialNumberProperty ||  null == featureLabelProperty)
            return;
        
        SipccLog.logger.debug(this.getClass().getName(), "addDParkBlf speedDialNumber=" ,  speedDialNumberProperty.getValue()); 
        SipccLog.logger.debug(this.getClass().getName(), "addDParkBlf speedLabel=" , featureLabelProperty.getValue());
        
        if(speedDialNumberProperty.getValue().compareTo("") != 0 )
        {
            String lineLabel = getLineLabel(i,speedDialNumberProperty.getValue());
            adapter.mgmtSink.setDynamicFeature(i, i-1, lineLabel, 0, CallAgentLineItem.BLF_KEY.intValue(), CallAgentKeys.CALL_KEY, 0, 0, 22);
        }
    }
    
    /**
     * Adds a BLF speed-dial key through setSpeedDial and passes the configured label as it is, so
     * an empty label stays empty rather than falling back to the number. It is called from
     * configureLines and also from setLineDetail after that method rewrites the properties.
     */
    final void addBlfLine(int i ) 
    {
        StringProperty   speedDialNumberProperty = null;
        StringProperty   featureLabelProperty = null;
        
        if (!inService)
            return;
        
        try
        {
            speedDialNumberProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".speeddialnumber");
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel");            
        }catch (NoSuchPropertyException f)
        {
            SipccLog.logger.warn(this.getClass().getName(), " ", "No such property exception");                
        }
        if ( (null == speedDialNumberProperty) ||  (null == featureLabelProperty))
        {
            return;
        }
    
        if ((speedDialNumberProperty.getValue().compareTo("") != 0) )
            adapter.mgmtSink.setSpeedDial(i, i - 1,speedDialNumberProperty.getValue(), featureLabelProperty.getValue());
    }
    
    // builds the service uri, replacing each DEVICENAME token with the host name
    private void addServiceUriLine(int iterSegment) 
    {
        // Builds a service URI from the serviceuri property split on '#'. The tokens are joined in
        // order and any token equal to DEVICENAME is replaced by the string form of the hostname
        // property; the loop adds no separator of its own. A missing or empty serviceuri returns
        // before setUri. If a lookup throws after the label was fetched, setUri still runs with
        // whatever temp_buffer held at that point.
        StringProperty   speedDialNumberProperty = null;
        StringProperty   featureLabelProperty = null;
        String lineString = null;
        String temp_buffer = "";
        
        try
        {
            speedDialNumberProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + iterSegment + ".serviceuri");
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + iterSegment + ".featurelabel");
        
            if (null == speedDialNumberProperty ||  null== featureLabelProperty)
                return;
            lineString = speedDialNumberProperty.getValue();
            
            if (lineString.compareTo("") == 0 ) 
                return;
            
            String devicename;
            Tokenizer tokenizer = new Tokenizer(lineString, "#");
            devicename = SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
            final int numTokens = tokenizer.countTokens();
            String token = "";
            for (int i = 0; i < numTokens ; i++) 
            {
                token = (String)tokenizer.nextToken();
                if (token.equals("DEVICENAME"))
                    temp_buffer += devicename;
                else
                    temp_buffer += token;
            }
        }
        catch (NoSuchPropertyException f)
        {
            SipccLog.logger.warn(this.getClass().getName(), " ", f.getMessage());                
        }
        
        if (null == featureLabelProperty)
            return;
        
        adapter.mgmtSink.setUri(iterSegment, iterSegment - 1, featureLabelProperty.getValue(), temp_buffer);
    }

    
    /**
     * Adds an intercom line through addLine with kind 2, taking its label from displayname and
     * passing the four fcid flags. prevKind comes from the caller. On this path any missing
     * property aborts the whole method, and an empty line name adds nothing.
     */
    private void addIntercomLine2( int i , int prevKind, boolean featState) 
    {
        StringProperty   speedDialNumberProperty = null;
        StringProperty   lineNameProperty = null;   
        StringProperty   displayNameProperty = null;
        StringProperty   featureLabelProperty = null;
        BooleanProperty  callerNameFCIDProperty = null;
        BooleanProperty  callerNumberFCIDProperty = null;
        BooleanProperty  calledNumberFCIDProperty = null;
        BooleanProperty  redirectFCIDProperty = null;

        try
        {
            lineNameProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".name");
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel");
            displayNameProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".displayname");
            callerNameFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.callername");
            callerNumberFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.callernumber");
            redirectFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.redirectednumber");
            calledNumberFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.dialednumber");
            speedDialNumberProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".speeddialnumber");        
        }catch (NoSuchPropertyException f)
        {
            SipccLog.logger.warn(this.getClass().getName(), " ", "addIntercomLine(): No such property exception");
            return;
        }
             
        if ((null == lineNameProperty) || (null == featureLabelProperty) || (null == displayNameProperty))
        {
            return;
        }
        
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "addIntercomLine(): linex dn=" + lineNameProperty.getValue());
            
        // The line name is used as the directory number; an empty one means nothing is added.
        String num = lineNameProperty.getValue();        
        if (num.compareTo("") != 0 ) 
        {
            String label = displayNameProperty.getValue();
            adapter.mgmtSink.addLine(i, prevKind, label,
                    num, featureLabelProperty.getValue(), calledNumberFCIDProperty.getValue(), 
                    redirectFCIDProperty.getValue(), callerNumberFCIDProperty.getValue(), 
                    callerNameFCIDProperty.getValue(), featState, 2);            
        }    
    }

   
    //returns true while the mgmt interface is in service (calls and features allowed)
    boolean isServiceAvailable()
    {
        // True from initializeLinePlane2 until an out-of-service transition clears it: IP invalid,
        // config unprovisioned, soft reset, fallback, or failover to target 1.
        return inService;
    }

    //returns true if mgmt is already registered with sip proxy
    public boolean isRegistered() 
    { 
        // State 5 is set only by setLineState, and only while the state is 4.
        return(mgmtState == 5); 
    }
    
    private void addCallingLine2(int i)
    {
        StringProperty   lineNameProperty = null;
        StringProperty   featureLabelProperty = null;
        StringProperty   displayNameProperty = null;
        BooleanProperty  callerNameFCIDProperty = null;
        BooleanProperty  callerNumberFCIDProperty = null;
        BooleanProperty  calledNumberFCIDProperty = null;
        BooleanProperty  redirectFCIDProperty = null;
        String label = null;
        
        try
        {
            lineNameProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".name");
            featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featurelabel");
            displayNameProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".displayname");
            callerNameFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.callername");
            callerNumberFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.callernumber");
            redirectFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.redirectednumber");
            calledNumberFCIDProperty = (BooleanProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".fcid.dialednumber");     
        }catch (NoSuchPropertyException f)
        {
            SipccLog.logger.warn(this.getClass().getName(), " ", "addCallingLine(): No such property exception");
            return;
        } 
        
        if ((null == lineNameProperty) || (null == featureLabelProperty) || (null == displayNameProperty))
        {
            return;
        }
        
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "addCallingLine(): linex dn=" + lineNameProperty.getValue());  
        
        String num = lineNameProperty.getValue();        
        if (num.compareTo("") != 0 ) 
        {
           if (i == 1)
           {
               label = getPhoneLabel2(num);
           }
           else
           {
               label = displayNameProperty.getValue();
           }    
           adapter.mgmtSink.addLine(i, i - 1,  label, num , featureLabelProperty.getValue(),                 
                   calledNumberFCIDProperty.getValue(),  redirectFCIDProperty.getValue(), 
                   callerNumberFCIDProperty.getValue(),  callerNameFCIDProperty.getValue(), false, 1); 
        }
    }
    
    String getLineLabel(int lineId, String number) 
    {
        // Example: an empty label with number 5001 returns 5001. An empty label with a null number
        // logs an error and returns an empty string, and the property is left as it was.
        String lineLabel = "";
        
        StringProperty   labelProperty = 
            (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + lineId +
                                                                ".featurelabel");
        if ((null != labelProperty) && (labelProperty.getValue().compareTo("") != 0)) 
        {
            lineLabel = labelProperty.getValue();
        }
        else if (number != null) 
        {            
            // no label configured: use the dn as label and cache it in the local property copy
            lineLabel = number;
            // When no label is configured, the number itself becomes the label and is stored back
            // into the property when it exists.
            if (null != labelProperty)
                labelProperty.setValue(number);            
        } 
        else 
        {
            SipccLog.logger.error(this.getClass().getName(), " ", "getLineLabel: Null dn passed.LineLabel initialized to empty string");            
        }
        return lineLabel;
    }

    String getPhoneLabel2(String number) 
    {
        // Picks the phone label in this order: a non-empty phonelabel property, then the
        // externalnumbermask merged with the number, then the number itself. When a non-empty mask
        // is used, number must not be null, since its length is read.
        String label = null;
        String value = null;
        
        StringProperty   phoneLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.phonelabel");
        
        if ((null != phoneLabelProperty) && !(phoneLabelProperty.getValue().equals("")))
        {
            label =  phoneLabelProperty.getValue();
        } 
        else
        {
            StringProperty extMnsProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.externalnumbermask");
            if ((null != extMnsProperty ) &&( !extMnsProperty.getValue().equals(""))) 
            {                
                value = extMnsProperty.getValue();

                // we have a valid mask: each trailing X is replaced by the matching digit of the dn.
                StringBuffer maskBuffer = new StringBuffer(value);
                int maskLen = maskBuffer.length();
                int dnLen = number.length();
                // Using the shorter of the two lengths keeps both maskLen - i and dnLen - i at
                // zero or above.
                int replaceLen = ((dnLen < maskLen) ? dnLen : maskLen);
                
                if (SipccLog.isLoggable(LogLevel.DEBUG))
                    SipccLog.logger.debug(this.getClass().getName(), " ", "getPhoneLabel:extMask="+ value+"dnLen="+dnLen+" MaskLen="+maskLen+" replaceLen="+replaceLen);
                // Walks the last replaceLen positions from the right, and every X there takes the
                // number's character at the same distance from its end. Example: mask 55XX with
                // number 123456 gives replaceLen 4; positions 3 and 2 become 6 and 5, positions 1
                // and 0 are not X, so the label is 5556. Mask 408555XXXX with number 1234 gives
                // 4085551234.
                for (int i = 1; i<= replaceLen; ++i) 
                {
                    if ((maskBuffer.charAt(maskLen - i) == 'X'))
                    {
                        maskBuffer.setCharAt((maskLen - i), number.charAt(dnLen - i));
                    }
                }
                if (SipccLog.isLoggable(LogLevel.INFO))
                    SipccLog.logger.info(this.getClass().getName(), " ", "getPhoneLabel():extMask ORed with Dn=" + maskBuffer.toString());                               
                label = maskBuffer.toString();
            } 
            else 
            {
                label = number;
            }
        }
        return label;
    }    
    
    //-----------------------------------------------------------------------
    // checkMinimalConfig checks if minimal config exists
    // returns -1 if minimal config is violated, needs reinit        
    //-----------------------------------------------------------------------
    private int checkMinimalConfig()
    {
        StringProperty   tmpStrProperty = null;
        IntegerProperty  tmpIntProperty = null;
        try
        {
            tmpStrProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline1.name");
            //check for required feature properties
            tmpIntProperty = (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline1.featureid");
            
        }catch (PropertyException e)
        {
            return -1;
        }
                
        if (tmpStrProperty.getValue().compareTo("") == 0) 
        {
            SipccLog.logger.error(this.getClass().getName(), " ", "sipMinCfgCheck():Line 1 not configured..");
            return -1;
        }
        
        if (tmpIntProperty.getValue() != 9)
        {
            SipccLog.logger.error(this.getClass().getName(), " ", "sipMinCfgCheck():Line 1 must be a calling line");              
            return -1;
        }
        
        try
        {
            tmpStrProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline1.proxy"); 
        }catch (PropertyException e)
        {
            return -1;
        }
                        
        if (tmpStrProperty.getValue().equals("")) 
        {
            SipccLog.logger.error(this.getClass().getName(), " ", "sipMinCfgCheck():Line 1 proxy not configured..");
            return -1;
        }       

        try
        {
            tmpIntProperty = (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline1.port");
        }catch (PropertyException e)
        {
            return -1;
        }
                                    
        // tmpStrProperty still holds the proxy at this point, so a port of 0 passes only when the
        // proxy is exactly USECALLMANAGER.
        if (( !tmpStrProperty.getValue().equals("USECALLMANAGER")) &&
                (tmpIntProperty.getValue() == 0))
                    return -1;

        return 0;
    }

    // ------ cfg download is done. now download sk file ------------------    
    public void onCfgDownloadDone()
    {
        // Handles the end of a config download. In state 4 or 5 it logs a state mismatch, sets
        // unreg reason 105 and requests a platform reset. Otherwise it reloads the
        // proxy-registration flag and the media port range, moves state 0 to 1, and starts
        // dial-plan and softkey downloads. Outside state 2 both downloads always run; in state 2
        // each runs only when its stored version differs from the local stamp, unless
        // forceDownload is pending.
        StringProperty verProperty;
        // fileToDnld governs the softkey download and skDnld the dial-plan download, as the
        // branches below show.
        boolean fileToDnld = true;
        boolean skDnld = true;
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "cfgDlndDone(): mgmt_state=" + mgmtState);
        if (mgmtState == 5 ||
                mgmtState == 4)
        {
            if (SipccLog.isLoggable(LogLevel.ERROR))
                SipccLog.logger.error(this.getClass().getName(), " ", "cfgDlndDone(): state mismatch; will restart C side");
            JPlatUi.setUnregReason(105);
            JPlatUi.platformResetReq(2);
        }
        else
        {
            verProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.versionstamp");
            if (verProperty != null)
            {
                if (SipccLog.isLoggable(LogLevel.INFO))
                    SipccLog.logger.info(this.getClass().getName(), " ", "cfgDnldDone(): cfg version=" + verProperty.getValue());
            }
            
            BooleanProperty proxyProperty;            
            proxyProperty = (BooleanProperty) 
                adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipproxies.registerwithproxy");
            
            registerWithProxy = proxyProperty.getValue();
            // The start port is loaded first, so loadMediaEndPort validates against the new start
            // port, while loadMediaStartPort checks against the end port held before this call.
            loadMediaStartPort();
            loadMediaEndPort();
            
            if (mgmtState == 0) {
                mgmtState = 1;
            }
            
            if (mgmtState == 2)
            {
                if (SipccLog.isLoggable(LogLevel.INFO))
                    SipccLog.logger.info(this.getClass().getName(), " ", "cfgDnldDone:in REINIT_FO_FB forceDnld=" + forceDownload);   
                if (!forceDownload)
                {
                    fileToDnld = isSkVersionChanged(requestedSkVersion);
                    skDnld = isDpVersionChanged(requestedDpVersion);
                }
                else
                {
                    // A pending forceDownload is used up here, so only one state-2 config
                    // completion downloads unconditionally.
                    fileToDnld = skDnld = true;
                    forceDownload = false;
                }
                
                if (SipccLog.isLoggable(LogLevel.DEBUG)) 
                {
                    SipccLog.logger.debug(this.getClass().getName(), " ","cfgDnldDone():reqSkVer=" + requestedSkVersion + " requestedDpVer="+ requestedDpVersion + " skDnldReqd=" + fileToDnld + " dpDnldReqd="+ skDnld);
                }
            }
            
            if (skDnld == true) 
            {
                adapter.downloadDPFile();
            }
            // When no softkey download is needed, refreshScreen is called directly; otherwise it
            // is not called here.
            if (fileToDnld == true) 
            {
                adapter.skHandler.downloadSoftkeyFile();
            }
            else 
            {
                refreshScreen();
            }
        }
    }
   
    
    //-------------------------------------------------------------------------------
    //---------------------------------- CcDisplayListener -------------------------------
    //-------------------------------------------------------------------------------

    @Override
    public void clearDisplay()
    {
    }
    
    //------ refresh screen after the sk file is downloaded; starts or restarts call control -----
    @Override
    public void refreshScreen()
    {
        
        // Initialises the line plane and returns early, with the state unchanged, if minimal
        // config fails. It then applies the local call-forward setting and enters state 4. The
        // earlier state picks the native action: first start with host IP and MAC, restart after
        // state 9 or 3, or the failover or fallback response after state 2. With call control
        // already started, any other earlier state gets no native call.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "skDnldDone():mgmtState=" + mgmtState);
       
        if ((initializeLinePlane2(false)) < 0) 
        {
            return;
        }
        applyLocalCfwd();
        // The earlier state has to be read here, before mgmtState is overwritten with 4.
        int prevMgmtState = mgmtState;
        mgmtState = 4;
        
        // ccStarted is set once below and is not cleared anywhere in this class, so later passes
        // restart call control instead of initialising it again.
        if (!ccStarted) 
        {
            ByteArrayProperty m_macAddress = (ByteArrayProperty)adapter.propertyManager.getProperty("device.settings.network.macaddress");
            StringProperty hostIpAddress = (StringProperty)adapter.propertyManager.getProperty("device.settings.network.hostipaddress");
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "skDnldDone:init and start C side modules mgmtState=" + mgmtState);
            NativeCC.initCC(hostIpAddress.getValue(), m_macAddress.getValue());
            ccStarted = true;
        }
        else if (prevMgmtState == 9)    
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "skDnldDone:SOFT_RESETTING:calling restartCC(true)");
            NativeCC.restartCC(true);
        }
        else if(prevMgmtState == 3)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "skDnldDone:REINIT_SYNC:calling restartCC(true)");
            NativeCC.restartCC(true);
            clearRequestedVersions();
        }
        else if(prevMgmtState == 2) // files re-downloaded after failover or fallback
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "skDnldDone:REINIT_FO_FB regFailover=" + regFailoverTarget + " regFallback=" + regFallbackTarget);
            // The failover target is checked before the fallback target. setCallState and
            // setHoldState each clear the other target, so normally only one of them is set.
            if(regFailoverTarget != 0)
                NativeCC.ccRegFailoverRsp(2);
            else if(regFallbackTarget != 0)
                NativeCC.ccRegFallbackRsp(2, true);
            else
                SipccLog.logger.error(this.getClass().getName(), " ", "skDnldDone: mgmt in reg fo or fb but target not recorded");
            clearRequestedVersions();
        }
    }
    
    
    /**
     * Takes the interface out of service after the IP becomes invalid; it is ignored in state 9 or
     * before call control has started. Every observed call is ended and calling and intercom lines
     * are marked unregistered. shutdownCC receives restartCause as it was, because Java evaluates
     * that argument before getReasonInfo2 resets the field to 0.
     */
    public void onIpInvalid()
    {
        if (mgmtState == 9 || !ccStarted) 
        {
            return;
        }
        SipccLog.logger.notice(this.getClass().getName(), " ", "ipInvalid(): Mgmt Interface going out of service..");
        adapter.cfgRetryTimer.cancel();
        adapter.skHandler.cleanupDnldSet();
        adapter.skHandler.activateDefaultSet(false);
        
        // The handle list is cleared only after endAllCallsFromList has used it.
        ObjectList callList = ObservedCallList.getAllCallHandles();
        
        ObservedCallList.endAllCallsFromList(callList);
        callList.clear();
        markLinesUnregistered();
        adapter.mgmtSink.outOfService();
        inService = false;
        mgmtState = 9;
        adapter.fullyRegistered.setValue(false);
        NativeCC.shutdownCC(restartCause,getReasonInfo2(restartCause));        
    }
    
    //-------------------------------------------------------------------------
    //Method called by ipInvalid() and readyForSoftReset() methods for including 
    //softkeys/dP/config file mismatch info to unregistration info
    //--------------------------------------------------------------------------
    private String getReasonInfo2(int lastRestart)
    {
         // Builds mismatch text only for cause 100, appending Config, Softkey and Dialplan in that
         // order, joined by commas, from the versionMismatchType bits. Any other cause, or a mask
         // of 0, gives a single space. Example: mask 6 (softkey 2 plus dial plan 4) yields
         // Softkey,Dialplan, and mask 5 yields Config,Dialplan. restartCause is reset, and the
         // mask is reset for cause 100, so a mismatch is reported once.
         StringBuffer reason = null;
         switch(lastRestart)
         {
             case 100:
                 boolean isCfgVer = false, isSkVer = false;
                 if(versionMismatchType == 0)
                     reason = new StringBuffer(" ");
                 else
                     reason = new StringBuffer();
                 
                 if((versionMismatchType & 1) == 1)
                 {
                     isCfgVer = true;
                     reason.append("Config");
                 }
                 if((versionMismatchType & 2) == 2)
                 {
                     if(isCfgVer)
                         reason.append(",Softkey");
                     else
                     {
                         reason.append("Softkey");
                         // isSkVer is needed only when Config is absent; when Config is present,
                         // the Dialplan check already sees isCfgVer.
                         isSkVer = true;
                     }                         
                 }
                 if((versionMismatchType & 4) == 4)
                 {
                     if(isCfgVer || isSkVer)
                         reason.append(",Dialplan");
                     else
                         reason.append("Dialplan");
                 }
                 versionMismatchType = 0;
                 break;
             default:
                 reason = new StringBuffer(" ");
                 break;
                         
         }
         if (SipccLog.isLoggable(LogLevel.DEBUG))
         {
             SipccLog.logger.debug(this.getClass().getName(), " ","getReasonInfo(): vermismatchType=" + versionMismatchType + "reason String =" + reason);             
         }
         restartCause = 0;
         return reason.toString();
    }
    
    /**
     * Goes out of service when config retry finds the device unprovisioned: fullyRegistered false,
     * state 9, the download set cleaned, then ConfigCallbacks is told to deactivate. Unlike
     * onIpInvalid, no calls are ended and shutdownCC is not called here.
     */
    public void onRetryCfgUnprovisioned()
    {
        SipccLog.logger.notice(this.getClass().getName(), " ", "retryCfgUnprovisioned:Mgmt Interface Going out of Service..");
        adapter.fullyRegistered.setValue(false);
        adapter.mgmtSink.outOfService();
        inService = false;
        mgmtState = 9;
        adapter.skHandler.cleanupDnldSet();
        ((ConfigCallbacks) SystemManager.getService(ConfigCallbacks.class).getInterface(ConfigCallbacks.class)).onDeactivate();
    }
    //------------ note: it helps to conservatively mark lines unreg prior to exiting --------------
    private void markLinesUnregistered()
    {
        // Sends an unregistered notification for each line whose feature id is 9 or 23, the two
        // kinds added through addLine. Other feature keys, and lines without a featureid, are left
        // alone. onIpInvalid and onReadyForSoftReset call this before outOfService.
        SipccLog.logger.notice(this.getClass().getName(), " ", "markLinesAsUnreg:conservative mark prior to shutting interface");
        for (int i=1; i<=ConfigLimits.getMaxHeldCalls(); i++)
        {
            IntegerProperty featureProperty = null;
            try
            {
                featureProperty = (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + i + ".featureid");
            }catch(NoSuchPropertyException npe) 
            {
                SipccLog.logger.warn(this.getClass().getName(), " ", "No such property exception");                
            }
            
            if (null == featureProperty) 
            {
                SipccLog.logger.debug(this.getClass().getName(), " ", "could not get one of the line feature property");
            }
            else
            {
                switch (featureProperty.getValue()) 
                {           
                    case 9:
                    case 23:
                        adapter.mgmtSink.changeLineNotify(i, false);
                        break;
                    default:
                }
                
            }
        }
    }
    
    /**
     * Prepares for a soft reset and is ignored in state 9. It restores the pre-failover state,
     * clears custom text and the HLog display, sets ccMode to -1, drops subscriptions and the call
     * list, marks lines unregistered and goes out of service. A version-sync reset (state 3)
     * becomes 10 and any other state 11; dismissPrompt later uses this to choose between a
     * selective re-download and config deactivation.
     */
    public void onReadyForSoftReset()
    {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "readyForSoftReset(): mgmtState=" + mgmtState);        
        if(mgmtState == 9) 
        {            
            return;
        }
        adapter.cfgRetryTimer.cancel();
        restorePreFailoverState2();
        playTone();
        setEnabled(true);
        // Back to -1 so the next switch into mode 1 forces a download.
        ccMode = -1;                                        
        SipCcAdapter.subscriptionHandler.unavailable();
        
        adapter.callList.cleanup();
        adapter.skHandler.cleanupDnldSet();
        SipccLog.logger.notice(this.getClass().getName(), " ", "readyForSoftReset:mgmt Going out of Service..");
        markLinesUnregistered();
        adapter.mgmtSink.outOfService();
        inService = false;
        if(mgmtState == 3)
            mgmtState = 10;
        else
            mgmtState = 11;
       
        SipccLog.logger.notice(this.getClass().getName(), " ", "readyForSoftReset:calling shutdownCC on call control");
        // A running throbber is stopped before the new one with phrase 1091 is started, so
        // restartThrobber references only one.
        if (adapter.restartThrobber != null)
        {
            adapter.stopThrobber(adapter.restartThrobber);
        }
        adapter.restartThrobber = adapter.startThrobber(Phrases.getPhrase(1091));
        
        adapter.fullyRegistered.setValue(false);                        
        NativeCC.shutdownCC(restartCause,getReasonInfo2(restartCause));
    }
   
    //-------- CC calls this method to update the speed dial number and label of a line key -------
    @Override
    public void setLineDetail(int id, int lineId ,String number,  String fl)
    {
        // Ignored while mgmtState is 0 or 1. Otherwise it stores number and fl into the line's
        // speeddialnumber and featurelabel, then redraws the key by feature id: 2 BLF, 9 calling
        // line, 21 speed dial, 23 intercom. Other ids only get the new property values. A missing
        // featureid, or a missing string property, leaves the properties untouched.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "updatelinekey():mgmtState=" + mgmtState+ " line=" + 
                SipCcAdapter.instance + " speedial=" + number + 
                "FeatLable =" + fl + " inService=" + inService);
        if (mgmtState == 1 || mgmtState == 0)// mgmt not ready
        {            
        }
        else
        {
            IntegerProperty featureProperty = null;
            try
            {
                featureProperty = (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + id + ".featureid");
            }catch (NoSuchPropertyException e) 
            {
                SipccLog.logger.warn(this.getClass().getName(), " ", "No such property exception");                
            }
            
            if (null == featureProperty) 
            {
                if (SipccLog.isLoggable(LogLevel.DEBUG))
                    SipccLog.logger.debug(this.getClass().getName(), " ", "could not get one of the line feature property");
            }
            else
            {
                StringProperty speedDialNumberProperty = null;
                StringProperty featureLabelProperty = null;
                try
                {
                    speedDialNumberProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + id + ".speeddialnumber");
                    featureLabelProperty = (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.sipline" + id + ".featurelabel");
                }catch (NoSuchPropertyException npe) 
                {
                    if (SipccLog.isLoggable(LogLevel.INFO))
                        SipccLog.logger.info(this.getClass().getName(), " ", "No such property exception");
                } 
                
                if ((null == speedDialNumberProperty) || (null == featureLabelProperty))
                {
                    return;
                }        
                // The properties are rewritten before the switch because each add method reads
                // them again by line index.
                speedDialNumberProperty.setValue(number);
                featureLabelProperty.setValue(fl);
                        
                switch (featureProperty.getValue()) 
                {
                    case 2:
                        addBlfLine(id);
                        break;
                    case 9:
                    {
                        addCallingLine2(id);
                    }
                    break;
                    case 21:
                    {
                        addSpeedDialKey(id);
                    }
                    break;
                    case 23:
                    {
                        addIntercomLine2(id, lineId-1, false);
                    }
                    break;
                    default:
                }
            }
        }        
    }
    
    //------------ updates lamp listener about line availablity status (reg status) -------
    @Override
    public void setLineState(final int uid, final boolean status)
    {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "lineNotify():mgmtState=" + mgmtState+ " line=" + uid + " registered=" + status + " inService=" + inService);
        if (mgmtState == 1 || mgmtState == 0) // mgmt not ready
        {    
        }
        else
        {
            //If the registerWithProxy is set to false , we should
            //update the label even if the line is not registered with 
            //the proxy
            
            if ((status || !registerWithProxy) && (mgmtState == 4))   // atleast one line registered.
            {
                adapter.callControlStatusSink.setActiveLine(5);
                selectHomeKeySet();
                updateStatusDisplay();
                updateMwiStatus();
                // Stamped at registration; setTimestamp keeps the elapsed time from this stamp
                // across clock changes, and setCallState zeroes it.
                LongProperty connectedTimeProperty = (LongProperty)LongProperty.getProperty("device.status.connectedtime");
                connectedTimeProperty.setValue(System.currentTimeMillis());
                // mark fullyRegistered as true at this point. 
                adapter.fullyRegistered.setValue(true);
                
                if (ccMode == 0)
                {
                    if (SipccLog.isLoggable(LogLevel.INFO))
                        SipccLog.logger.info(this.getClass().getName(), " ", "sub mgr is available now..");
                    SipCcAdapter.subscriptionHandler.available();
                }
                mgmtState = 5;
                // The DND state is reset only on an actual registration, not when
                // registerWithProxy alone let the block run.
                if (status)
                    NativeCC.resetDNDState();
            }
            if ((inService))
                adapter.mgmtSink.changeLineNotify(uid, status);
        }
       
    }

    //------------------ set ccm connections status CCM active or backup ---------------------
    @Override
    public void setCcmConnStatus(final String host, final int val)
    {
        // Looks up the call agent entry by host; a host that is not in the list is ignored.
        CallAgentPeer peer = adapter.callAgentListProperty.findEntry(host);
        if (peer != null )
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "setCcmConnStatus(): ccm active status=" + val);
            peer.setState(val);
        }
    }
    
    public void applyLocalCfwd()
    {
        BooleanProperty cfwdAllEnable = (BooleanProperty)SystemManager.getPropertyManager().getProperty
        ("device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable");
        
        if(cfwdAllEnable == null)
            return;
        
        if(cfwdAllEnable.getValue() == true)
        {
            adapter.skHandler.appendKey("HOME", 102, 0);            
        }
        else {            
            adapter.mgmtHandler.updateCallInfo(1, false , "" , true);
        }        
    }

    //------------------ display plane entry points -----------------------------

    @Override
    public void updateCallInfo(int lineId, boolean enabled, final String cfdipaddr, boolean updateProp)
    {
        // Shows forward-all on lineId with cfdipaddr when enabled and with an empty target when
        // not. With updateProp, cfwdurl receives cfdipaddr as passed, whatever enabled is, and is
        // committed; the callers that clear forwarding pass an empty string, so the stored URL is
        // cleared too.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "updateCfwdStatus(): lineId=" + lineId + " cfa=" + enabled + " cfaNum=" + cfdipaddr);
        adapter.mgmtSink.setForward(lineId, CallForwardType.FORWARD_ALL, enabled ? cfdipaddr : "");        
           
        if(updateProp)
        {
            StringProperty cfwdURL = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatutures.cfwdurl");
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "updateCfwdStatus:setting the sip cfwd_url property");
            cfwdURL.setValue(cfdipaddr);
            cfwdURL.commit();
        }             
    }

    //----------------------- update Message Waiting Indication --------------
    public void updateMwiStatus() 
    {
        boolean mwiNewMessage = false;
        int bitMask;
        IntegerProperty msgWaitingProperty = 
            (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
        if(msgWaitingProperty == null)
            return;
        
        int current_mwi_status = msgWaitingProperty.getValue();
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "updateMwiStatus:MWI status=" + current_mwi_status);
        
    
        for (int i = 1; i <= ConfigLimits.getMaxLines(); i++) 
        {
            ByteProperty mwpProperty = (ByteProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline" + i + ".messagewaitinglamppolicy");
            boolean   mwl = false;
            if (mwpProperty != null) 
            {
                mwl = ((mwpProperty.getValue() == 1) ||
                (mwpProperty.getValue() == 3));
            }

            int mwi = 0;
            bitMask = (0x1 << (i-1));
            if((current_mwi_status & bitMask) > 0)
            {
                mwi = 1;
            }
            //For control status window.
            if(mwi == 1 && mwl == true)        
                mwiNewMessage = true;       
            
            // Update mwis label.
            adapter.mgmtSink.setMessageCount(i, mwi);
        }
        
        // Update the control status window.
        if(mwiNewMessage)
            adapter.mgmtSink.setMessageCount(0, 1);
        else
            adapter.mgmtSink.setMessageCount(0, 0);
    }
    
    //--------------------reset mwi status------------------------------
    private void resetMwiStatus() 
    {
        // Clears every line's waiting bit by committing 0. The displayed counts are redrawn only
        // on the next updateMwiStatus.
        if (SipccLog.isLoggable(LogLevel.DEBUG))
        {
            SipccLog.logger.debug(this.getClass().getName(), " ", "resetMwiStatus:resetting status to zero");
        }
        IntegerProperty msgwaiting = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
        if(msgwaiting == null) 
        {
            SipccLog.logger.error(this.getClass().getName(), " ", "uiMwiStatus:MWI_STATUS property does not exist");
            return;
        }
        msgwaiting.setValue(0);
        msgwaiting.commit();
    }

    //-----------------------------------------------------------------------
    // setEnabled enables/disables the mgmt subsystem; when disabled the
    // hlog status is shown in the status area.
    //-----------------------------------------------------------------------
    @Override
    public void setEnabled(final boolean enabled)
    {
        // displayHLogStatus is the inverse of enabled, and updateStatusDisplay also checks it,
        // ranking it below forwarding, DND and MWI. When enabling, the whole priority chain is
        // redrawn instead of a fixed phrase.
        adapter.displayHLogStatus = !enabled;
        if(adapter.displayHLogStatus == true)
        {
            String s = Phrases.getPhrase(193);
            // Show in status area
            adapter.callControlStatusSink.setDisplayName(callHandle,s);
        }
        else 
            updateStatusDisplay();
        
    }
    
    /**
     * Skipped in states 0, 1 and 9.
     */
    final void selectHomeKeySet()
    {
        if (mgmtState != 0 && mgmtState != 1 && mgmtState != 9)
        {
            adapter.skHandler.selectFeatureKeySet(callHandle, "HOME", -1);
        }
    }
    
    /**
     * Drops any text set by setStatusText, so getStatusText falls back to phrase 1092 in ccMode 1,
     * then redraws.
     */
    @Override
    public void playTone()
    {
        // Change the display text
        customStatusText = null;
        updateStatusDisplay();
    }

    /**
     * The text shows only in ccMode 1 and only when no higher-priority status (forwarding, DND,
     * MWI or HLog) applies.
     */
    @Override
    public void setStatusText(String text)
    {
        // Change the display text
        customStatusText = text;
        updateStatusDisplay();
    }

    /**
     * ccMode 1 shows the custom text, or phrase 1092 when there is none. Every other mode,
     * including -1, shows defaultStatusText.
     */
    private String getStatusText()
    {
        String s = null;
        if(ccMode == 1)
        {
            if(customStatusText == null)
            {
                s = Phrases.getPhrase(1092);    
            }
            else
            {
                s = customStatusText;
            }
        }
        else 
            s = defaultStatusText;

        return(s);
    }

    /**
     * Chooses one status line by priority: forward-all number, then DND, then the MWI prompt, then
     * HLog, then getStatusText. Nothing is drawn in states 0, 1 and 9. Example: with forward
     * number 5005 and DND on, the status is phrase 137 followed by a space and 5005.
     */
    final void updateStatusDisplay()
    {
        boolean mwiPrompt;
        String phrase;
        String nmbr;
        boolean cfwdOn = false;
        boolean dndState = false;
        if ((mgmtState == 0 || mgmtState == 1 ||
            mgmtState == 9))
            return;

        // check if we need MWI Status

        mwiPrompt = needMwiPrompt2();
        
        //Check if we need to show cfwdAll status

        nmbr = getCfwdAllNumber();
        
        if(nmbr != null)
        {
            // A null or an empty forward number both mean forwarding is off.
            cfwdOn = !(nmbr.equals(""));
        }
        else
            cfwdOn = false;        
        
        dndState = isDndControlOn();
        
        // Chose the loudest one

        if (cfwdOn)
        {
            phrase = Phrases.getPhrase(137) + " " + nmbr;
        }
        else if (dndState)
        {
            phrase = Phrases.getPhrase(16);
            // The condition below tests loc against the digit-dot-digit pattern before any
            // parsing, so Integer.valueOf sees only tokens of a numeric version.
            String loc = ((StringProperty)StringProperty.getProperty("device.settings.config.localization.userlocale.version")).getValue();
            String[] verTokens = StringUtil.split(loc, '.');
            // Locale version 7.1 or later (for example "8.0" or "7.1") uses a different DND
            // phrase; the built-in locale's version ("Built-In") keeps the first one.
            if(loc.matches("\\d+\\.\\d+.*") && (Integer.valueOf(verTokens[0]).intValue() >= 8 || (Integer.valueOf(verTokens[0]).intValue() == 7) && Integer.valueOf(verTokens[1]).intValue() >= 1))
                phrase = Phrases.getPhrase(57);    // locale version 7.1 and later
        }
        else if (mwiPrompt)
        {
            phrase = Phrases.getPhrase(136);
        }
        else if (adapter.displayHLogStatus == true)
        {
            phrase = Phrases.getPhrase(193);
        }
        else
        {
            phrase = getStatusText();
        }
        // Show result in status area

        adapter.callControlStatusSink.setDisplayName(callHandle, phrase);
    }

    /**
     * Returns false when the dndcontrol property is missing.
     */
    private boolean isDndControlOn()
    {
        boolean returnValue = false;
        BooleanProperty dndProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty(
            "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        if(dndProperty != null)
            returnValue = dndProperty.getValue();
        
        return returnValue;
    }
    //--------------get CFWd all number property-----------------------------
    private String getCfwdAllNumber()
    {
        // Returns the forward number of the ForwardProperty at index 1, or null when that property
        // is missing; updateStatusDisplay treats null and empty alike.
        String fwdAllNumber = null;
        ForwardProperty fwdProperty = (ForwardProperty)
        adapter.propertyManager.getProperty(ForwardProperty.keyForIndex(1));
        if(fwdProperty != null)
        {
            if (SipccLog.isLoggable(LogLevel.DEBUG))
            {
                SipccLog.logger.debug(this.getClass().getName(), " ", "getCfwdAllNum:fwdAllNumber=" + fwdProperty.getForwardNumber());
            }
            fwdAllNumber = fwdProperty.getForwardNumber();
        }
        return fwdAllNumber;
    }

    //-----------------------------------------------------------------------------
    //------------------- method returns true if we need to prompt for MWI------------
    //-----------------------------------------------------------------------------
    private boolean needMwiPrompt2() 
    {
        boolean promptReqd = false;
        int bitMask;
        IntegerProperty msgWaitingProperty = 
            (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
        if(msgWaitingProperty == null)
            return false;
        
        int current_mwi_status = msgWaitingProperty.getValue();
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "needMwiPrompt(): MWI status=" + current_mwi_status);
        for (int i = 1; i <=ConfigLimits.getMaxLines(); i++)
        {
            bitMask = (0x1 << (i-1));
            if((current_mwi_status & bitMask) > 0)
            {
                ByteProperty mwpProperty = 
                    (ByteProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline" + i + ".messagewaitinglamppolicy");
                if(mwpProperty != null) 
                {
                    promptReqd = ((mwpProperty.getValue() == 2) ||
                                    (mwpProperty.getValue() == 3));
                }
            }
            if (promptReqd)
                break;
        }
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "needMwiPrompt(): promptReqd=" + promptReqd);
        return promptReqd;
    }

    // sets the clock and keeps the connected duration unchanged
    @Override
    public void setTimestamp(final long epoch)
    {
        // Keeps the connected duration across a clock change. diff is the elapsed time before the
        // clock is set, and the new connected time is the new current time minus diff. Example:
        // connected at 1000 ms and now 5000 ms gives diff 4000. epoch is in seconds and is
        // multiplied by 1000 for setTime.
        long now = System.currentTimeMillis();
        long diff = now - ((LongProperty)LongProperty.getProperty("device.status.connectedtime")).getValue();
        adapter.timeDateProperty.setTime(1000L * epoch);
        ((LongProperty)LongProperty.getProperty("device.status.connectedtime")).setValue(System.currentTimeMillis() - diff);
    }
    
    @Override
    public void setFeatureState(int hintType, boolean privacy)
    {  
        // Redraws the privacy key with the new state only when configurePrivacyLine has recorded a
        // line.
        if (0 != privacyLine) 
        {
            configurePrivacyLine(privacyLine, privacy);
        }
    }

    @Override
    public void setSpeakerOn(final boolean newVal)
    {
        // Redraws the DND key with newVal only when configureDndLine has recorded a line.
        if (0 != dndLine) 
        {
            configureDndLine(dndLine, newVal);
        }
    }
   
    // registration failover indication
    @Override
    public void setCallState(final int src)
    {   
        // Handles a registration failover indication and is ignored in states 9, 10 and 11. It
        // records src as the failover target, clears the fallback target, enters state 6, drops
        // subscriptions, zeroes connected time and clears fullyRegistered. endAllCallsTimer, when
        // it fires, ends calls that are not connected and requests a socket-closed reset if the
        // state is still 6.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "regFailoverInd(): mgmtState=" +  mgmtState);
        if(mgmtState == 9 || mgmtState == 11 || mgmtState == 10)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "regFailoverInd: already soft resetting..");
            return;
        }
        regFailoverTarget = src;
        regFallbackTarget = 0;
        mgmtState = 6;
        SipCcAdapter.subscriptionHandler.unavailable();

        // Only the connected call is moved to the CALLPRESERVATION key set with phrase 343; the
        // other calls are ended by endAllCallsTimer.
        CallAgentId tmpHandle = ObservedCallList.getConnectedCall();        
        if(tmpHandle != null) 
        {
            JPlatUi.uiSelectFeatureKeySet(tmpHandle.intValue(), tmpHandle.getKind(), "CALLPRESERVATION", -1);
            // Show the status
            adapter.callControlStatusSink.setDisplayName( tmpHandle, Phrases.getPhrase(343));
        }
        adapter.setCallUiStatus(Phrases.getPhrase(343));    
        ((LongProperty)LongProperty.getProperty("device.status.connectedtime")).setValue(0L);
        //FullyRegistered property is really a binary indicator of whether
        //phone is in-service or not, irrespective of actual phone state.
        adapter.fullyRegistered.setValue(false); 
        // A timer that is already pending is left alone, so repeated indications do not reschedule
        // it.
        if (!adapter.endAllCallsTimer.isPending()) {
            adapter.endAllCallsTimer.schedule(1L, 1);
        }
    }
    
    
    // registerReady indicates that we are ready to register.
    final void onReadyToRegister()
    {
        // Acts only in failover (6) or fallback (7). In state 6 with a connected call, an EndCall
        // softkey event is sent to native call control instead of finishing failover now; without
        // one, onReadyInFailover runs at once. The second test reads mgmtState again, and
        // onReadyInFailover leaves it at 4 or 8, so both branches never run in one call.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "readyToRegister(): called. mgmtState=" + mgmtState);
        if (mgmtState != 6 && mgmtState != 7) 
        {
            return;
        }                        
        if(mgmtState == 6)
        {
            CallAgentId tmpHandle = ObservedCallList.getConnectedCall();
            if( tmpHandle != null)
            {
                if (SipccLog.isLoggable(LogLevel.INFO))
                    SipccLog.logger.info(this.getClass().getName(), " ", "regReadyInFailover(): had connected call case..");

                // the connected call is ended with a simulated end call softkey
                NativeCC.ccSkEvent(tmpHandle.intValue(), tmpHandle.getKind(), "EndCall", 9);                
            }
            else
            {
                if (SipccLog.isLoggable(LogLevel.INFO))
                    SipccLog.logger.info(this.getClass().getName(), " ", "regReadyInFailover(): no connected call case..");
                onReadyInFailover();
            }
        }
        if(mgmtState == 7)
            onReadyInFallback(true);
    }

    // the phone has no more calls
    @Override
    public void setMuted(boolean holdActive)
    {
        // Finishes whichever of fallback (7) or failover (6) is pending, passing holdActive only
        // to the fallback response. setHoldState calls this with false when the call list is idle.
        // onReadyInFallback moves to state 8, so the failover test after it does not fire.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "phoneHasNoCalls: mgmtState=" + mgmtState);
        if(mgmtState == 7)
            onReadyInFallback(holdActive);
        if(mgmtState == 6)
            onReadyInFailover();
    }

    /**
     * Completes a fallback: restores the pre-failover state, clears custom text and HLog, clears
     * forward-all without updating cfwdurl, drops subscriptions, sends ccRegFallbackRsp(1,
     * holdActive), goes out of service and enters state 8. onRegistered later moves state 8 to 4
     * and calls refreshScreen.
     */
    private void onReadyInFallback(boolean holdActive)
    {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "regReadyInFallback called");
        restorePreFailoverState2();
        playTone();
        setEnabled(true);
        adapter.mgmtHandler.updateCallInfo(1, false, "", false);
        SipCcAdapter.subscriptionHandler.unavailable();
        NativeCC.ccRegFallbackRsp(1, holdActive);
        SipccLog.logger.notice(this.getClass().getName(), " ", "regReadyInFallback:Mgmt Interface Going out of Service..");
        adapter.mgmtSink.outOfService();
        inService = false;
        adapter.fullyRegistered.setValue(false);
        mgmtState = 8;
    }

    /**
     * Undoes saveFailoverState once, guarded by needsRestore. If there is no previous softkey set,
     * or no remembered dial-plan flag, forceDownload is set so later re-downloads ignore version
     * checks. The native dial plan is then reloaded from getDpFileName.
     */
    private void restorePreFailoverState2()
    {
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "restorePreFailoverState():needsRestore=" + needsRestore);
        if(!needsRestore)
            return;

        restoreKpml2();

        if(adapter.skHandler.restorePrevSet() == -1)
        {
            //No old state to go back to, set the forceDnld flag
            if (SipccLog.isLoggable(LogLevel.DEBUG))
            {
                SipccLog.logger.error(this.getClass().getName(), " ", "restorePreFailoverState():no previous sk state: set forceDnld to true");
            }
            forceDownload = true;
        }
        if(adapter.prevDpDownloaded != 0)
        {
            adapter.dpDownloaded =  adapter.prevDpDownloaded;
            adapter.prevDpDownloaded = 0;                            
        }
        else
        {
            if (SipccLog.isLoggable(LogLevel.DEBUG))
            {
                SipccLog.logger.error(this.getClass().getName(), " ", "restorePreFailoverState():No Previous dp state:set forceDnld to true");
            }
            forceDownload = true; 
        }
        NativeCC.ccSetDP(getDpFileName());
        needsRestore = false;
    }

    /**
     * Sets needsRestore, switches to the default softkey set, saves and zeroes KPML, and copies
     * dpDownloaded into prevDpDownloaded before reloading the native dial plan.
     * restorePreFailoverState2 restores the dial-plan flag only when prevDpDownloaded is nonzero.
     */
    private void saveFailoverState()
    {
        needsRestore = true;
        adapter.skHandler.activateDefaultSet(true);
        suspendKpml(true);
        // remember current DP file.
        adapter.prevDpDownloaded = adapter.dpDownloaded;
        NativeCC.ccSetDP(getDpFileName());
    }

    /**
     * With failover target 1, sends ccRegFailoverRsp(1), enters state 8 and goes out of service
     * until onRegistered. Any other target reinitialises in place: MWI and forward-all are
     * cleared, config retry is cancelled, the failover state is saved, the status is reset, the
     * state becomes 4, and the line plane is rebuilt without intercom and directed park keys
     * before ccRegFailoverRsp(2). If minimal config fails, no response is sent.
     */
    private void onReadyInFailover()
    {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "regReadyInFailover: regFailoverTo=" + regFailoverTarget);
        setEnabled(true);
        if(regFailoverTarget == 1)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "regReadyInFailover:sending ccRegFailOverRsp()");
            NativeCC.ccRegFailoverRsp(1);
            mgmtState = 8;
            SipccLog.logger.notice(this.getClass().getName(), " ", "regReadyFailover: Mgmt Interface Going out of Service..");
            adapter.mgmtSink.outOfService();
            inService = false;
        }
        else
        {
            resetMwiStatus();
            adapter.mgmtHandler.updateCallInfo(1, false, "", false);
            adapter.cfgRetryTimer.cancel();
            saveFailoverState();
            playTone();
            mgmtState = 4;
            if ((initializeLinePlane2(true)) < 0) 
            {
                return;
            }
            if (SipccLog.isLoggable(LogLevel.DEBUG))
                SipccLog.logger.debug(this.getClass().getName(), " ", "regReadyInFailover:sending ccRegFailoverRsp");
            NativeCC.ccRegFailoverRsp(2);
        }
    }

    /**
     * Writes savedKpml back into the property and into native cache entry 194 when a value was
     * saved. The field returns to -1 afterwards, even if the property is missing.
     */
    private void restoreKpml2() 
    {
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "restoreKpml():prevKpml=" + savedKpml);
        if(savedKpml != -1)
        {
            IntegerProperty kpmlProperty = 
                (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.kpml");
                        
            if (null != kpmlProperty)
            {
                kpmlProperty.setValue(savedKpml);
                NativeCC.setPropertyCacheInteger(194, savedKpml); 
            }            
            savedKpml = -1;
        }
    }
    
    /**
     * Zeroes KPML in the property and, in every case, in native cache entry 194, even when the
     * property is missing. With needsSave the old value is kept for restoreKpml2; setRingVolume
     * passes false, so an earlier saved value survives.
     */
    private void suspendKpml( boolean needsSave ) 
    {
        IntegerProperty kpmlProperty = 
            (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.kpml");
        if (null != kpmlProperty)
        {
            if(needsSave)
                savedKpml = kpmlProperty.getValue();
            kpmlProperty.setValue(0);
        }        
        NativeCC.setPropertyCacheInteger(194, 0);
    }
    
    
    /**
     * Returns the resolved sip-dialplan.xml path only when dpDownloaded is 1, and otherwise a
     * single space, which ccSetDP receives as it is.
     */
    private String getDpFileName()
    {
        String dpFileName = " ";
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "getDpFlieName():dpDownloaded=" + adapter.dpDownloaded);
        if (adapter.dpDownloaded == 1)
        {
            dpFileName = FilePaths.resolvePath("sip-dialplan.xml");
        }
        return dpFileName;
    }
    
    /**
     * Called by refreshScreen after the restart from state 3 or 2, so stale announced versions are
     * not reused.
     */
    private void clearRequestedVersions()
    {
        requestedCfgVersion = null;
        requestedDpVersion = null;
        requestedSkVersion = null;
    }
    
    /**
     * Acts only when no calls are active and the state is 5; otherwise a config retry is
     * scheduled. If tftpServerUp is set, a platform reset with unreg reason 105 is requested. If
     * it is not, XMLDefault.cnf.xml is fetched through the TFTP service into a scratch file whose
     * name is chosen once and then reused.
     */
    public void startCfgDownload()
    {
        if(adapter.callList.isIdle() && (mgmtState == 5))
        {
            if(adapter.tftpServerUp)
            {
                JPlatUi.setUnregReason(105);
                JPlatUi.platformResetReq(2);
            }
            else
            {
                //start downloading file using tftp
                TftpServiceApi tftpClient = (TftpServiceApi) SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);
                
                if(adapter.lclTftpFileName == null)
                    adapter.lclTftpFileName = FileUtil.scratchpadName("TFTP");
                if (SipccLog.isLoggable(LogLevel.INFO))
                    SipccLog.logger.info(this.getClass().getName(), " ", "downloadTFTPFile(): askdfile=XMLDefault.cnf.xml destfile=" + 
                    adapter.lclTftpFileName);
                tftpClient.download("XMLDefault.cnf.xml", /* target file*/
                    adapter.lclTftpFileName,/* local file */
                    adapter.tftpListener, /* Listener */
                    false);
            }
        }
        else
            //if we are not idle now, we will have to try again later
            startCfgRetryTimer();
    }
    //---------------------------cfg Retry Timer ------------------------
    public void startCfgRetryTimer()
    {
        // Clearing tftpServerUp makes the next startCfgDownload take the TFTP branch. The delay is
        // 60000 ms plus rn.nextInt(20000); for example, a random part of 7345 gives 67345 ms.
        adapter.tftpServerUp = false;
        long timeout = 60000 + SipCcAdapter.rn.nextInt(20000);
        SipccLog.logger.notice(this.getClass().getName(), " ", "startCfgRetryTimer: starting cfg retry timer(ms)=" + timeout);
        adapter.cfgRetryTimer.schedule(timeout, 1);
    }
    
    //-----------------------------------------------------------------------
    //check if config version is changed
    //-----------------------------------------------------------------------
    private boolean isCfgVersionChanged(final String cfgVer)
    {
        // Reports a change only when tftpcode is missing or 0, cfgVer is non-empty, and
        // versionstamp exists and differs from it. A nonzero tftpcode means the config file was
        // not downloaded, so a config retry is started here and false is returned; callers such as
        // showDialog can therefore start that timer as a side effect.
        boolean returnValue = false;
        IntegerProperty tftpCodeProperty = (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.local.tftpcode");
        if((tftpCodeProperty != null) && (tftpCodeProperty.getValue() != 0))
        {
            SipccLog.logger.notice(this.getClass().getName(), " ", "cfgVerChanged: cfg file was not downloaded so no need to check ver");
            startCfgRetryTimer();//file will not be downloaded, hence start timer from local
            return returnValue;
        }

        if ((cfgVer == null) || (cfgVer.equals("")))
        {
            return returnValue;
        }
        
        StringProperty verStamp =
            (StringProperty)adapter.propertyManager.getProperty("device.settings.config.versionstamp");
        if (verStamp != null) 
        {
            returnValue = !verStamp.getValue().equals(cfgVer);
        }
    
        if (returnValue && (null != verStamp))
        {
            SipccLog.logger.notice(this.getClass().getName(), " ", "cfgVerChanged: current=" + verStamp + "passed=" + cfgVer);
        }
        
        return returnValue;
    }
    //--------------------------------------------------------------------------
    
    private boolean isDpVersionChanged(final String dpVer)
    {
        // Returns false for a null or empty announced version, a missing stamp property, or a
        // stamp equal to the text null. Otherwise it returns true when the stamp differs. Example:
        // stamp 3 and announced 4 gives true; stamp null and announced 4 gives false.
        boolean returnValue = false;
        if ((dpVer == null) || (dpVer.equals("")))
            return returnValue;
        
        StringProperty verStamp =
            (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.dialplan.verstamp");
        if (verStamp != null) 
        {
            if (verStamp.getValue().equals("null")) 
            {
                SipccLog.logger.notice(this.getClass().getName(), " ", "dpVerChanged: no version to check against: current=" + verStamp);
            }
            else 
            {
                returnValue = !verStamp.getValue().equals(dpVer);
            }
        }
    
        if (returnValue && (null != verStamp))
        {
            SipccLog.logger.notice(this.getClass().getName(), " ", "dpVerChanged: current=" + verStamp + "passed=" + dpVer);
        }
        
        return returnValue;
    }
    //----------------isSkVerisonChanged -----------------------------------------    
    
    private boolean isSkVersionChanged(final String skVer)
    {
        // Same rules as isDpVersionChanged, applied to the softkeys verstamp property.
        boolean returnValue = false;
        if ((skVer == null) || (skVer.equals("")))
            return returnValue;
        
        StringProperty verStamp =
            (StringProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.softkeys.verstamp");
        if (verStamp != null) 
        {
            if (verStamp.getValue().equals("null")) 
            {
                SipccLog.logger.notice(this.getClass().getName(), " ", "skVerChanged: no version to check against: current=" + verStamp);
            }
            else 
            {
                returnValue = !verStamp.getValue().equals(skVer);
            }
        }
    
        if (returnValue && (null != verStamp))
        {
            SipccLog.logger.notice(this.getClass().getName(), " ", "skVerChanged: current=" + verStamp + "passed=" + skVer);
        }
        
        return returnValue;
    }

    // downloads the changed dp and sk files, or restarts with the cfg download
    private void redownloadFilesAsRequired(final String cfgVer, final String dpVer, final String skVer, boolean forceDnld)
    {
        // Without force and with an unchanged config version, fetches the dial plan if its version
        // changed and the softkeys if theirs changed, calling refreshScreen directly when the
        // softkeys are current. A forced run, or a config change, deactivates config through
        // ConfigCallbacks instead. Because of short-circuit evaluation, isCfgVersionChanged, with
        // its possible retry timer, runs only when forceDnld is false.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "rednldFilesAsRequired(): forceDownload=" + forceDnld);
        if (!forceDnld && !isCfgVersionChanged(cfgVer))
        {
            if (isDpVersionChanged(dpVer))
            {
                adapter.downloadDPFile();
            }
            if (isSkVersionChanged(skVer))
            {
                adapter.skHandler.downloadSoftkeyFile();
            }
            else
            {
                refreshScreen();
            }
        }
        else
        {
            ((ConfigCallbacks) SystemManager.getService(ConfigCallbacks.class).getInterface(ConfigCallbacks.class)).onDeactivate();
        }
    }

    // compares the versions announced by the proxy with the local ones
    @Override
    public void showDialog(final String cfgVer, final String dpVer, final String skVer)
    {
        // Handles versions announced for sync. All three must be non-null, and only states 5 and 8
        // act; the versions are stored in both. In state 5 any mismatch sets state 3, restart
        // cause 100 and the mismatch mask, then requests a platform reset with unreg reason 100.
        // In state 8 the state becomes 2 and files are re-downloaded as needed, honouring a
        // pending forceDownload.
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "syncCfgVers(): called..");
        if(!((cfgVer != null) && (dpVer != null) && (skVer != null)))
            return;
        
        if ((mgmtState == 8) ||
            (mgmtState == 5))
        {
            this.requestedDpVersion = dpVer;
            this.requestedSkVersion = skVer;
            this.requestedCfgVersion = cfgVer;
            if(mgmtState == 5)//Already Registered case
            {
                boolean cfgVerMismatch = isCfgVersionChanged(cfgVer);
                boolean dpVerMismatch = isDpVersionChanged(dpVer);
                boolean skVerMismatch = isSkVersionChanged(skVer);
                if(cfgVerMismatch || dpVerMismatch || skVerMismatch)
                {
                    SipccLog.logger.warn(this.getClass().getName(), " ", "syncCfgVers():MGMT_REGTD:cfgVerMismatch=" + cfgVerMismatch + " dpVerMismatch="+ dpVerMismatch+ " skVerMismatch="+ skVerMismatch);
                    mgmtState = 3;
                    restartCause = 100;
                    
                    // Bit Mask is used to represent different versions all
                    // together being changed at the same time
                    // For example: if we have cfg and sk version mismatched only
                    // then versionMismatchType = 1 | 2 = 3
                    versionMismatchType = 0 + ( (cfgVerMismatch?1:0) | (skVerMismatch?2:0) | (dpVerMismatch?4:0) );
                    if (SipccLog.isLoggable(LogLevel.DEBUG))
                        SipccLog.logger.debug(this.getClass().getName(), " ", "syncCfgVers():MGMT_REGTD:setting lastRestart cause as ver mismatch type=" + versionMismatchType);
                    JPlatUi.setUnregReason(100);
                    JPlatUi.platformResetReq(2);
                }
            }
            else //version mismatch in failover case 
            {   
                // State 2 makes onCfgDownloadDone compare the stored versions and makes
                // refreshScreen send the failover or fallback response.
                mgmtState = 2;
                if (SipccLog.isLoggable(LogLevel.DEBUG))
                    SipccLog.logger.debug(this.getClass().getName(), " ", "syncCfgVers():AWAITING_CFG_SYNC: will rednld files as reqd");
           
                redownloadFilesAsRequired(cfgVer, dpVer, skVer, forceDownload);
            }
        }
        else
        {   
            if (SipccLog.isLoggable(LogLevel.DEBUG))
                SipccLog.logger.debug(this.getClass().getName(), " ", "syncCfgVers(): in mgmtState=" + mgmtState);
        }

    }    

    // registration fallback indication
    @Override
    public void setHoldState(final int src)
    {
        // Handles a registration fallback indication and is ignored in states 9, 10 and 11. It
        // records src as the fallback target, clears the failover target and enters state 7. With
        // no call active it finishes at once through setMuted(false); otherwise it waits for a
        // later setMuted or onReadyToRegister.
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "regFallbackInd() called..");
        if(mgmtState == 9 || mgmtState == 11 || mgmtState == 10)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "regFallbackInd():already resetting..");
            return;
        }
        regFallbackTarget = src;
        regFailoverTarget = 0;
        mgmtState = 7;
        if(adapter.callList.isIdle()) 
            setMuted(false);
    }

    @Override
    public  void onRegistered()
    { 
        // From state 8 or 6 it moves to state 4 and reruns refreshScreen, whose earlier state is
        // then 4, so no restart or response branch fires there. From state 7 only the state
        // changes.
        if (mgmtState == 8 || mgmtState == 6)
        {
            mgmtState = 4;
            refreshScreen();
        }
        else if(mgmtState == 7)
        {
            mgmtState = 4;
        } 
    }

    @Override
    public void onRegistrationAllFailed()
    {
        // Unless a reset is already under way, enters state 11, moves any connected call to the
        // preservation key set with phrase 343, and schedules endAllCallsTimer. In state 11 that
        // timer ends calls that are not connected and requests a platform reset. Unlike
        // setCallState, connected time and fullyRegistered are left unchanged.
        SipccLog.logger.error(this.getClass().getName(), " ", "regAllFailed(): mgmtState=" + mgmtState);
        if(mgmtState == 9 || mgmtState == 11  || mgmtState == 10)
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "regAllFailed():already resetting..");
            return;
        }
        mgmtState = 11;
        CallAgentId tmpHandle = ObservedCallList.getConnectedCall();
        if(tmpHandle != null)
        {
            JPlatUi.uiSelectFeatureKeySet(tmpHandle.intValue(), tmpHandle.getKind(), 
                "CALLPRESERVATION", -1);
            adapter.callControlStatusSink.setDisplayName(tmpHandle, Phrases.getPhrase(343));
        }
        adapter.setCallUiStatus(Phrases.getPhrase(343));
        if (!adapter.endAllCallsTimer.isPending()) {
            //need a timeout for this case, so we can do platformResetReq
            adapter.endAllCallsTimer.schedule(1L, 1);
        }
    }

    // sets the call control mode
    @Override
    public void setRingVolume(final int ccMode)
    {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(this.getClass().getName(), " ", "setCcMode():mode=" + ccMode);
        // Stores the new mode; ccMode 0 makes subscriptions available on registration and ccMode 1
        // selects the custom status text. Mode 0 enables abbreviated dialing only when
        // abbrdialserviceuri is non-empty. Mode 1 forces the next download when coming from -1,
        // reapplies forward-all from cfwdurl, clears MWI, zeroes KPML without saving it, reloads
        // the dial plan and switches to the default softkey set. Other modes disable abbreviated
        // dialing and clear MWI.
        int oldCcMode = this.ccMode;
        this.ccMode = ccMode;

        if(ccMode == 0)
        {
            StringProperty abbrDialServiceURIProperty = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri");
            if(abbrDialServiceURIProperty != null && !abbrDialServiceURIProperty.getValue().equals(""))
            {
                adapter.mgmtSink.setAbbreviatedDial(true);
            }
            else 
                adapter.mgmtSink.setAbbreviatedDial(false);
        }
        else if(ccMode == 1)
        {
            if(oldCcMode == -1)
                forceDownload = true;
        
            adapter.mgmtSink.setAbbreviatedDial(false);
            StringProperty cfwdURL = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatutures.cfwdurl");
            
            if(cfwdURL != null)
            {                
                boolean cfwdAllEnabled = !cfwdURL.getValue().equals("");
                adapter.mgmtHandler.updateCallInfo(1, cfwdAllEnabled, cfwdURL.getValue(), true);
            }

            resetMwiStatus();
            suspendKpml(false);
            NativeCC.ccSetDP(getDpFileName());
            adapter.skHandler.activateDefaultSet(false);
        }
        else
        {   
            adapter.mgmtSink.setAbbreviatedDial(false);
            resetMwiStatus();
        }
    }
    
    // shutdown acknowledged by call control
    @Override
    public void dismissPrompt()    
    { 
        // Acknowledges the shutdown of a soft reset. From state 10 it enters state 9 and
        // re-downloads only changed files using the stored versions. From state 11 it enters state
        // 9 and deactivates config, which the log describes as starting with a config download.
        // Other states ignore the call. When the re-download reaches refreshScreen, the earlier
        // state is 9, so native call control is restarted.
        SipccLog.logger.notice(this.getClass().getName(), " ", "shutdownAck(): mgmtState=" + mgmtState);
        if(mgmtState == 10)
        {
            mgmtState = 9;
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "shutdownAck(): soft reinit: selectively dlnd files");
            // requestedDpVersion, requestedSkVersion and requestedCfgVersion are
            // always inited if we are in soft restart case due to version mismatch
            redownloadFilesAsRequired(requestedCfgVersion, requestedDpVersion, requestedSkVersion, false);
        }
        else if(mgmtState == 11)
        {
            mgmtState = 9;
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "shutdownAck(): soft resetting: will start with cfg dnld ");
            ((ConfigCallbacks) SystemManager.getService(ConfigCallbacks.class).getInterface(ConfigCallbacks.class)).onDeactivate();
        }
    }

    /**
     * assigns a media port: randomly picks an even port in the media port
     * range; if that is the same as the previously allocated port it tries again.
     */
    @Override
    public int getActiveLine()
    {
        // Example with the range 16384 to 32766: maxRange is 16383; if the random part is 1, the
        // sum 16385 has its low bit cleared and becomes 16384. A result equal to lastUsedPort, or
        // 0, loops again, and the result is stored in lastUsedPort, so two consecutive calls never
        // return the same port.
        int allocatedPort = 0;
        
        while (allocatedPort == 0) {
            int maxRange = (SipCcAdapter.mediaEndPort - SipCcAdapter.mediaStartPort) + 1;
            
            allocatedPort = (SipCcAdapter.mediaStartPort + SipCcAdapter.rn.nextInt(maxRange)) & ~1;
            
            if (allocatedPort == SipCcAdapter.lastUsedPort) {
                allocatedPort = 0;
            }
        }
        
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "assignMediaPort: start="+SipCcAdapter.mediaStartPort+" end="+SipCcAdapter.mediaEndPort+ " allocated port is= "+allocatedPort);
        
        SipCcAdapter.lastUsedPort = allocatedPort;
        
        return (allocatedPort);
    }
    
    public void loadMediaStartPort()
    {
        IntegerProperty property =
            (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.startmediaport");
        if(property == null)
        {
            return;
        }
        // Rounds an odd port down to an even one, then keeps it only within 16384 to mediaEndPort
        // - 4; anything else is replaced by 16384 and written back to the property. Example: with
        // mediaEndPort 32766, 20001 becomes 20000 and is kept, while 32764 is above 32762 and
        // becomes 16384. A missing property leaves mediaStartPort as it was.
        int port = property.getValue();
        if ((port & 1) ==1)
            port = port & ~1;
    
        if ((port < 16384) || (port > (SipCcAdapter.mediaEndPort - 4)))
        {
            port = 16384;
            SipCcAdapter.mediaStartPort = port;
            property.setValue(SipCcAdapter.mediaStartPort);
        }
        else 
        {
            SipCcAdapter.mediaStartPort = port;
        }
        
    }
    public void loadMediaEndPort()
    {
        IntegerProperty property =
            (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.stopmediaport");
        if(property == null)
        {
            return;
        }
        // Rounds an odd port down to an even one and keeps it only if it is above mediaStartPort +
        // 4 and at most 32766; otherwise 32766 is used and written back. Example: with start
        // 20000, an end of 20004 is not above 20004 and becomes 32766, while 20006 is kept.
        int port = property.getValue();
        if ((port & 1) ==1)
            port = port & ~1;

        if ((port > 32766) || (port <= (SipCcAdapter.mediaStartPort + 4)))
        {
            port = 32766;
            SipCcAdapter.mediaEndPort = port;
            property.setValue(SipCcAdapter.mediaEndPort); 
        }
        else
        {
            SipCcAdapter.mediaEndPort = port;
        }
    }
      

    //----------------- updateKpml ---------------------        
    @Override
    public void setSelectedLine(int newkpml)
    {
        // Sets KPML to newkpml in the property and in native cache entry 194, then reloads the
        // dial plan; a missing property skips only the KPML update. savedKpml is not touched, so a
        // later restoreKpml2 can overwrite this value.
        if (SipccLog.isLoggable(LogLevel.DEBUG))
        {
            SipccLog.logger.debug(this.getClass().getName(), " ", "updateKpml():new kpml val=" + newkpml);
        }

        IntegerProperty kpmlProperty =
            (IntegerProperty)adapter.propertyManager.getProperty("device.settings.config.sipprofile.kpml");
        if (kpmlProperty != null)
        {
            kpmlProperty.setValue(newkpml);
            NativeCC.setPropertyCacheInteger(194, newkpml);
        }
        NativeCC.ccSetDP(getDpFileName());
    }
     
    //---------- handleEndAllCallsTimer ------------------
    public void onEndAllCallsTimer()
    {
        // Ends every call that is not connected, which leaves a preserved connected call in place,
        // then acts on the state. In state 6 it asks the mgmt sink for a reset with reason
        // SOCKET_CLOSED, and in state 11 it requests a platform reset.
        if (SipccLog.isLoggable(LogLevel.DEBUG))
            SipccLog.logger.debug(this.getClass().getName(), " ", "handleEndAllCallsTimer: Timer fired.. mgmtState=" + mgmtState);
        ObjectList noConnectedCallList =
            ObservedCallList.getAllCallsNotConnected();
        
        ObservedCallList.endAllCallsFromList(noConnectedCallList);
        noConnectedCallList.clear();

        if(mgmtState == 6) 
            adapter.mgmtSink.resetRequest(ResetReason.SOCKET_CLOSED);

        if(mgmtState == 11)
            JPlatUi.platformResetReq(2);
    }
    
    // false if neither speaker nor headset can be used while on hook
    @Override
    public boolean isVisible()
    {
        // Returns false, and shows a line notice with phrase 341, only when the speaker is off,
        // the hook is on-hook and the headset is off; if any one of these is available, the call
        // is allowed.
        boolean isLineVisible = true;
        if(adapter.speakerOn  == false && adapter.hookState == HookSwitchFeature.ON_HOOK.getValue() && adapter.headsetOn == false )
        {
            if (SipccLog.isLoggable(LogLevel.INFO))
                SipccLog.logger.info(this.getClass().getName(), " ", "Can't initialze the call. Reason: Speaker/Headset Disabled.");
            adapter.callControlStatusSink.notifyLineState(Phrases.getPhrase(341), 3, 5);
            isLineVisible =  false;
        }
        return isLineVisible;
    }
}
