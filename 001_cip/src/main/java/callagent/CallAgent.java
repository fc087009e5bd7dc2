/*
 * Keeps the device's call lines and serves call requests from the user, from feature keys and from
 * other applications. onPreload creates message-queue proxies, registers this object and its
 * CallAgentEventHandler as services and publishes callagent properties. onLoad subscribes to
 * headset, hook-switch, speaker and sidecar state, starts the ringer request scheduler and
 * registers the "**#**" key sequence; onUnload undoes both in roughly reverse order. Selected
 * features enter through onItemSelected and are dispatched by exact class. External applications
 * hold one listener slot and place dials that pick a line, report busy or forward to callRouter.
 * Push strings with user-data prefixes are parsed by handleUserPush and passed to userDataSender.
 */
package callagent;

import cip.app.ApplicationEvents;
import cip.app.ApplicationMessenger;
import cip.app.Feature;
import cip.app.FeatureEventSource;
import cip.app.ItemEventSink;
import cip.app.ItemIndexListener;
import cip.app.ItemListener2;
import cip.app.KeySequenceRegistry;
import cip.app.Messenger;
import cip.app.EnvironmentEventSink;
import cip.io.DeviceFileWriter;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.PendingRequest;
import cip.push.UriRegistry;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.StatusListener;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * Call agent module: keeps the call lines and serves call requests from other applications.
 */

public final class CallAgent extends cip.sys.SystemModule 
    implements cip.app.AppFeature, 
               cip.app.ItemIndexListener, 
               CallAgentSessionListener, 
               callagent.TimerControl, 
               callagent.CallAgentListener5, 
               callagent.CallAgentHandle, 
               callagent.CallAgentEventListener, 
               codec.xml.XmlItemWriter
{
    /**
     * Entry list reset by releaseCalls and shutdownFeatures; shutdownFeatures also sets it to
     * null, so both methods check for null before using it, and a later releaseCalls then only
     * notifies call history and clears callTable.
     */
    callagent.CallAgentEntryList callTimer = new callagent.CallAgentEntryList();
    callagent.CallAgentListener3 callRouter;
    callagent.CallAgentStatusListener preservationControl;
    callagent.UserDataListener userDataSender;
    callagent.CallAgentSender mediaHandler;
    private callagent.ConnectRequestSender protocolHandler;
    int pendingCount;
    private Messenger keyHandler;
    private IPropertyListener.Proxy propertyListener;
    private KeySequenceRegistry eventRegistry;
    cip.sys.ModuleControl sidecarManager;
    /**
     * Chooses the branch in onItemSelected: when true, features not matched by exact class go to
     * the call handlers or, for a CallItem, to the URI registry; when false they go to
     * handleHookState.
     */
    boolean suppressDispatch = false;
    /**
     * Set by markPreserved and cleared by handleHookState, which also reports the cleared value to
     * preservationControl.
     */
    boolean preservationActive = false;
    /**
     * Holds the CallAgentControl services added by handleStart; every broadcast in this class
     * (muting, notReady, setFeatures) walks the array returned by getListeners, and
     * shutdownFeatures drops the whole class.
     */
    final cip.sys.ListenerRegistry featureListeners = new cip.sys.ListenerRegistry(CallAgentControl.class);
    private callagent.CallAgentRequest externalAppListener;
    callagent.CallEventSender callFeatureHandler;
    cip.app.FeatureEventSource appHandler;
    callagent.CallAgentEventSender callStateHandler;
    callagent.CallAgentMessenger eventManager;
    private cip.sys.ResetStatusSource statusListener;
    cip.sys.SystemStatus sessionState;
    /**
     * Started in onLoad with this module's queue manager, drained by connect, and stopped in
     * onUnload after its listener proxy has been removed and released.
     */
    final RingerRequestManager scheduler = new RingerRequestManager();
    private IntEventSender mediaScheduler;
    private ApplicationMessenger hookHandler;
    private IMediaManager mediaManager = null;
    private IMediaManagerUserInput mediaUserInput;
    private IMediaManagerStreaming mediaStreaming;
    boolean enabled = true;
    /**
     * Static switch read by setAudioRoute: only when it is set does the handsfree argument decide
     * whether call 0 is enabled.
     */
    static boolean forceRouting;
    BooleanProperty headsetStateProperty;
    IntegerProperty hookSwitchProperty;
    BooleanProperty speakerEnableProperty;
    boolean pendingRelease = false;
    
    private cip.push.UriListener pushListener = new PushMessageHandler(this);
    
    /**
     * Call lines looked up by number and by name; the dial methods, isCallAllowed, the idle checks
     * and getCalls read it, while handleHookState resets it and releaseCalls clears it.
     */
    final callagent.CallAgentLineList callTable = new callagent.CallAgentLineList();
    
    /**
     * The four user-data prefixes share pushListener, and handleUserPush parses exactly these four
     * prefixes; FeatureStat messages go to the separate BlfPushHandler below. All five
     * registrations are unregistered in onUnload.
     */
    private final cip.push.UriRegistration userDataPusher = new cip.push.UriRegistration(pushListener, "UserData:");
    private final cip.push.UriRegistration userCallDataPusher = new cip.push.UriRegistration(pushListener, "UserCallData:");
    private final cip.push.UriRegistration userDataSoftKeyPusher = new cip.push.UriRegistration(pushListener, "UserDataSoftKey:");
    private final cip.push.UriRegistration userCallDataSoftKeyPusher = new cip.push.UriRegistration(pushListener, "UserCallDataSoftKey:");
    /**
     * Registered in onPreload as the service for four call agent interfaces, and used as the
     * target of the property, state and message sinks created in onLoad.
     */
    final CallAgentEventHandler eventDispatcher = new CallAgentEventHandler(this);
    final callagent.FeatureKeyManager callEventHandler = new callagent.FeatureKeyManager(this);
    /**
     * Both statics are assigned in the constructor, so they refer to the most recently constructed
     * agent.
     */
    private static codec.xml.XmlItemWriter currentXmlHandler;
    private static callagent.CallAgent instance;
    callagent.CallAgentDelegate customCallHandler;
    private cip.sys.StatusListener sysListener = new callagent.ServiceStatusListener(this);

    private cip.push.UriListener featureStatPushListener = new callagent.BlfPushHandler(this);
    private final cip.push.UriRegistration featureStatPusher = new cip.push.UriRegistration(featureStatPushListener, "FeatureStat:");

    /**
     * Refuses a call only when the line exists, its line property position is 2 and it has queued
     * calls or a pending call; an unknown line or any other position allows it. Example: a
     * position-2 line with a pending call gives false; the same line with neither queued nor
     * pending calls gives true.
     */
    public boolean isCallAllowed(int lineNum)
    {
        CallLine call = (CallLine)callTable.getLine(lineNum);
        if (call == null || call.getLineProperty().getPosition() != 2 || (!call.hasQueuedCalls() && !call.hasPendingCall()))
        {
            return true;
        }

        return false;
    }

    public static CallAgent getInstance()
    {
        return instance;
    }

    /**
     * Publishes this object through getInstance and getXmlHandler; a later construction replaces
     * both references.
     */
    public CallAgent()
    {
        currentXmlHandler = this;
        instance = this;
    }

    static codec.xml.XmlItemWriter getXmlHandler()
    {
        return currentXmlHandler;
    }

    @Override
    protected int getQueuePriority()
    {
        return 8;
    }

    @Override
    protected boolean getQueueResizable()
    {
        return false;
    }

    /**
     * Runs the base preload first and does all registration only if that succeeded, returning the
     * base result unchanged. The four queue proxies created here are released in onUnload, and the
     * services registered here are found by other code through SystemManager.
     */
    @Override
    protected boolean onPreload()
    {
        boolean preloadOK = super.onPreload();
        if (preloadOK)
        {
            CallAgentLog.systemLogger.register(CallAgentLog.moduleLogger, CallAgentLog.formatter);
            // Each create call pairs a sink, which receives the queued messages on this module's
            // queue, with a factory or family, and returns the sender proxy that other code posts
            // to.
            mediaHandler = (callagent.CallAgentSender)getQueueManager().create(new CallEventSink(this), CallAgentEventListener.FACTORY);
            protocolHandler = (callagent.ConnectRequestSender)getQueueManager().create(new ReadyMessageSink(this), CallAgentHandle.FACTORY2);
            callFeatureHandler = (callagent.CallEventSender) getQueueManager().create(new CallAgentMessageSink(this), CallAgentSessionListener.family);
            appHandler = (FeatureEventSource)getQueueManager().create(new ItemEventSink(this), ItemIndexListener.FACTORY3);
            SystemManager.registerService(CallAgentSessionListener.class, eventDispatcher);
            SystemManager.registerService(CallAgentEventListener.class, eventDispatcher);
            SystemManager.registerService(CallAgentIndexer.class, eventDispatcher);
            SystemManager.registerService(CallAgentService.class, eventDispatcher);
            SystemManager.registerService(CallAgentListener5.class, this);
            IntegerProperty callCount = new IntegerProperty(0);
            SystemManager.getPropertyManager().addProperty(callCount, "device.callagent.callcount", false);

            // device.status.connectedtime is created with value 0 only when the lookup throws
            // NoSuchPropertyException, so a property that already exists keeps its value.
            try
            {
                SystemManager.getPropertyManager().getProperty("device.status.connectedtime");
            }
            catch (cip.props.NoSuchPropertyException e)
            {
                LongProperty connTime = new LongProperty(0L);

                try
                {
                    SystemManager.getPropertyManager().addProperty(connTime, "device.status.connectedtime", false);
                }
                catch (cip.props.PropertyException e1)
                {
                    // Property failures in preload are logged only when DEBUG is loggable and
                    // never stop the preload.
                    if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                    {
                        CallAgentLog.logger.error(e1);
                    }
                }
            }
            catch (InvalidPropertyNameException e)
            {
                if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                {
                    CallAgentLog.logger.error(e);
                }
            }

            CallFeaturesProperty callFeatures = new CallFeaturesProperty();

            try
            {
                SystemManager.getPropertyManager().addProperty(callFeatures, "device.callagent.callfeaturesenabled", false);
            }
            catch (PropertyException e)
            {
                if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                {
                    CallAgentLog.logger.error(e);
                }
            }

            try
            {
                SystemManager.getPropertyManager().addProperty(new StringProperty(""), "device.callagent.protocol", false);
            }
            catch (PropertyException e)
            {
                if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                {
                    CallAgentLog.logger.error(e);
                }
            }

            SystemManager.getPropertyManager().addProperty(new BooleanProperty(true), "device.callagent.abbreviateddial", false);
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false), "device.callagent.unicodesupported", false);
            BooleanProperty phoneIdle = new BooleanProperty(true);
            SystemManager.getPropertyManager().addProperty(phoneIdle, "device.callagent.phoneidle", false);
            CallHistoryManager.getInstance().onCallStarted();
        }

        return preloadOK;
    }

    /**
     * Acquires the runtime subscriptions only after the base load succeeds and returns false
     * otherwise, leaving these fields unset. Order matters where one step feeds the next:
     * propertyListener must exist before the headset, hook-switch and speaker properties are
     * subscribed, and the scheduler is started before mediaScheduler is added as its event
     * listener.
     */
    @Override
    protected boolean onLoad()
    {
        if (super.onLoad())
        {
            eventRegistry = (KeySequenceRegistry)SystemManager.getService(KeySequenceRegistry.class).getInterface(KeySequenceRegistry.class);
            keyHandler = (Messenger)getQueueManager().create(new cip.app.StringMessageSink(this), cip.app.AppFeature.featureType);
            // Registers keyHandler for the "**#**" key sequence; setFeatureName reacts to this
            // same string, and onUnload hides the prompt with the same handler.
            eventRegistry.showPrompt("**#**", keyHandler);
            headsetStateProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.mediamanager.headsetstate");
            // Seeds the feature key manager with the current headset state before subscribing, so
            // it holds a value before the first change event arrives.
            callEventHandler.setHeadsetActive(headsetStateProperty.getValue());
            propertyListener = (IPropertyListener.Proxy)getQueueManager().create(new IPropertyListener.Dispatcher(eventDispatcher), IPropertyListener.family);
            headsetStateProperty.addListener(propertyListener);
            hookSwitchProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.mediamanager.hookswitchstate");
            hookSwitchProperty.addListener(propertyListener);
            speakerEnableProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.speakerenable");
            speakerEnableProperty.addListener(propertyListener);
            sidecarManager = (ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
            statusListener = (ResetStatusSource)getQueueManager().create(new cip.sys.StatusMessageSink(sysListener), StatusListener.DEFAULT_FAMILY);
            sidecarManager.addStatusListener(statusListener);
            // Sidecar online, full registration and streaming failure changes go through the same
            // propertyListener; onUnload removes exactly these four names.
            SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.sidecar.online.1");
            SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.sidecar.online.2");
            SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.fullyregistered");
            SystemManager.getPropertyManager().addListener(propertyListener, "device.mediamanager.streamingfailure");
            callStateHandler = (CallAgentEventSender)getQueueManager().create(new CallAgentDispatcher(eventDispatcher), CallAgentListener.factory);
            eventManager = (CallAgentMessenger)getQueueManager().create(new CallAgentSink(eventDispatcher), CallAgentListener2.factory);
            scheduler.start(getQueueManager());
            mediaScheduler = (IntEventSender)getQueueManager().create(new ChannelEventSink(this), TimerControl.FAMILY);
            scheduler.addEventListener(mediaScheduler);
            // Paired with releaseCall(0) at the start of onUnload.
            CallManager.getInstance().ensureCall(0);
            ApplicationEvents hookMessenger = (ApplicationEvents)SystemManager.getService(ApplicationEvents.class).getInterface(ApplicationEvents.class);
            // hookHandler passes application environment events to the FeatureKeyManager; onUnload
            // removes it from ApplicationEvents before releasing its proxy.
            hookHandler = (ApplicationMessenger)getQueueManager().create(new EnvironmentEventSink(callEventHandler), ItemListener2.family);
            hookMessenger.addApp(hookHandler);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Looks up the service on first use and caches it; while the cached value is null, every call
     * repeats the lookup. The two getters below follow the same pattern for the streaming and
     * user-input interfaces.
     */
    final IMediaManager getMediaManager()
    {
        if (mediaManager == null)
        {
            mediaManager = (IMediaManager)SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
        }

        return mediaManager;
    }

    final IMediaManagerStreaming getMediaManagerStreaming()
    {
        if (mediaStreaming == null)
        {
            mediaStreaming = (IMediaManagerStreaming)SystemManager.getService(IMediaManagerStreaming.class).getInterface(IMediaManagerStreaming.class);
        }

        return mediaStreaming;
    }

    final IMediaManagerUserInput getMediaManagerUserInput()
    {
        if (mediaUserInput == null)
        {
            mediaUserInput = (IMediaManagerUserInput)SystemManager.getService(IMediaManagerUserInput.class).getInterface(IMediaManagerUserInput.class);
        }

        return mediaUserInput;
    }

    /**
     * Releases call 0 and the feature listeners first, then the service registrations, property
     * subscriptions and status listener, and only then the queue proxies they referenced. Each
     * listener is removed from its source before its proxy is released, and the base unload runs
     * last.
     */
    @Override
    protected void onUnload()
    {
        CallManager.getInstance().releaseCall(0);
        shutdownFeatures();
        eventRegistry.hidePrompt("**#**", keyHandler);
        SystemManager.unregisterService(CallAgentSessionListener.class);
        SystemManager.unregisterService(CallAgentEventListener.class);
        SystemManager.unregisterService(CallAgentIndexer.class);
        SystemManager.unregisterService(CallAgentService.class);
        SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.sidecar.online.1");
        SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.sidecar.online.2");
        SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.fullyregistered");
        SystemManager.getPropertyManager().removeListener(propertyListener, "device.mediamanager.streamingfailure");
        headsetStateProperty.removeListener(propertyListener);
        hookSwitchProperty.removeListener(propertyListener);
        speakerEnableProperty.removeListener(propertyListener);
        sidecarManager.removeStatusListener(statusListener);
        getQueueManager().release(statusListener);
        getQueueManager().release(keyHandler);
        getQueueManager().release(propertyListener);
        getQueueManager().release(mediaHandler);
        getQueueManager().release(protocolHandler);
        getQueueManager().release(callStateHandler);
        getQueueManager().release(eventManager);
        getQueueManager().release(callFeatureHandler);
        getQueueManager().release(appHandler);
        // The scheduler listener is detached and its proxy released before the scheduler is
        // stopped.
        scheduler.removeEventListener(mediaScheduler);
        getQueueManager().release(mediaScheduler);
        scheduler.stop();
        ApplicationEvents events = (ApplicationEvents)SystemManager.getService(ApplicationEvents.class).getInterface(ApplicationEvents.class);
        events.removeApp(hookHandler);
        getQueueManager().release(hookHandler);
        userDataPusher.unregister();
        userCallDataPusher.unregister();
        userDataSoftKeyPusher.unregister();
        userCallDataSoftKeyPusher.unregister();
        featureStatPusher.unregister();
        CallAgentLog.systemLogger.unregister(CallAgentLog.moduleLogger);
        super.onUnload();
    }

    /**
     * Adds the locator as a CallAgentControl listener, so it receives later broadcasts, and
     * attaches it to callTable.
     */
    @Override
    public void handleStart(CallEventSender2 locator)
    {
        featureListeners.addListener(locator, CallAgentControl.class);
        callTable.attach(locator);
    }

    @Override
    public void handleStop(CallEventSender2 locator)
    {
        featureListeners.removeListener(locator, CallAgentControl.class);
    }

    callagent.CallAgentDelegate getCustomCallHandler()
    {
        return customCallHandler;
    }

    /**
     * Dispatches on the exact runtime class (getClass() ==), so subclasses of TimedFeature,
     * CallAgentFlags or CallItem fall through to the later branches. A TimedFeature first mutes
     * every registered CallAgentControl and then goes to callRouter; CallAgentFlags go to the
     * feature key manager; anything else depends on suppressDispatch.
     */
    @Override
    public void onItemSelected(Feature feature, int option)
    {
        if (feature.getClass() == TimedFeature.class)
        {
            cip.sys.Service[] listeners = featureListeners.getListeners(CallAgentControl.class);

            for (int i = 0; i < listeners.length; ++i)
            {
                ((CallAgentControl)listeners[i]).setMuted(true);
            }

            callRouter.onFeatureEvent(feature, option);
        }
        else if (feature.getClass() == callagent.CallAgentFlags.class)
        {
            callEventHandler.onItemSelected(feature, option);
        }
        else if (suppressDispatch)
        {
            if (feature.getClass() == callagent.CallItem.class)
            {
                // A CallItem's calling party string is executed as a URI list instead of being
                // routed as a feature.
                UriRegistry.executeUriList(((CallItem)feature).getCallingParty());
            }
            else
            {
                routeToCallHandler(feature, option);
            }
        }
        else
        {
            handleHookState(feature);
        }
    }

    /** A call feature invoked from outside the call screens (keys of the input manager). */
    public void invokeFeature(CallFeature feature, int option)
    {
        onItemSelected(feature, option);
    }

    /**
     * The custom delegate gets the feature only when it is set and its accepts returns true;
     * otherwise a CallFeature becomes an action request for the default agent id, and any other
     * feature becomes a plain feature event on callRouter.
     */
    private void routeToCallHandler(Feature feature, int option)
    {
        if (customCallHandler == null || !customCallHandler.accepts(feature))
        {
            if (feature instanceof callagent.CallFeature)
            {
                callRouter.onActionRequested(callagent.CallAgentId.DEFAULT, (callagent.CallFeature)feature);
            }
            else
            {
                callRouter.onFeatureEvent(feature, option);
            }
        }
        else
        {
            customCallHandler.onItemSelected(feature, option);
        }
    }

    /**
     * Acts only while a system status is present and it reports a reset request or hard mode;
     * otherwise the feature is ignored. A null feature counts as on-hook, a HookSwitchFeature
     * counts when its state equals the ON_HOOK value, and any other feature counts only when it
     * equals CallFeature.END.
     */
    void handleHookState(Feature feature)
    {
        if (sessionState != null && (sessionState.isResetRequested() || sessionState.isHardMode()))
        {
            boolean onHook = false;
            if (feature == null)
            {
                onHook = true;
            }
            else if (feature.getClass() == HookSwitchFeature.class)
            {
                onHook = feature.getState() == HookSwitchFeature.ON_HOOK.getValue();
            }
            else
            {
                onHook = feature.equals(CallFeature.END);
            }

            if (onHook)
            {
                // The results of these media manager queries are not used; a MediaManagerException
                // or SystemException is logged at DEBUG and the teardown below still runs.
                try
                {
                    getMediaManager().getMaxVolume();
                    getMediaManager().getPlayState();
                    getMediaManager().getInputRoute();
                }
                catch (MediaManagerException e)
                {
                    if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                    {
                        CallAgentLog.logger.error(this.getClass().getName(), "?", "Media Manager Exception!" + e.toString());
                    }
                }
                catch (cip.sys.SystemException e)
                {
                    if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                    {
                        CallAgentLog.logger.error(this.getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + e.toString());
                    }
                }

                // Teardown order: preservation is cleared and reported, the sidecar control is
                // refreshed, all lines are reset, every CallAgentControl is told notReady, call 0
                // is disabled and the sidecar manager's ready state is reset.
                preservationActive = false;
                preservationControl.callPreservationActive(preservationActive);
                ((cip.sidecar.SidecarControl)SystemManager.getService(cip.sidecar.SidecarControl.class)).refresh();
                callTable.reset();
                cip.sys.Service[] listeners = featureListeners.getListeners(CallAgentControl.class);

                for (int i = 0; i < listeners.length; ++i)
                {
                    ((CallAgentControl)listeners[i]).notReady();
                }

                CallManager.getInstance().setCallEnabled(0, false);
                sidecarManager.resetReady();
            }
        }
    }

    /**
     * Broadcasts the same item array to every registered CallAgentControl; with no listeners it
     * does nothing.
     */
    public void onCallAppearancesChanged(cip.app.ListenerMenuItem[] items)
    {
        cip.sys.Service[] listeners = featureListeners.getListeners(CallAgentControl.class);

        for (int i = 0; i < listeners.length; ++i)
        {
            ((CallAgentControl)listeners[i]).setFeatures(items);
        }
    }

    final void checkIdle()
    {
        // hasNoActiveCalls returns true when the table is not empty, so resetReady here
        // runs only when callTable is empty.
        if (!hasNoActiveCalls())
        {
            sidecarManager.resetReady();
            return;
        }
    }

    /**
     * Returns the negation of callTable.allIdle(); checkIdle negates it again, so resetReady runs
     * exactly when allIdle() is true.
     */
    final boolean hasNoActiveCalls()
    {
        return !callTable.allIdle();
    }

    /**
     * True when any line is in use or any line holds a call; either condition alone is enough.
     */
    final boolean hasActiveOrHeldCalls()
    {
        return callTable.anyInUse() || callTable.hasHeldCall();
    }

    /**
     * Treats a ringer count of -1 as closed and any other count as open; an exception of either
     * kind is logged at DEBUG and also yields false.
     */
    final boolean isMediaChannelOpen()
    {
        try
        {
            int ringer = getMediaManager().getRingerCount();
            return ringer != -1;
        }
        catch (MediaManagerException e)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.error(this.getClass().getName(), "?", "Media Manager Exception!" + e.toString());
            }
        }
        catch (cip.sys.SystemException e)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.error(this.getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + e.toString());
            }
        }

        return false;
    }

    @Override
    public void setTimerState(int state)
    {
    }

    @Override
    public void setTimerValue(int value)
    {
    }

    @Override
    public void connect()
    {
        // Drains the ringer scheduler's pending requests.
        scheduler.processQueue();
    }

    /**
     * Unregisters all CallAgentControl listeners before releasing calls, and releaseCalls still
     * sees callTimer because it is set to null only afterwards. Once callTimer is null, later
     * releaseCalls and shutdownFeatures calls skip the timer steps.
     */
    void shutdownFeatures()
    {
        featureListeners.unregisterClass(CallAgentControl.class);
        releaseCalls();
        CallHistoryManager.getInstance().onCallReset();

        if (callTimer != null)
        {
            callTimer.reset();
            callTimer = null;
        }

        CallHistoryManager.getInstance().onCallReset();
    }

    /**
     * Resets the timer list and sends its current items to the listeners as the new call
     * appearances, then notifies call history and empties callTable; with callTimer null, only the
     * last two steps run.
     */
    final void releaseCalls()
    {
        if (callTimer != null)
        {
            callTimer.reset();

            onCallAppearancesChanged(callTimer.getItems());
        }

        CallHistoryManager.getInstance().onCallReset();
        callTable.clear();
    }

    /**
     * Any other string, or "**#**" while some line is not idle, is ignored.
     */
    @Override
    public void setFeatureName(String feature)
    {
        try
        {
            // The **#** key sequence requests a hard reset when no call is present; 519 is stored as the reset cause.
            if (feature.equals("**#**") && callTable.allIdle())
            {
                try
                {
                    // The last reset cause is updated in place and committed; the current reset
                    // cause is added as a new property with the flag true, unlike the other
                    // properties this class adds, when it does not exist yet, and otherwise is
                    // updated and committed the same way.
                    IntegerProperty lastResetCause = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.status.lastresetcause2");
                    lastResetCause.setValue(519);
                    lastResetCause.commit();
                    if (!SystemManager.getPropertyManager().propertyExists("device.status.resetcause"))
                    {
                        IntegerProperty currentResetCause = new IntegerProperty(519);
                        SystemManager.getPropertyManager().addProperty(currentResetCause, "device.status.resetcause", true);
                    }
                    else
                    {
                        IntegerProperty currentResetCause = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.status.resetcause");
                        currentResetCause.setValue(519);
                        currentResetCause.commit();
                    }
                }
                catch (PropertyException e)
                {
                    if (CallAgentLog.isLoggable(LogLevel.DEBUG))
                    {
                        CallAgentLog.logger.error(e);
                    }
                }

                // A failure caught by the PropertyException handler above is only logged, so the
                // hard reset request is still sent.
                eventDispatcher.resetRequest(ResetReason.HARD_RESET);
            }

        }
        catch (NoSuchPropertyException e)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.error(e);
            }
        }
        catch (InvalidPropertyNameException e)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.error(e);
            }
        }
    }

    /**
     * Example: with forceRouting false, setAudioRoute(false) still enables call 0; with
     * forceRouting true, the same call disables it.
     */
    public static void setAudioRoute(boolean handsfreeEnabled)
    {
        if (forceRouting)
        {
            CallManager.getInstance().setCallEnabled(0, handsfreeEnabled);
        }
        else
        {
            CallManager.getInstance().setCallEnabled(0, true);
        }
    }

    @Override
    public void addExternalAppListener(callagent.CallAgentRequest requestor)
    {
        // Only one external listener is kept; adding a listener replaces the previous one.
        externalAppListener = requestor;
    }

    @Override
    public void removeExternalAppListener(callagent.CallAgentRequest requestor)
    {
        // Clears the slot only for the listener currently held, so removing an older listener does
        // not drop a newer one.
        if (requestor == externalAppListener)
        {
            externalAppListener = null;
        }

    }

    @Override
    public void startExternalAppCall(String destAddress, String externalAppId, int useExternalAppUI)
    {
        if (CallAgentLog.isLoggable(LogLevel.INFO))
        {
            CallAgentLog.logger.info(this.getClass().getName(), "?", "CallAgent::externalAppCall--(destAddress:" + destAddress + ",externalAppId:" + externalAppId + ",useExternalAppUI:" + useExternalAppUI + ")\n");
        }

        CallLine lineToUse = callTable.findInUse();
        if (lineToUse == null)
        {
            lineToUse = (CallLine)callTable.getLine(1);
        }

        if (externalAppListener != null)
        {
            if (lineToUse.hasCallInProgress())
            {
                externalAppListener.onStateChanged(CtiResult.BUSY_CODE, callagent.CallIdentity.EMPTY, callagent.CallState.INACTIVE, "");
            }
            else
            {
                if (lineToUse.hasPendingCall())
                {
                    if (lineToUse.getCall().getCallState() == CallState.OFFHOOK_STATE)
                    {
                        callagent.Call call = lineToUse.getCall();
                        callRouter.onDigitsEntered(externalAppId, useExternalAppUI);
                        callRouter.onLineReleased(1);
                        callRouter.onCallStateChanged(destAddress, externalAppListener, call.getLineRef(), call.getState());
                    }
                    else
                    {
                        callagent.Call call = lineToUse.getCall();
                        externalAppListener.onStateChanged(CtiResult.BUSY, call.getCallFeatureSet(), call.getState(), lineToUse.getDirNum());
                    }
                }
                else
                {
                    callRouter.onDigitsEntered(externalAppId, useExternalAppUI);
                    callRouter.onLineReleased(1);
                    // NEW_CALL goes through onItemSelected, so which handler starts the call
                    // depends on suppressDispatch and the session state.
                    onItemSelected(CallFeature.NEW_CALL, 0);
                    callRouter.onCallAttached(destAddress, externalAppListener);
                }
            }
        }
    }

    /**
     * Digits are forwarded only when the chosen line has a pending call in CONNECTED state;
     * otherwise a warning is logged regardless of log level and the listener is not told.
     */
    @Override
    public void sendExternalAppDigits(String dtmfSequence, String externalAppId, int audibleFeedback)
    {
        if (CallAgentLog.isLoggable(LogLevel.INFO))
        {
            CallAgentLog.logger.info(this.getClass().getName(), "?", "CallAgent::externalAppSendDigits--(dtmfSequence:" + dtmfSequence + ",externalAppId:" + externalAppId + ",audibleFeedback:" + audibleFeedback + ")\n");
        }

        CallLine lineToUse = callTable.findInUse();
        if (lineToUse == null)
        {
            lineToUse = (CallLine)callTable.getLine(1);
        }

        if (externalAppListener != null)
        {
            if (lineToUse.hasPendingCall() && lineToUse.getCall().getCallState() == CallState.CONNECTED)
            {
                callagent.Call call = lineToUse.getCall();
                callRouter.onLineSelected(audibleFeedback);
                callRouter.onLineReleased(2);
                callRouter.onCallStateChanged(dtmfSequence, externalAppListener, call.getLineRef(), call.getState());
            }
            else
            {
                CallAgentLog.logger.warn(this.getClass().getName(), "?", "CallAgent::externalAppSendDigits:No Active call for application");
            }
        }
    }

    /**
     * Uses the same line choice and busy answers as startExternalAppCall, but makes no digit or
     * line-release calls to callRouter; without an external listener nothing happens.
     */
    @Override
    public void dialNumber(String destAddress)
    {
        CallLine lineToUse = callTable.findInUse();
        if (lineToUse == null)
        {
            lineToUse = (CallLine)callTable.getLine(1);
        }

        if (externalAppListener != null)
        {
            if (lineToUse.hasCallInProgress())
            {
                externalAppListener.onStateChanged(CtiResult.BUSY_CODE, callagent.CallIdentity.EMPTY, callagent.CallState.INACTIVE, "");
            }
            else
            {
                if (!lineToUse.hasPendingCall())
                {
                    onItemSelected(CallFeature.NEW_CALL, 0);
                    callRouter.onCallAttached(destAddress, externalAppListener);
                }
                else if (lineToUse.getCall().getCallState() == CallState.OFFHOOK_STATE)
                {
                    callagent.Call call = lineToUse.getCall();
                    callRouter.onCallStateChanged(destAddress, externalAppListener, call.getLineRef(), call.getState());
                }
                else
                {
                    callagent.Call call = lineToUse.getCall();
                    externalAppListener.onStateChanged(CtiResult.BUSY, call.getCallFeatureSet(), call.getState(), lineToUse.getDirNum());
                }
            }
        }

    }

    /**
     * Passes the chosen line's directory number as the line name, so applyCallAction finds the
     * line again through findLineByName.
     */
    @Override
    public void dialWithMode(String callStr, CallMode alerting)
    {
        CallLine lineToUse = callTable.findInUse();
        if (lineToUse == null)
        {
            lineToUse = (CallLine)callTable.getLine(1);
        }

        applyCallAction(lineToUse.getDirNum(), callStr, alerting);
    }

    /**
     * Selects the line by name instead of by use; the outcomes match dialNumber, except that a new
     * call is started by requestAction on that line instead of a NEW_CALL feature.
     */
    @Override
    public void dialAppCall(String line, String destAddress)
    {
        CallLine lineToUse = (CallLine)callTable.findLineByName(line);
        if (externalAppListener != null)
        {
            if (lineToUse.hasCallInProgress())
            {
                externalAppListener.onStateChanged(CtiResult.BUSY_CODE, callagent.CallIdentity.EMPTY, callagent.CallState.INACTIVE, "");
            }
            else
            {
                if (!lineToUse.hasPendingCall())
                {
                    callTable.findLineByName(line).requestAction();
                    callRouter.onCallAttached(destAddress, externalAppListener);
                }
                else if (lineToUse.getCall().getCallState() == CallState.OFFHOOK_STATE)
                {
                    callagent.Call call = lineToUse.getCall();
                    callRouter.onCallStateChanged(destAddress, externalAppListener, call.getLineRef(), call.getState());
                }
                else
                {
                    callagent.Call call = lineToUse.getCall();
                    externalAppListener.onStateChanged(CtiResult.BUSY, call.getCallFeatureSet(), call.getState(), lineToUse.getDirNum());
                }
            }
        }

    }

    /**
     * Selects the line by index and, unlike the other dial methods, also answers BUSY_CODE when
     * the line has queued calls. Example: a line with no call in progress but one queued call is
     * reported busy.
     */
    @Override
    public void dialOnCall(int index, final String destAddress)
    {
        CallLine lineToUse = (CallLine)callTable.getLine(index);
        if (externalAppListener != null)
        {
            if (!lineToUse.hasCallInProgress() && !lineToUse.hasQueuedCalls())
            {
                if (!lineToUse.hasPendingCall())
                {
                    callTable.getLine(index).requestAction();
                    callRouter.onCallAttached(destAddress, externalAppListener);
                }
                else if (lineToUse.getCall().getCallState() == CallState.OFFHOOK_STATE)
                {
                    callagent.Call call = lineToUse.getCall();
                    callRouter.onCallStateChanged(destAddress, externalAppListener, call.getLineRef(), call.getState());
                }
                else
                {
                    callagent.Call call = lineToUse.getCall();
                    externalAppListener.onStateChanged(CtiResult.BUSY, call.getCallFeatureSet(), call.getState(), lineToUse.getDirNum());
                }
            }
            else
            {
                externalAppListener.onStateChanged(CtiResult.BUSY_CODE, callagent.CallIdentity.EMPTY, callagent.CallState.INACTIVE, "");
            }
        }

    }

    @Override
    public void applyCallAction(String line, String destAddress, CallMode mode)
    {
        CallLine lineToUse = (CallLine)callTable.findLineByName(line);
        callagent.Call call = lineToUse.getCall();
        if (call != null)
        {
            // Modes map to features: alerting adds HOLD and starts a new call on the line, held adds
            // CONFERENCE, connected adds TRANSFER, and idle adds END and starts a new call on the
            // line. The destination is attached in every case.
            if (mode == CallMode.alerting)
            {
                call.addFeature(CallFeature.HOLD, 0);
                lineToUse.requestAction();
            }
            else if (mode == CallMode.held)
            {
                call.addFeature(CallFeature.CONFERENCE, 0);
            }
            else if (mode == CallMode.connected)
            {
                call.addFeature(CallFeature.TRANSFER, 0);
            }
            else if (mode == CallMode.idle)
            {
                call.addFeature(CallFeature.END, 0);
                callTable.findLineByName(line).requestAction();
            }

            callRouter.onCallAttached(destAddress, externalAppListener);
        }
        else
        {
            // With no call on the line, the mode is ignored: an action is requested on the line
            // and the destination attached.
            callTable.findLineByName(line).requestAction();
            callRouter.onCallAttached(destAddress, externalAppListener);
        }

    }

    /**
     * Each write builds a new CallLineInfoXml over this agent and lets it write at the given
     * depth.
     */
    @Override
    public void writeItem(DeviceFileWriter deviceFile, int depth)
    {
        CallLineInfoXml callInfo = new CallLineInfoXml(this);
        callInfo.writeItem(deviceFile, depth);
    }

    /**
     * Copies the non-null entries of callTable.getLines() into an array in table order; an empty
     * or all-null table gives a zero-length array.
     */
    public CallAgentItemProvider[] getCalls()
    {
        Vector tmpCalls = callTable.getLines();
        Vector res = new Vector();

        for (int i = 0; i < tmpCalls.size(); ++i)
        {
            CallLine tmpItem = (CallLine)tmpCalls.elementAt(i);
            if (tmpItem != null)
            {
                res.addElement(tmpItem);
            }
        }

        CallAgentItemProvider[] calls = new CallAgentItemProvider[res.size()];
        res.copyInto(calls);
        return calls;
    }

    /**
     * Flattens the records of every line, in line order and then record order. Example: lines with
     * 2 and 1 records give an array of 3, the first two from the first line.
     */
    public CallRecord[] getCallAppearances()
    {
        Vector records = new Vector();
        callagent.CallAgentItemProvider[] calls = this.getCalls();

        for (int j = 0; j < calls.length; ++j)
        {
            CallRecord[] callRecords = calls[j].getCallRecords();
            for (int i = 0; i < callRecords.length; ++i)
            {
                records.addElement(callRecords[i]);
            }
        }

        CallRecord[] callRecs = new CallRecord[records.size()];
        records.copyInto(callRecs);
        return callRecs;
    }

    /**
     * Answers CallAgentListener5 with this object, matching the service registered in onPreload,
     * and leaves every other type to the base class.
     */
    @Override
    public cip.sys.Service getInterface(Class Type)
    {
        Object interface_obj = null;
        if (Type.equals(CallAgentListener5.class))
        {
            interface_obj = this;
        }
        else
        {
            interface_obj = super.getInterface(Type);
        }

        return (cip.sys.Service)interface_obj;
    }

    /**
     * Only sets the flag; unlike handleHookState, it does not notify preservationControl.
     */
    protected void markPreserved()
    {
        preservationActive = true;
    }

    /**
     * Returns the queue proxy created in onPreload; before preload it is null.
     */
    protected CallAgentHandle getProtocolHandler()
    {
        return protocolHandler;
    }

    /**
     * Parses colon-separated push strings; indexOf(58) and lastIndexOf(58) search for the
     * character with code 58, the colon. The prefixes are mutually exclusive, because in the soft
     * key prefixes an S follows the shorter prefix's word where a colon would be needed, so branch
     * order does not matter. A string matching no prefix is ignored.
     */
    void handleUserPush(String fstr, PendingRequest req)
    {
        if (fstr.startsWith("UserData:"))
        {
            // The number lies between the first and last colon and the message after the last.
            // Example: "UserData:5:hi" gives devRsp 5 and message "hi". The message cannot contain
            // a colon, a non-integer field throws NumberFormatException, and a string whose only
            // colon is the prefix's throws StringIndexOutOfBoundsException.
            int devRsp = Integer.parseInt(fstr.substring(fstr.indexOf(58) + 1, fstr.lastIndexOf(58)));
            String msg = fstr.substring(fstr.lastIndexOf(58) + 1, fstr.length());
            userDataSender.deviceToUserData(callagent.CallAgentId.DEFAULT, devRsp, 0, msg);
        }
        else if (fstr.startsWith("UserDataSoftKey:"))
        {
            // Example: "UserDataSoftKey:k:7:hi" gives w "k:7:hi", soft key word "k", devRsp 7 and
            // message "hi"; the soft key URI list runs before the data is sent.
            String w = fstr.substring("UserDataSoftKey:".length());
            String wrd = w.substring(0, w.indexOf(':'));
            int devRsp = Integer.parseInt(w.substring(w.indexOf(58) + 1, w.lastIndexOf(58)));
            String msg = w.substring(w.lastIndexOf(58) + 1, w.length());
            UriRegistry.executeUriList("SoftKey:" + wrd);
            userDataSender.deviceToUserData(callagent.CallAgentId.DEFAULT, devRsp, 0, msg);
        }
        else if (fstr.startsWith("UserCallData:"))
        {
            String[] nums = new String[4];

            // Each pass takes the field after the first colon and keeps the rest from the next
            // colon on, so the string always starts with a separator. Example:
            // "UserCallData:1:2:3:4:hi" yields fields 1, 2, 3 and 4 and leaves ":hi", giving
            // devRsp 1, call id (2, 3), call reference 4 and message "hi". With fewer fields, a
            // search returns -1 and the substring throws.
            for (int col = 0; col < 4; ++col)
            {
                int i = fstr.indexOf(58);
                int next = fstr.indexOf(58, i + 1);
                nums[col] = fstr.substring(i + 1, next);
                fstr = fstr.substring(next, fstr.length());
            }

            int devRsp = Integer.parseInt(nums[0]);
            IndexedRecord callId = new IndexedRecord(Integer.parseInt(nums[1]), Integer.parseInt(nums[2]));
            int callRef = Integer.parseInt(nums[3]);
            String msg = fstr.substring(fstr.lastIndexOf(58) + 1, fstr.length());
            userDataSender.deviceToUserData(callId, devRsp, callRef, msg);
        }
        else if (fstr.startsWith("UserCallDataSoftKey:"))
        {
            // Strips the prefix and the soft key word, then reads the same four fields as
            // UserCallData. Example: "UserCallDataSoftKey:k:1:2:3:4:hi" gives callWord "k" and w
            // ":1:2:3:4:hi" before the loop.
            String[] nums = new String[4];
            String w = fstr.substring("UserCallDataSoftKey:".length());
            int i = w.indexOf(58);
            String callWord = w.substring(0, i);
            w = w.substring(i, w.length());

            for (int col = 0; col < 4; ++col)
            {
                int xx = w.indexOf(58);
                int yy = w.indexOf(58, xx + 1);
                nums[col] = w.substring(xx + 1, yy);
                w = w.substring(yy, w.length());
            }

            int devRsp = Integer.parseInt(nums[0]);
            IndexedRecord callId = new IndexedRecord(Integer.parseInt(nums[1]), Integer.parseInt(nums[2]));
            int callRef = Integer.parseInt(nums[3]);
            String msg = w.substring(w.lastIndexOf(58) + 1);
            // Unlike the UserDataSoftKey branch, the soft key runs through executeUri, after all
            // fields are parsed and before the data is sent.
            UriRegistry.executeUri("SoftKey:" + callWord);
            userDataSender.deviceToUserData(callId, devRsp, callRef, msg);
        }

    }
}
