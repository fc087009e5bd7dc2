/*
 * Connects the SCCP signaling connection to the phone's call agent, property registry,
 * subscription, trace and security services. Loading runs in two stages: onPreload publishes
 * registration and protocol-version properties and a queued property listener, then onLoad looks
 * up the properties and services the rest of the class reads. A change to the call manager
 * settings or either locale leads to onRegistrationChanged, which may call reconfigure.
 * reconfigure rebuilds the call manager list from call manager, TFTP and SRST settings, filtered
 * by security mode and a CTL lookup, and then starts the recovery task. switchConnection moves the
 * call agent, trace output, media events and subscriptions from one connection to the next, and
 * the hook, speaker and line callbacks forward to whichever connection is current.
 */
package cip.sccp;

import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.app.KeypadKey;
import callagent.CallAgentId;
import callagent.CallAgentIndexer;
import callagent.CallAgentListener2;
import callagent.CallAgentListProperty;
import callagent.CallAgentService;
import callagent.CallAgentStatusListener;
import callagent.ResetReason;
import cip.mmgr.AudioPath;
import cip.cfg.TimeDateProperty;
import cip.io.NetUtil;
import cip.l10n.Phrases;
import cip.l10n.NetworkLocaleProperty;
import cip.l10n.UserLocaleProperty;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SecurityService;
import cip.setg.IpValidProperty;
import cip.sink.SubscriberInfo;
import cip.sink.SubscriptionEndpoint;
import cip.sink.SubscriptionListener;
import cip.sink.SubscriptionManagerService;
import cip.sink.SubscriptionTiming;
import cip.sink.TransactionId;
import cip.sys.MessageHandler;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.trace.ConnectionTraceMessage;
import cip.trace.TraceDispatcher;
import cip.trace.TraceRecord;
import cip.trace.TraceSink;
import cip.trace.TraceMessage;

/**
 * One object serves as call agent status listener, property listener, subscription listener and
 * trace sink at once, so each of those services calls back into the same state.
 */
public final class CcApi extends SystemModule implements CallAgentStatusListener,
        IPropertyListener, SubscriptionListener, TraceSink {

    /**
     * Set by each constructor call, so the most recently built instance is the one getInstance
     * returns; it is null until one is built.
     */
    private static CcApi instance;
    private PropertyManagerServices propertyManager;
    TimeDateProperty timeDate;
    private IMediaManager mediaManager;
    /**
     * Obtained in onLoad. It is reset by disposeConnections, started at the end of reconfigure
     * when the list has entries, and shut down in onUnload.
     */
    RecoveryTask recoveryTask;
    /**
     * The currently active connection.
     */
    SccpConnection connection;

    /**
     * The connection that receives trace information.
     */

    private SccpConnection boundConnection;

    /**
     * Passed to dispatchMedia when a connection becomes current and to releaseMedia when that
     * connection is replaced, so media events follow the switch.
     */
    private CcEventHandler connectionListener = new CcEventHandler(this);

    /*-------------------------------------------------------------*/
    /**
     * Corresponds to "Mac Address".
     */
    private ByteArrayProperty macAddress;

    /**
     * Corresponds to "host name".
     */
    private StringProperty hostname;

    /**
     * Corresponds to "host ip address".
     */
    private StringProperty hostIpAddress;

    /**
     * Corresponds to protocol field named "device type".
     */
    private IntegerProperty deviceType;

    private UserLocaleProperty userLocale;

    private NetworkLocaleProperty networkLocale;

    private BooleanProperty callManagerChanged;

    /**
     * Channel count read once from the media manager in onLoad; it stays 0 if that query throws.
     */
    private int egressChannels;

    /**
     * Set to 0 in onLoad and returned by getConnectedCount; nothing in this class changes it after
     * that.
     */
    private int connectedCount;

    /**
     * Session obtained in onLoad. switchConnection moves it between inService and outOfService,
     * and resetRequest forwards reset reasons to it.
     */
    CallAgentListener2 callAgentControl;

    /**
     * Listener from the call agent service; it is handed to each new connection's dispatchEvent so
     * that connection delivers its events there.
     */
    callagent.CallAgentListener callAgentHandle;

    /**
     * Looked up in onLoad, or created and registered under the srst property name if it does not
     * exist yet.
     */
    SrstProperty srstProperty;

    /**
     * Queued dispatcher registered in onPreload. onLoad casts it to IPropertyListener to watch
     * individual properties, so their callbacks arrive through this handle and not directly.
     */
    private MessageHandler propertyListenerHandle;

    /**
     * CallAgent Service listener.
     */
    private final CallAgentListener callAgentListener = new CallAgentListener(this);

    /**
     * Published in onPreload under device.settings.fullyregistered; switchConnection sets it to
     * false each time it tears down a connection.
     */
    BooleanProperty fullyRegistered = new BooleanProperty(false);

    /**
     * Published in onLoad under device.settings.ccmlist and rebuilt from scratch by every
     * reconfigure call.
     */
    private CallAgentListProperty callManagerList = new CallAgentListProperty();

    /**
     * Its mode, 1, 2 or 3, chooses the port and the fifth addEntry value in each add method; with
     * any other mode those methods add no entry.
     */
    private SecurityModeProperty securityMode;

    /**
     * When true, a call manager change always triggers reconfigure; when false, only security mode
     * 1 does.
     */
    private BooleanProperty ctlInstalled;

    /**
     * Gets this class as its listener in onLoad and null in onUnload; switchConnection calls
     * onUnavailable and onAvailable around connection changes.
     */
    SubscriptionManagerService subscriptionService;

    /**
     * Registered with the queue manager in onLoad and added to module control. onUnload removes it
     * from module control before it unregisters it from the queue.
     */
    private ResetStatusSource listenerHandle;

    /**
     * Obtained only at the end of onLoad. The add methods call its lookupCTL, so reconfigure must
     * not run before onLoad has finished.
     */
    private SecurityService securityService;

    /**
     * System status listener.
     */
    private StatusListener statusListener = new CcStatusListener(this);

    public CcApi() {
        instance = this;
    }

    /**
     * Only the SubscriptionEndpoint.instance feature is handled; any other feature is just logged.
     * value must be a SubscriberInfo because it is cast to read the subscribee, and the current
     * connection reports status code 1 with the requested expiry.
     */
    @Override
    public void subscribe(SubscriptionEndpoint id, TransactionId tid, SubscriptionTiming value) {
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.log.debug(getClass().getName(), "?", "SUBSCRIPTION transactionId: "
                    + tid.getId() + " featureId: " + id);
        }

        if (id == SubscriptionEndpoint.instance) {
            connection.sendStatus(tid.getId(), 1, value.expires,
                    ((SubscriberInfo) value).subscribee);
        }
    }

    @Override
    public void unsubscribe(SubscriptionEndpoint id, TransactionId tid) {
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.log.debug(getClass().getName(), "?", "UNSUBSCRIPTION transactionId: "
                    + tid.getId() + " featureId: " + id);
        }
        // Mirrors subscribe with the same status code 1, but sends an expiry of 0 and a one-space
        // string in place of the subscribee.
        if (id == SubscriptionEndpoint.instance) {
            connection.sendStatus(tid.getId(), 1, 0, " ");
        }
    }

    /**
     * Returns the Signaling instance for callers to easily access it.
     */
    static CcApi getInstance() {
        return instance;
    }

    /** Normal initialization flow for an class. */
    @Override
    protected boolean onPreload() {
        // onLoad uses propertyManager and propertyListenerHandle without setting them, so this
        // method must run first.
        propertyManager = SystemManager.getPropertyManager();

        // register property listener
        propertyListenerHandle = getQueueManager()
                .register(new IPropertyListener.Dispatcher(this), IPropertyListener.family);
        propertyManager.addProperty(fullyRegistered, "device.settings.fullyregistered");

        // The protocol version property defaults to 15. It is registered with false as the third
        // argument, unlike the srst and timedate properties that onLoad registers with true.
        IntegerProperty p = new IntegerProperty(15);
        p.getDefaultableIF().setDefaultValue(new Integer(15));
        propertyManager.addProperty(p, "device.settings.config.sccpprotocolversion", false);
        return true;
    }

    /** Normal initialization flow for an class. */
    @Override
    protected boolean onLoad() {
        // From here on, trace records are routed to accept; onUnload sets the sink back to null.
        TraceDispatcher.setSink(this);

        propertyManager.addProperty(callManagerList, "device.settings.ccmlist");

        // Security mode and the CTL flag are read from the registry and not created, so these
        // properties must already exist when onLoad runs.
        securityMode = (SecurityModeProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.security.securityMode2");
        // CTL installed property
        ctlInstalled = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.security.ctlinstalled");

        // ip properties
        macAddress = (ByteArrayProperty) propertyManager.getProperty("device.settings.network.macaddress");
        deviceType = (IntegerProperty) propertyManager.getProperty("device.settings.network.devicetype");
        hostname = (StringProperty) propertyManager.getProperty("device.settings.network.hostname");
        hostIpAddress = (StringProperty) propertyManager.getProperty("device.settings.network.hostipaddress");
        // locale properties
        userLocale = (UserLocaleProperty) propertyManager.getProperty("device.settings.config.localization.userlocale");
        networkLocale = (NetworkLocaleProperty) propertyManager.getProperty("device.settings.config.localization.networklocale");

        // Read by onRegistrationChanged, which clears it before acting on it.
        callManagerChanged = (BooleanProperty) propertyManager.getProperty("device.settings.config.callmanager.changed");

        // add callmanager changed listener
        propertyManager.addListener((IPropertyListener) propertyListenerHandle,
                "device.settings.config.callmanager.changed");
        // add userlocal and network locale listeners
        propertyManager.addListener((IPropertyListener) propertyListenerHandle,
                "device.settings.config.localization.userlocale");
        // The three properties registered here are the ones propertyChanged sends to
        // onRegistrationChanged; ipvalid2, registered next, is handled by disposeConnections.
        propertyManager.addListener((IPropertyListener) propertyListenerHandle,
                "device.settings.config.localization.networklocale");
        // monitor ipvalid2 property so we shutdown connections when
        // the ip becomes invalid
        propertyManager.addListener((IPropertyListener) propertyListenerHandle,
                "device.settings.network.ipvalid2");

        // register system status listener
        ModuleControl status = (ModuleControl)
                SystemManager.getServiceProxy(ModuleControl.class).
                getInterface(ModuleControl.class);
        // Status messages go through the module queue to statusListener. The handle returned here
        // is the one given to module control and the one onUnload later removes.
        listenerHandle =
                (ResetStatusSource) getQueueManager().register(new StatusMessageSink(statusListener),
                        StatusListener.DEFAULT_FAMILY);
        status.addStatusListener(listenerHandle);

        // register subscription service
        subscriptionService = (SubscriptionManagerService)
                SystemManager.getServiceProxy(SubscriptionManagerService.class).
                getInterface(SubscriptionManagerService.class);
        subscriptionService.setSubscriptionListener(this);

        // An existing srst property is reused, so a value set before this module loaded is kept;
        // otherwise a fresh one is registered.
        if (propertyManager.propertyExists("device.settings.config.srstproperty")) {
            srstProperty = (SrstProperty) propertyManager.getProperty("device.settings.config.srstproperty");
        }
        else {
            srstProperty = new SrstProperty();
            propertyManager.addProperty(srstProperty, "device.settings.config.srstproperty", true);
        }

        // If the property is missing, a new one is created and registered; an invalid-name error
        // is swallowed and leaves timeDate null.
        try {
            timeDate = (TimeDateProperty) propertyManager.getProperty("device.config.timedate");
        }
        catch (InvalidPropertyNameException ex1) {
        }
        catch (NoSuchPropertyException ex1) {
            timeDate = new TimeDateProperty();
            propertyManager.addProperty(timeDate, "device.config.timedate", true);

        }

        // get egressChannels
        mediaManager = (IMediaManager)
                SystemManager.getServiceProxy(IMediaManager.class).
                getInterface(IMediaManager.class);

        SystemManager.getServiceProxy(IMediaManagerUserInput.class);

        // Kept at 0 when getChannelCount fails, whether it throws a MediaManagerException or a
        // RuntimeException.
        egressChannels = 0;
        try {
            egressChannels = mediaManager.getChannelCount();
        }
        catch (MediaManagerException ex) {
            if (SccpLog.isEnabled(LogLevel.ERROR)) {
                SccpLog.log.error(getClass().getName(), "?", "Exception: getNumberOfEgressChannels throws exception" + ex.toString());
            }

        }
        catch (RuntimeException ex) {
            if (SccpLog.isEnabled(LogLevel.ERROR)) {
                SccpLog.log.error(getClass().getName(), "?", "Exception: getNumberOfEgressChannels throws exception" + ex.toString());
            }
        }
        connectedCount = 0;

        SystemManager.getServiceProxy(CallAgentIndexer.class);

        // callAgentService
        CallAgentService callAgentService = (CallAgentService)
                SystemManager.getServiceProxy(CallAgentService.class).
                getInterface(CallAgentService.class);
        // The listener is given callAgentListener first; then the session is told that this class
        // handles phone callbacks and that the protocol is SCCP.
        callAgentHandle = callAgentService.getListener();
        callAgentHandle.showDevice(callAgentListener);
        callAgentControl = callAgentService.getSession();
        callAgentControl.setPhoneListener(this);
        callAgentControl.setProtocol("SCCP", "");

        // RecoveryTask and DtmfDialer are singletons; the dialer is tied to this module's queue
        // manager and shut down again in onUnload.
        recoveryTask = RecoveryTask.getInstance();
        DtmfDialer.getInstance().initialize(getQueueManager());
        // The services every incoming message uses (media, call agent, push).
        CcMessage.initialize();
        // get security service connection
        securityService = (SecurityService)
                SystemManager.getServiceProxy(SecurityService.class).
                getInterface(SecurityService.class);
        return true;
    }

    @Override
    protected void onUnload() {

        // Cleared first, so later trace records no longer reach accept during teardown.
        TraceDispatcher.setSink(null);

        DtmfDialer.getInstance().shutdown();
        // stop monitoring ip valid property
        SystemManager.getPropertyManager().
                getProperty("device.settings.network.ipvalid2").removeListener(this);

        // stop monitoring the system status
        ModuleControl status = (ModuleControl)
                SystemManager.getServiceProxy(ModuleControl.class).
                getInterface(ModuleControl.class);
        // Removed from module control before the handle is unregistered from the queue manager,
        // which reverses the registration order of onLoad.
        status.removeStatusListener(listenerHandle);
        subscriptionService.setSubscriptionListener(null);
        getQueueManager().unregister(listenerHandle);

        // cleanup any active call agent endpoints
        disposeConnections();

        // disable recovery
        recoveryTask.shutdown();

        // clear button cache
        LineButtonCache.getInstance().clear();

        // The superclass unload runs last, after this module has detached from the services it
        // registered with.
        super.onUnload();
    }

    /**
     * Each time the connection is reestablished we should keep track of the
     * time when that occurred, for exposing to the user interface.
     */
    protected void setConnectedTime(long time) {

        // publish changes to the registry.
        LongProperty prop = (LongProperty)
                LongProperty.getProperty("device.status.connectedtime");
        // Writes straight to device.status.connectedtime; switchConnection passes 0 when the
        // current connection is dropped.
        prop.setValue(time);
    }

    /**
     * Changes only the trace target; the active connection is a separate field set by
     * switchConnection. A non-null binding publishes a TraceRecord with null and -1 to announce
     * the change, while clearing the binding publishes nothing.
     */
    public void setConnection(SccpConnection c) {
        boundConnection = c;

        // notify the trace viewer of the changes
        if (c != null) {
            TraceDispatcher.publish(new TraceRecord(null, -1));
        }
    }

    @Override
    public boolean accept(TraceRecord message) {
        // Returns false only when a connection or plain trace message arrives while no connection
        // is bound; any other record type is accepted without being forwarded.
        boolean status = true;

        if (message instanceof ConnectionTraceMessage) {
            ConnectionTraceMessage m = (ConnectionTraceMessage) message;

            if (boundConnection != null) {
                // A ConnectionTraceMessage is forwarded with its own id, its type as text, its
                // detail and its value.
                boundConnection.sendConnectionInfo(m.getMessageId(), String.valueOf(m.getType()),
                        m.getDetail(), m.getValue());
            }
            else {
                status = false;
            }
        }
        else if (message instanceof TraceMessage) {

            if (boundConnection != null) {
                // A plain TraceMessage is wrapped in a ConnectionTraceMessage built from its type
                // and id, and the wrapper's id and type are sent with 0 for detail and value.
                ConnectionTraceMessage m = new ConnectionTraceMessage(
                        32,
                        ((TraceMessage) message).getType(),
                        ((TraceMessage) message).getMessageId(),
                        0,
                        0);
                boundConnection.sendConnectionInfo(m.getMessageId(), String.valueOf(m.getType()), 0, 0);
            }
            else {
                status = false;
            }
        }

        return status;
    }

    final void disposeConnections() {

        SccpLog.log.debug(getClass().getName(), "?", " -->disposeConnections ");
        // Only resets the recovery task. It is called from reconfigure, from onUnload and when
        // ipvalid2 reports an address that is no longer bound.
        recoveryTask.reset();

        SccpLog.log.debug(getClass().getName(), "?", " <--disposeConnections ");

    }

    /**
     * Update status information to user
     */
    private NamedValue createAppStatus() {

        // Shows a notification built from phrase 443 and returns it, so reconfigure can later
        // dismiss the same object.
        NotificationManager ms = (NotificationManager) SystemManager.getServiceProxy(NotificationManager.class).
                getInterface(NotificationManager.class);
        NamedValue msg = null;
        // update status message
        msg = new NamedValue(Phrases.getPhrase(443), 1, 0);
        ms.show(msg);
        return msg;
    }

    /**
     * Needs the exact object returned by createAppStatus, since that object is what gets
     * dismissed.
     */
    private void removeAppStatus(NamedValue msg) {
        NotificationManager ms = (NotificationManager) SystemManager.getServiceProxy(NotificationManager.class).
                getInterface(NotificationManager.class);
        // remove status message
        ms.dismiss(msg);
    }

// for srst
    private void addSrstEntries() {
        // Reads up to two SRST servers from srstinfo.ipaddress1/port1 and ipaddress2/port2. A
        // blank address skips that slot, but the loop still checks the next one. The address also
        // serves as the entry name, and every entry gets kind 2.
        String ipAddress = "";
        String name = "";
        int port = 0;
        for (int i = 0; i < 2; i++) {
            StringProperty sp = (StringProperty) propertyManager
                    .getProperty("device.settings.config.srstinfo.ipaddress" + (i + 1));
            IntegerProperty ip = (IntegerProperty) propertyManager
                    .getProperty("device.settings.config.srstinfo.port" + (i + 1));

            ipAddress = sp.getValue();
            name = sp.getValue();
            port = ip.getValue();
            if (!ipAddress.equals("")) {

                // Looked up with 3 as the second argument, whereas call managers and TFTP use 2.
                // The result, together with the security mode, sets the port, the fifth addEntry
                // value and the validity flag.
                int ctlStatus = securityService.lookupCTL(ipAddress, 3);
                // Mode 1: a CTL status of 2 or 3 adds the entry with value 0 and a resolve check
                // for validity; any other status adds it with value 3, marked invalid.
                if (securityMode.getMode() == 1) {
                    if (ctlStatus == 3 || ctlStatus == 2) {
                        callManagerList.addEntry(name, ipAddress, port,
                                2, // srst
                                0,
                                isValidAddress(name) // check IP endpoint
                                );
                    }
                    else {
                        callManagerList.addEntry(name, ipAddress, port,
                                2, // srst
                                3, false);
                    }
                }
                else if (securityMode.getMode() == 2) {
                    // Mode 2: status 3 adds 443 to the configured port, so 2000 becomes 2443, with
                    // value 1. Status 2 keeps the port with value 0. Any other status keeps the
                    // port with value 3, marked invalid.
                    if (ctlStatus == 3) {
                        callManagerList.addEntry(name, ipAddress, port + 443,
                                2, // srst
                                1,
                                isValidAddress(name) // check IP endpoint
                                );
                    }
                    else if (ctlStatus == 2) {
                        callManagerList.addEntry(name, ipAddress, port,
                                2, // srst
                                0,
                                isValidAddress(name) // check IP endpoint
                                );
                    }
                    else {
                        callManagerList.addEntry(name, ipAddress, port,
                                2, // srst
                                3,
                                false);

                    }
                }
                else if (securityMode.getMode() == 3) {
                    // Mode 3 matches mode 2, except that status 3 uses value 2 instead of 1. With
                    // a mode other than 1, 2 or 3, nothing is added for this server.
                    if (ctlStatus == 3) {
                        callManagerList.addEntry(name, ipAddress, port + 443,
                                2, // srst
                                2,
                                isValidAddress(name) // check IP endpoint
                                );
                    }
                    else if (ctlStatus == 2) {
                        callManagerList.addEntry(name, ipAddress, port,
                                2, // srst
                                0,
                                isValidAddress(name) // check IP endpoint
                                );
                    }
                    else {
                        callManagerList.addEntry(name, ipAddress, port,
                                2, // srst
                                3,
                                false);
                    }
                }
            }
        }
    }

    /**
     * Walks callmanager1 to callmanager3 in order and stops at the first blank address, so a gap
     * hides every later slot; for example, if callmanager2 is blank, callmanager3 is never read.
     * Entries get kind 0.
     */
    private void addCallManagers() {

        String base;
        StringProperty nameProp;
        StringProperty addressProp;
        IntegerProperty portProp;
        String ipAddress = "";
        String name = "";

        int port = 0;
        int ctlStatus = 0;
        for (int i = 0; i < 3; i++) {

            base = "device.settings.config.callmanager.callmanager" + (i + 1);
            nameProp =
                    (StringProperty) propertyManager.getProperty(base
                    + ".name");
            addressProp =
                    (StringProperty) propertyManager.getProperty(base
                    + ".address");
            portProp =
                    (IntegerProperty) propertyManager.getProperty(base
                    + ".port");
            ipAddress = addressProp.getValue();
            name = nameProp.getValue();

            port = portProp.getValue();
            if (addressProp == null || portProp == null || ipAddress.equals("")) {
                break;
            }
            // The branches below repeat the SRST mapping for kind 0, including the +443 port for
            // status 3 in modes 2 and 3.
            ctlStatus = securityService.lookupCTL(ipAddress, 2);
            if (securityMode.getMode() == 1) {
                if (ctlStatus == 3 || ctlStatus == 2) {
                    callManagerList.addEntry(name, ipAddress, port,
                            0, // call manager
                            0,
                            isValidAddress(name) // check IP endpoint
                            );
                }
                else {
                    callManagerList.addEntry(name, ipAddress, port,
                            0, // call manager
                            3, false);
                }
            }
            else if (securityMode.getMode() == 2) {
                if (ctlStatus == 3) {
                    callManagerList.addEntry(name, ipAddress, port + 443,
                            0, // call manager
                            1,
                            isValidAddress(name) // check IP endpoint
                            );
                }
                else if (ctlStatus == 2) {
                    callManagerList.addEntry(name, ipAddress, port,
                            0, // call manager
                            0,
                            isValidAddress(name) // check IP endpoint
                            );
                }
                else {
                    callManagerList.addEntry(name, ipAddress, port,
                            0, // call manager
                            3,
                            false);

                }
            }
            else if (securityMode.getMode() == 3) {
                if (ctlStatus == 3) {
                    callManagerList.addEntry(name, ipAddress, port + 443,
                            0, // call manager
                            2,
                            isValidAddress(name) // check IP endpoint
                            );
                }
                else if (ctlStatus == 2) {
                    callManagerList.addEntry(name, ipAddress, port,
                            0, // call manager
                            0,
                            isValidAddress(name) // check IP endpoint
                            );
                }
                else {
                    callManagerList.addEntry(name, ipAddress, port,
                            0, // call manager
                            3,
                            false);
                }
            }
        }

    }

    /**
     * Adds at most one entry, for tftpaddress1, with kind 1 and a fixed port instead of a
     * configured one: 2000 normally, and 2443 where the other methods add 443. Its validity flag
     * is true without a resolve check, except in the value-3 cases, where it is false.
     */
    private void addTftpServer() {
        String ipAddress = "";
        String name = "";
        int ctlStatus = 0;

        StringProperty prop;
        prop = (StringProperty) propertyManager
                .getProperty("device.settings.network.tftpaddress1");
        if (!prop.getValue().equals("")) {
            ipAddress = prop.getValue();
            name = prop.getValue();

            ctlStatus = securityService.lookupCTL(ipAddress, 2);
            if (securityMode.getMode() == 1) {
                if (ctlStatus == 3 || ctlStatus == 2) {
                    callManagerList.addEntry(name, ipAddress, 2000,
                            1, // tftp
                            0,
                            true
                            );
                }
                else {
                    callManagerList.addEntry(name, ipAddress, 2000, 1, 3, false);
                }
            }
            else if (securityMode.getMode() == 2) {
                if (ctlStatus == 3) {
                    callManagerList.addEntry(name, ipAddress, 2443, 1,
                            1,
                            true
                            );
                }
                else if (ctlStatus == 2) {
                    callManagerList.addEntry(name, ipAddress, 2000, 1, 0,
                            true);
                }
                else {
                    callManagerList.addEntry(name, ipAddress, 2000, 1, 3,
                            false);

                }
            }
            else if (securityMode.getMode() == 3) {
                if (ctlStatus == 3) {
                    callManagerList.addEntry(name, ipAddress, 2443, 1,
                            2,
                            true
                            );
                }
                else if (ctlStatus == 2) {
                    callManagerList.addEntry(name, ipAddress, 2000, 1, 0,
                            true);
                }
                else {
                    callManagerList.addEntry(name, ipAddress, 2000, 1, 3,
                            false);
                }
            }
        }
    }

    /**
     * Rebuilds callManagerList while a status notification is shown and registration is paused.
     * Call managers come first. TFTP is tried only if no call manager was added, and a fixed host
     * name only if TFTP also added nothing. SRST servers are appended only when the list already
     * has entries.
     */
    private void reconfigure() {
        NamedValue appMsg = null;
        String name = "";
        String ipAddress;

        appMsg = createAppStatus();
        // drop the current connections before rebuilding the list
        disposeConnections();
        callManagerList.clearEntries();
        ((ModuleControl) SystemManager.getServiceProxy(ModuleControl.class).
                getInterface(ModuleControl.class)).pauseRegistration();

        addCallManagers();
        if (callManagerList.getCount() == 0) {
            addTftpServer();
            if (callManagerList.getCount() == 0) {
                name = "callmanager1.example";
                // The fallback host is resolved with false as the second argument, while its
                // validity flag comes from isValidAddress, which resolves the name again with
                // true.
                ipAddress = NetUtil.getHostByName(name, false);
                callManagerList.addEntry(name, // Name
                        ipAddress, // ip value
                        2000,
                        0,
                        0,
                        isValidAddress(name) // check IP endpoint
                        );
            }
        }

        if (callManagerList.getCount() > 0) {
            System.out.println("Adding SRST .. #valid : " + callManagerList.getCount());
            addSrstEntries();
            System.out.println("Done with SRST: " + callManagerList.getCount());
        }

        // The last reset cause is published to trace before the notification is removed.
        updateResetCause();
        removeAppStatus(appMsg);
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.log.debug(getClass().getName(), "?",
                    "CallAgentListProperty: " + callManagerList);
        }
        // Registration, paused at the start, resumes here only when no server was added; otherwise
        // the recovery task is started instead.
        if (callManagerList.getCount() == 0) {
            ((ModuleControl) SystemManager.getServiceProxy(ModuleControl.class).
                    getInterface(ModuleControl.class)).startRegistration();
        }
        else {
            recoveryTask.start();
        }
    }

    private boolean isValidAddress(String address) {

        String ip = NetUtil.getHostByName(address, true);
        if (ip.equals("0.0.0.0")) {
            return false;

        }
        else {
            return true;
        }
    }

    /**
     * Converts the last reset cause into a trace message. An unlisted cause leaves the message
     * null, and null is still passed to TraceDispatcher.publish.
     */
    private void updateResetCause() {
        // Reads the code stored under device.status.lastresetcause2. Each of the ten listed codes
        // builds a ConnectionTraceMessage with its own first argument, followed by 2, 0, 0; for
        // example, code 513 yields (12, 2, 0, 0).
        IntegerProperty prop = (IntegerProperty)
                propertyManager.getProperty("device.status.lastresetcause2");

        ConnectionTraceMessage message = null;
        switch (prop.getValue()) {
            case 463:
                message = new ConnectionTraceMessage(25, 2, 0, 0);
                break;
            case 464:
                message = new ConnectionTraceMessage(10, 2, 0, 0);
                break;
            case 465:
                message = new ConnectionTraceMessage(14, 2, 0, 0);
                break;
            case 513:
                message = new ConnectionTraceMessage(12, 2, 0, 0);
                break;
            case 516:
                message = new ConnectionTraceMessage(17, 2, 0, 0);
                break;
            case 517:
                message = new ConnectionTraceMessage(18, 2, 0, 0);
                break;
            case 519:
                message = new ConnectionTraceMessage(20, 2, 0, 0);
                break;
            case 521:
                message = new ConnectionTraceMessage(22, 2, 0, 0);
                break;
            case 522:
                message = new ConnectionTraceMessage(23, 2, 0, 0);
                break;
            case 523:
                message = new ConnectionTraceMessage(24, 2, 0, 0);
                break;
        }

        TraceDispatcher.publish(message);
    }

    /* ================================================================= */
    /* ========================= properties ============================ */
    /* ================================================================= */
    /**
     * Returns the cached MAC address as a string for retrieval by listeners.
     */
    String getMacAddress() {
        // Uses the property's toString, so the text format is whatever ByteArrayProperty produces.
        return macAddress.toString();
    }

    /**
     * Returns the cached host name as a string for retrieval by listeners.
     */
    String getHostname() {
        return hostname.getValue();
    }

    /**
     * Returns the cached host IP address as a string for retrieval by
     * listeners.
     */
    String getHostIp() {
        return hostIpAddress.getValue();
    }

    /**
     * Returns the cached device type (DeviceType), used during the
     * registration process.
     */
    int getDeviceType() {
        return deviceType.getValue();
    }

    int getNumberOfEgressChannels() {
        // Cached at load time, and 0 if the media manager query failed.
        return egressChannels;
    }

    int getConnectedCount() {
        return connectedCount;
    }

    /* ================================================================= */
    /* ========================= connection ============================ */
    /* ================================================================= */
    SccpConnection getConnection() {
        return connection;
    }

    /**
     * Switches the logical bind of the abstract user interface to the
     * specified connection instance.
     */
    void switchConnection(SccpConnection c) {


        // The old connection is torn down before the new one is bound, so it stops getting media
        // events and trace output first; passing null only tears down.
        if (connection != null) {


            // stop receiving events on the current port.
            connection.releaseMedia(connectionListener);

            // clear the binding after we've removed the connection.
            setConnection(null);
            setConnectedTime(0);

            // update call agent stack
            callAgentControl.outOfService();

            // unsubscribe from all the features
            subscriptionService.onUnavailable();

            // Cleared on every teardown, so each new connection starts out not fully registered.
            fullyRegistered.setValue(false);
        }

        // Assigned between teardown and setup, so anything that reads connection during setup sees
        // the new value.
        connection = c;

        if (connection != null) {

            callAgentControl.inService();

            // set the binding
            setConnection(connection);

            // monitor events on this transport
            connection.dispatchMedia(connectionListener);

            // Event delivery uses callAgentHandle, the listener obtained from the call agent
            // service in onLoad.
            connection.dispatchEvent(callAgentHandle);


            // These four sends run in this fixed order, stop, start, finish and end, each time a
            // connection becomes current.
            connection.sendStop();

            connection.sendStart();

            connection.sendFinish();

            connection.sendEnd();

            // Subscriptions are announced as available only if the connection already reports its
            // data ready; otherwise subscriptionService is not told here.
            if (connection.isDataReady()) {

                // subscribe to features now that a connection
                // is up
                subscriptionService.onAvailable();
            }
        }
    }

    /**
     * Levels 1, 2 and 3 map to the call agent's HARD_RESET, SOFT_RESET and SOCKET_CLOSED (the
     * connection to the call manager was lost). Any other level is only logged.
     */
    public void resetRequest(int resetLevel) {
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.log.debug(getClass().getName(), "?",
                    "CcApi.resetRequest(): type=" + resetLevel);
        }

        if (resetLevel == 1) {
            callAgentControl.resetRequest(ResetReason.HARD_RESET);
        }
        else if (resetLevel == 2) {
            callAgentControl.resetRequest(ResetReason.SOFT_RESET);
        }
        else if (resetLevel == 3) {
            callAgentControl.resetRequest(ResetReason.SOCKET_CLOSED);
        }
    }

    /* ================================================================= */
    /* ========================= interfaces ============================ */
    /* ================================================================= */
    /**
     * Used to signal that the ON HOOK or OFF HOOK events have occurred.
     * 
     * @param onHook
     *            if true then the device has transitioned to an ON HOOK state.
     *            If false then OFF HOOK.
     */
    public void hookStateChanged(
            boolean onHook) {
        if (connection != null) {

            // newer protocol versions report hook changes as feature events
            if (connection
                    .getProtocolVersion() > 6) {
                // With a protocol version above 6, for example 7, on hook sends pair (1, 1) and
                // off hook sends (1, 2); version 6 or lower sends the boolean flag instead.
                connection.sendPair(
                        1,
                        (onHook) ? 1
                        : 2);
            }
            else {
                connection.sendFlag(onHook);
            }
        }
    }

    @Override
    public void hookSwitchStatus(
            int hookEvent) {

        // Only connections with a protocol version above 6 are told; older ones, or no connection,
        // get nothing. The event is sent as pair 2 with the value from mapHookSwitch.
        if (connection != null) {
            if (connection
                    .getProtocolVersion() > 6) {
                connection.sendPair(
                        2,
                        mapHookSwitch(hookEvent));
            }
        }

    }

    public int mapHookSwitch(int hookEvent) {
        // Only OFF_HOOK maps to 1; ON_HOOK, FLASH_HOOK and any unknown code all map to 2.
        if (hookEvent == HookSwitchFeature.ON_HOOK.getCode()) {
            return 2;
        }
        else if (hookEvent == HookSwitchFeature.OFF_HOOK.getCode()) {
            return 1;
        }
        else if (hookEvent == HookSwitchFeature.FLASH_HOOK.getCode()) {

            return 2;
        }
        // else
        return 2;

    }

    @Override
    public void speakerEnableStatus(
            boolean onOff) {

        if (connection != null) {
            if (connection
                    .getProtocolVersion() > 6) {
                // Speaker off sends 2. Speaker on sends 1 if device.mediamanager.speakeractive is
                // true, and 3 otherwise. For example, onOff true with speakeractive false sends
                // (3, 3) through sendPairAlt.
                int value = 2;
                if (onOff) {
                    value = (((BooleanProperty) propertyManager.getProperty("device.mediamanager.speakeractive")).getValue())
                            ? 1
                            : 3;
                }
                connection.sendPairAlt(
                        3,
                        value);
            }
        }
    }

    public void lineSelected(int lineNumber) {
    }

    @Override
    public void headSetStatus(boolean headSetState) {
    }

    @Override
    public void availableLines(int lines) {
        // Line counts are forwarded only while a connection is current.
        if (connection != null) {
            connection.sendAvailableLines(lines);
        }
    }

    @Override
    public void callPreservationActive(boolean preservation) {
    }

    public void showDirectoryNumber(boolean onOff) {

        // Only true adds phrase 343 to the recovery task; false changes nothing.
        if (onOff) {
            recoveryTask.addName(Phrases.getPhrase(343));
        }
    }

    public void partyStatusChanged(
            CallAgentId controller,
            int event,
            int lineValue,
            String callIdentifierValue) {

        // Forwards all four values unchanged to the current connection.
        connection.sendPartyStatus(
                controller,
                event,
                lineValue,
                callIdentifierValue);
    }

    @Override
    public void propertyChanged(Property prop) {
        // The three registration-related names all go to onRegistrationChanged, which decides
        // whether anything happens. An ipvalid2 change disposes connections only when the address
        // is no longer bound.
        String name = prop.getName();

        // check for callmanager changed property
        if (name.equals("device.settings.config.callmanager.changed") ||
                name.equals("device.settings.config.localization.userlocale") ||
                name.equals("device.settings.config.localization.networklocale")) {
            onRegistrationChanged();
        }
        else if (name.equals("device.settings.network.ipvalid2")) {
            System.out.println(name + "=" + ((IpValidProperty) prop).toString());
            if (!((IpValidProperty) prop).isBound()) {
                disposeConnections();
            }
        }
    }

    @Override
    public void propertyAdded(Property prop) {
    }

    @Override
    public void propertyRemoved(Property prop) {
    }

    /* ================================================================= */
    /* ======================= internal methods ======================== */
    /* ================================================================= */
    private void onRegistrationChanged() {
        // Returns until both locale properties report ready; a change that arrives earlier is not
        // kept, so a later change is needed before anything happens.
        if (!userLocale.isReady() || !networkLocale.isReady()) {
            return;
        }
        else if (callManagerChanged.getValue() == true) {
            // reset the flag
            callManagerChanged.setValue(false);
            // The flag is cleared before acting, so a notification caused by clearing it finds
            // false and does nothing. With a CTL installed, any mode reconfigures; without one,
            // only mode 1 does, and other modes just restart registration without rebuilding the
            // list.
            if (ctlInstalled.getValue()) {
                reconfigure();
            }
            else {
                if (securityMode.getMode() == 1) {
                    reconfigure();
                }
                else {
                    ((ModuleControl) SystemManager.getServiceProxy(ModuleControl.class).
                            getInterface(ModuleControl.class)).startRegistration();
                }
            }
        }
    }

    /**
     * Has knowledge of the internal key points for this signaling set.
     */
    static int translateKeyPadKey(KeypadKey key) {
        // Digits map to their own value, A to D to 10 to 13, star to 14 and pound to 15; for
        // example, KEY_B gives 11. Any other key, including null, throws IllegalArgumentException
        // naming it.
        int result = 0;

        if (key == KeypadKey.KEY_0) {
            result = 0;

        }
        else if (key == KeypadKey.KEY_1) {
            result = 1;

        }
        else if (key == KeypadKey.KEY_2) {
            result = 2;

        }
        else if (key == KeypadKey.KEY_3) {
            result = 3;

        }
        else if (key == KeypadKey.KEY_4) {
            result = 4;

        }
        else if (key == KeypadKey.KEY_5) {
            result = 5;

        }
        else if (key == KeypadKey.KEY_6) {
            result = 6;

        }
        else if (key == KeypadKey.KEY_7) {
            result = 7;

        }
        else if (key == KeypadKey.KEY_8) {
            result = 8;

        }
        else if (key == KeypadKey.KEY_9) {
            result = 9;

        }
        else if (key == KeypadKey.KEY_STAR) {
            result = 14;

        }
        else if (key == KeypadKey.KEY_POUND) {
            result = 15;

        }
        else if (key == KeypadKey.KEY_A) {
            result = 10;
        }
        else if (key == KeypadKey.KEY_B) {
            result = 11;
        }
        else if (key == KeypadKey.KEY_C) {
            result = 12;
        }
        else if (key == KeypadKey.KEY_D) {
            result = 13;
        }
        else {
            throw new IllegalArgumentException("translateKeyPadKey(" + key +
                    ")");
        }
        return result;
    }

    private int translateKey(KeypadKey key) {
        // Instance wrapper with the same mapping and the same exception.
        return translateKeyPadKey(key);
    }

}
