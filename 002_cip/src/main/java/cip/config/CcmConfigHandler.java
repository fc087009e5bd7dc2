/*
 * Adapts the shared configuration handling to the call agent. It turns file and trace event codes
 * into trace messages, timestamped status messages and debug log lines, and rechecks the two TFTP
 * addresses against the security service's CTL lookup. It also copies call manager and SRST data
 * from parsed XML into config objects. Property changes feed the same TFTP check and rebuild the
 * config file name from the host name. When no secure call manager is listed,
 * ensureCallManagerConfigured saves the current config and raises the changed flag, while
 * resetServer shows a timed notice and then requests a soft reset.
 */
package cip.config;

import cip.cfg.XmlCallManagersObject;
import cip.cfg.XmlConfigParmObject;
import cip.cfg.XmlDefaultConfigParmObject;
import cip.cfg.XmlDevicePoolObject;
import cip.cfg.XmlMemberObject;
import cip.cfg.XmlPortsObject;
import cip.cfg.XmlSrstInfoObject;
import cip.props.PropertyHelper;
import cip.sys.ModuleControl;
import cip.sys.MessageQueueManager;

final class CcmConfigHandler extends cip.config.ConfigHandler
{
    /**
     * Stays null until the first resetServer call, which looks it up and caches it for later
     * calls.
     */
    protected cip.app.NotificationManager callAgentService = null;

    //*****************************************************************************
    CcmConfigHandler (final MessageQueueManager ctx)
    {
        super(ctx);
    }

    //*****************************************************************************
    @Override
    int getDelay()
    {
        // Returns 2 * 1000 = 2000 as the delay value the base class asks for.
        return 2 * 1000;
    }

    //*****************************************************************************
    @Override
    void handleFileEvent(final int state)
    {
        // Only states 2, 7, 9, 10, 11, 12 and 13 have an effect, and every other state is ignored.
        // States 10 and 12 add a status entry, write a log line and publish the same trace as 11
        // and 13, so 11 and 13 differ only by skipping the status entry and the log line.
        switch (state)
        {
        case 2:
            ((cip.setg.StatusProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(cip.l10n.Phrases.getPhrase(467) + " : CTLFile.tlv");
            if (ConfigLog.isLoggable(cip.logger.LogLevel.DEBUG)) ConfigLog.logger.debug((getClass()).getName(),"?","File not found : CTLFile.tlv");
            break;
        case 7:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(7, "CTFFile.tlv", 1));
            break;
        case 9:
            // State 9 rechecks both TFTP addresses with action true, so each non-empty
            // unauthorized one is traced, recorded and logged; the boolean results are discarded.
            authorizeTftpAddress("device.settings.network.tftpaddress1", true);
            authorizeTftpAddress("device.settings.network.tftpaddress2", true);
            break;
        case 10:
        case 12:
            ((cip.setg.StatusProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(cip.l10n.Phrases.getPhrase(710) + " : CTFFile.tlv");
            if (ConfigLog.isLoggable(cip.logger.LogLevel.DEBUG)) ConfigLog.logger.debug((getClass()).getName(),"?","File Authorization Failed : CTFFile.tlv");
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(31, "CTFFile.tlv", 1));
            break;
        case 11:
        case 13:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(31, "CTFFile.tlv", 1));
            break;
        default:
            break;
        }
    }

    //*****************************************************************************
    @Override
    void handleTraceEvent(final int event, final String device)
    {
        // Unlike handleFileEvent, unknown codes are not ignored: any event other than 0, 2, 4, 7,
        // 9 and 10 publishes a TraceMessage built with 9, while event 0 publishes nothing.
        switch(event)
        {
        case 0: //Not handled.
            break;
        case 2:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(6, 1));
            break;
        case 4:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(8, 1));
            break;
        case 7:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(7, 1));
            break;
        case 9:
            authorizeTftpAddress("device.settings.network.tftpaddress1", true);
            authorizeTftpAddress("device.settings.network.tftpaddress2", true);
            break;
        case 10:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(31, 1));
            break;
        default:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(9, 1));
            break;
        }
    }

    //*****************************************************************************
    @Override
    public void propertyChanged(final cip.props.Property prop)
    {
        // Matching is on the full property name, so only the two TFTP address properties and the
        // host name react, and any other property passes through unchanged.
        if (prop.getName().equals("device.settings.network.tftpaddress1")){
            authorizeTftpAddress("device.settings.network.tftpaddress1", true);
        }else if (prop.getName().equals("device.settings.network.tftpaddress2")){
            authorizeTftpAddress("device.settings.network.tftpaddress2", true);
        }else if (prop.getName().equals("device.settings.network.hostname")){
            // The cast assumes the host name property is a StringProperty; for example, host name
            // phone1 gives configFileName phone1.cnf.xml.
            configFileName = ((cip.props.StringProperty)prop).getValue() + ".cnf.xml";
        }
    }

    //*****************************************************************************
    @Override
    void resetServer()
    {
        // Steps run in a fixed order: log, show the timed notice, record the status message, and
        // request the soft reset last, so both messages are issued before the reset request.
        if (ConfigLog.isLoggable(cip.logger.LogLevel.DEBUG)) ConfigLog.logger.debug((this.getClass()).getName(),"?","CCM CONFIGURATION UNAVAILABLE : doing a soft reset!");

        // The NotificationManager is resolved through its service locator only once and then
        // reused from callAgentService on later resets.
        if ( callAgentService == null )
        {
            cip.sys.ServiceLocator callAgentLocator =
                cip.sys.SystemManager.getServiceLocator(cip.app.NotificationManager.class);

            callAgentService =
                (cip.app.NotificationManager) callAgentLocator.getInterface(cip.app.NotificationManager.class);
        }

        cip.app.NamedValue stsMsg =
            new cip.app.NamedValue(cip.l10n.Phrases.getPhrase(863), 0, 0);

        // The notice is shown for 5 * 1000L = 5000, and the same phrase is then also added with a
        // timestamp to the status messages.
        callAgentService.showTimed(stsMsg, 5 * 1000L);

        ((cip.setg.StatusProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(cip.l10n.Phrases.getPhrase(863));

        // make a soft reset
        if (ConfigLog.isLoggable(cip.logger.LogLevel.DEBUG)) ConfigLog.logger.debug((this.getClass()).getName(),"?","SccpConfig.onCallManagerListEmpty(): calling ResetServer.softResetRequest");

        ((ModuleControl)cip.sys.SystemManager.getServiceLocator(ModuleControl.class).getInterface(ModuleControl.class)).requestSoftReset();
    }

    //*****************************************************************************
    @Override
    void traceMessage(final int config, final String label)
    {
        // Only config codes 20, 25, 26, 27 and 30 publish a trace message, each carrying the
        // label; every other code publishes nothing.
        switch(config)
        {
        case 20:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(31, label, 1));
            break;
        case 25:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(33, label, 1));
            break;
        case 26:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(6, label, 1));
            break;
        case 27:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(3, label, 1));
            break;
        case 30:
            cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(7, label, 1));
            break;
        default:
            break;
        };
    }

    //*****************************************************************************
    boolean authorizeTftpAddress(final String tftpProp, final boolean action)
    {
        // The cast assumes the named TFTP address property is a StringProperty.
        cip.props.StringProperty tftpAddressProperty = (cip.props.StringProperty)cip.sys.SystemManager.getPropertyManager().getProperty(tftpProp);

        // An empty address is neither looked up nor reported and yields false.
        if (!tftpAddressProperty.getValue().equals(""))
        {
            cip.sys.ServiceLocator secLoc = cip.sys.SystemManager.getServiceLocator(cip.sec.SecurityService.class);
            // The address is looked up in the CTL with argument 1, and only the statuses 2 and 3
            // count as authorized.
            int status = ((cip.sec.SecurityService)secLoc.getInterface(cip.sec.SecurityService.class)).lookupCTL(tftpAddressProperty.getValue(), 1);
            if ((status == 3) || (status == 2))
            {
                return true;
            }
            else
            {
                // With action false an unauthorized address only yields false; with true it is
                // also traced with code 34, added to the status messages and logged. Every call in
                // this class passes true.
                if (action)
                {
                    cip.trace.TraceDispatcher.publish(new cip.trace.TraceMessage(34, tftpAddressProperty.getValue(), 2));
                    ((cip.setg.StatusProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped(cip.l10n.Phrases.getPhrase(755) + " : " + tftpAddressProperty.getValue());
                    if (ConfigLog.isLoggable(cip.logger.LogLevel.DEBUG)) ConfigLog.logger.debug((getClass()).getName(),"?","TFTP NOT  AUTHORIZED : " + tftpAddressProperty.getValue());
                }
            }
        }
        // Reached for an empty address and for any lookup status other than 2 or 3.
        return false;
    }

    //*************************************************************************
    @Override
    void onStateChanged(final boolean state)
    {
    }

    //*************************************************************************
    //* descript: for all callagent config parms, always return false
    //*************************************************************************
    @Override
    boolean canApplyConfig(final codec.xml.XmlConfigObject configObj)
    {
        return false;
    }

    //******************************************************************************
    //* always return false for call agent config parms
    //******************************************************************************
    @Override
    boolean canApplyDefaultConfig(final codec.xml.XmlDefaultConfigObject defConfigObj)
    {
        return false;
    }

    //*****************************************************************************
    @Override
    void fillCallAgentConfig(final codec.xml.XmlConfigObject configObject, final XmlConfigParmObject configParm)
    {
        XmlSrstInfoObject srstObj = null;
        // Real call agent entries come only from the device pool; without one, placeholder entries
        // are written instead.
        XmlDevicePoolObject devpoolObj = configParm.getDevicePool();

        if(devpoolObj != null)  //has dev pool
        {
            // Each member of the call manager group adds one entry, in iterator order, with its
            // priority, Ethernet port, secured SIP port and process node name. The chain assumes
            // the group, member object, call managers and ports are all non-null.
            java.util.Iterator it = devpoolObj.getCallMgrGrp().getMemberObj().getMemberIter();
            while(it.hasNext())
            {
                XmlMemberObject mData = (XmlMemberObject)it.next();
                XmlCallManagersObject cmData = mData.getCallMgrs();
                XmlPortsObject ports = cmData.getPort();
                configObject.setCallAgentInfo(mData.getPriority(), ports.getEthernetPort(), ports.getSecuredSipPort(),cmData.getProcessNodeName());
            }
            srstObj = devpoolObj.getSrstInfo();
        }
        else //does not have dev pool
        {
            // Writes five entries with priority -1, port 2000, secured port 0 and an empty node
            // name, so the config object still receives call agent info when there is no device
            // pool.
            for(int i = 0; i < 5; ++i) //set 5 empty call agent info
            {
                configObject.setCallAgentInfo(-1, 2000, 0, "");
            }
            if(ConfigLog.isLoggable(cip.logger.LogLevel.INFO)) ConfigLog.logger.info((this.getClass()).getName(),"?","No Cmgr info update");
        }

        // setSrstInfo is called in every case; with no SRST info (no device pool, or none in the
        // pool) it gets empty strings, ports 0, secure flag "false" and a null certificate.
        configObject.setSrstInfo((srstObj != null)?srstObj.getSrstOption():"", (srstObj != null)?srstObj.getIpAddr1():"",(srstObj != null)?srstObj.getIpAddr2():"", (srstObj != null)?srstObj.getIpAddr3():"", (srstObj != null)?srstObj.getPort1():0, (srstObj != null)?srstObj.getPort2():0, (srstObj!= null)?srstObj.getPort3():0, (srstObj != null)?srstObj.getIsSecure():"false", (srstObj != null)?srstObj.getCertificate():null);

        if(srstObj == null && ConfigLog.isLoggable(cip.logger.LogLevel.INFO))
        {
            ConfigLog.logger.info((this.getClass()).getName(),"?","NO SRST configured");
        }
    }

    //*****************************************************************************
    @Override
    void fillDefaultCallAgentConfig(final codec.xml.XmlDefaultConfigObject dfConfig, final XmlDefaultConfigParmObject dfConfigParm)
    {
        // Runs the same member loop as fillCallAgentConfig, but with no device-pool check and no
        // placeholder or SRST handling, so the call manager group must be present.
        java.util.Iterator it = dfConfigParm.getCallMgrGrp().getMemberObj().getMemberIter();
        while(it.hasNext())
        {
            XmlMemberObject mData = (XmlMemberObject)it.next();
            XmlCallManagersObject cmData = mData.getCallMgrs();
            XmlPortsObject ports = cmData.getPort();
            dfConfig.setCallAgentInfo(mData.getPriority(), ports.getEthernetPort(), ports.getSecuredSipPort(), cmData.getProcessNodeName());
        }
    }

    //*************************************************************************
    //* descript: commit the call manager list unless a secure call manager
    //*       is configured
    //*************************************************************************
    @Override
    void ensureCallManagerConfigured()
    {
        // When a secure entry is found, nothing is saved and the changed flag is left untouched.
        if(!hasSecureCallManager())
        {
            commitCallManagerChange();
        }
    }


    //*************************************************************************
    //* descript: commit callmanager list change
    //*************************************************************************
    @Override
    void commitCallManagerChange()
    {
        /* commit the config parameters */
        ConfigStore.saveConfig(ConfigStore.getCurrentConfig());
        // The flag is set to true only after saveConfig has run on the current config.
        PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", true);
    }

    //*************************************************************************
    //* descript: check whether callmanager list has secure port configured
    //*************************************************************************
    @Override
    boolean hasSecureCallManager()
    {
        boolean hasSecured = false;
        // The cast assumes device.settings.ccmlist holds a CallAgentListProperty.
        callagent.CallAgentListProperty callAgentList = (callagent.CallAgentListProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.settings.ccmlist");

        for(int i = 0; i < callAgentList.getCount(); i++)
        {
            callagent.CallAgentPeer callagent = callAgentList.getEntry(i);

            // An entry of type 2 counts as secure. The loop stops at the first such entry, and an
            // empty list returns false.
            if(callagent.getType() == 2)
            {
                hasSecured = true;
                break;
            }
        }

        return hasSecured;
    }
}
