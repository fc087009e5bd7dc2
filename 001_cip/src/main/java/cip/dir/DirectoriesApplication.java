/*
 * Base application for the directories feature, built on a three-entry menu of call histories
 * (missed, received, placed) that is handed to the subclass through onActivate after the base
 * preload. loadResources sets up the overview component and, for call-history initialization, a
 * push listener. It also sets up the mappings, the notification and integer message proxies, and a
 * listener on the missed-call history, and only then calls onApplicationReady. disposeResources
 * releases these and ends with onCleanup. A state change either closes the application, opens
 * fresh content, or raises it.
 */
package cip.dir;

import cip.app.AppEventListener;
import cip.app.AppFeature2;
import cip.app.ApplicationStatus;
import cip.app.IntegerMessageSender;
import cip.app.IntegerMessageSink;
import cip.app.IntegerTarget;
import cip.app.KeypadKey;
import cip.app.ListenerMenuItem;
import cip.app.NamedValue;
import cip.app.ButtonState;
import cip.app.NotificationManager;
import cip.app.Feature;
import callagent.CallHistoryProperty;
import cip.menu.ExitScreen;
import cip.menu.NamedList;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.service.DefaultServiceUrl;
import cip.service.XsiOverview;
import cip.sys.SystemManager;
import cip.xsi.XsiApplication;

abstract class DirectoriesApplication extends XsiApplication implements IntegerTarget, UriListener {
    private NamedList directories;
    private IntegerMessageSender messageSender;
    private AppEventListener appListener;
    private ListenerMenuItem appHeader = new ListenerMenuItem(Phrases.getPhrase(347), 2, true, 0, null, 2012);
    private final DirectoryMappings mappings = new DirectoryMappings();
    /**
     * Reset to 0 on load, and whenever accept dismisses the pending callback.
     */
    int selectedIndex;
    private CallHistoryProperty missedCallsProperty;
    NotificationManager notificationManager;
    /**
     * Notification that accept dismisses; the field is cleared once it is dismissed.
     */
    NamedValue pendingCallback;
    private UriListenerProxy pushSubscription;
    private UriRegistration initPushRequest;
    /**
     * Registered on the missed-call history in loadResources and removed in disposeResources.
     */
    private IPropertyListener missedCallsListener = new MissedCallCounterListener(this);
    
	@Override
    protected final boolean onPreload() {
		// The base preload runs first; its result is returned after the directory list is built.
		final boolean result = super.onPreload();
		this.buildDirectories();
		return result;
	}

    @Override
    protected final boolean loadResources() {
        // The component's view and model become the exit screen and the focus handler that
        // activateOrClose uses.
        this.component = new XsiOverview(this, DirectorySource.INSTANCE, new ViewComponent("", null, null, "", null, 0, 0));
        this.appState = (ExitScreen) this.component.getView();
        this.focusHandler = (ScreenHost) this.component.getModel();
        this.pushSubscription = (UriListenerProxy) this.getQueueManager().createProxy(new UriListenerSink(this), UriListener.family);
        // URIs starting with Init:CallHistory reach invokeUri through this proxy.
        this.initPushRequest = new UriRegistration(this.pushSubscription, "Init:CallHistory");
        this.mappings.acquire();
        this.component.start();
        this.notificationManager = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
        this.appListener = (AppEventListener) SystemManager.getService(AppFeature2.class).getInterface(AppEventListener.class);
        // Integer messages from the app event service reach accept through this queued proxy.
        this.messageSender = (IntegerMessageSender) this.getQueueManager().createProxy(new IntegerMessageSink(this), IntegerTarget.family);
        this.appListener.addListener(this.messageSender, IntegerTarget.class);
        this.missedCallsProperty = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed");
        this.missedCallsProperty.addListener(this.missedCallsListener);
        this.selectedIndex = 0;
        // The subclass hook runs last, after every service and listener is in place.
        this.onApplicationReady();
        return true;
    }
    
    @Override
    protected final void disposeResources() {
        // Registrations and proxies made in loadResources are released before the subclass cleanup
        // hook runs.
        this.initPushRequest.unregister();
        if (this.mappings != null) {
            this.mappings.release();
        }
        if (this.appListener != null) {
            this.appListener.removeListener(this.messageSender, IntegerTarget.class);
        }
        this.getQueueManager().releaseProxy(this.messageSender);
        SystemManager.getPropertyManager().getProperty("device.calls.missed").removeListener(this.missedCallsListener);
        this.getQueueManager().releaseProxy(this.pushSubscription);
        this.onCleanup();
    }
    
    private void activateOrClose() {
        // Three cases: when in focus, the application closes; when inactive, it gets new content
        // (the directory list paired with the directories URL setting) and is raised; when active
        // but not in focus, it is only raised.
        if (this.isInFocus()) {
            this.requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
        }
        else if (!this.isActive()) {
            this.focusHandler.setContent(new ViewComponent(Phrases.getPhrase(347), new DirectoryPair(this.directories, new DefaultServiceUrl("device.settings.config.directoriesurl")), DirectoryItemFactory.class, Phrases.getPhrase(349), DirectorySource.INSTANCE, 0));
            this.raise();
        }
        else {
            this.raise();
        }
    }
    
    private void buildDirectories() {
        this.directories = new NamedList("Directories");
        // Each row names the history property that its call-history screen opens.
        final ViewComponent vc1 = new ViewComponent(Phrases.getPhrase(344), "device.calls.missed", CallHistoryFeature.class, "", DirectorySource.INSTANCE, 2053);
        this.directories.items.add(vc1);
        final ViewComponent vc2 = new ViewComponent(Phrases.getPhrase(345), "device.calls.received", CallHistoryFeature.class, "", DirectorySource.INSTANCE, 2054);
        this.directories.items.add(vc2);
        final ViewComponent vc3 = new ViewComponent(Phrases.getPhrase(346), "device.calls.placed", CallHistoryFeature.class, "", DirectorySource.INSTANCE, 2055);
        this.directories.items.add(vc3);
        this.onActivate(this.directories);
    }
    
    @Override
    public final void invokeUriWithPriority(final String uri, final int n, final PendingRequest pendingRequest) {
    }
    
    @Override
    public final void invokeUri(final String s, final PendingRequest pendingRequest) {
        // Only this prefix is handled: the call history is cleared and Success is added to the
        // request, while other URIs get no entry.
        if (s.startsWith("Init:CallHistory")) {
            DirMenuModel.clearCallHistory();
            pendingRequest.addEntry(s, "Success", 0);
        }
    }
    
    @Override
    protected final String getServiceKey() {
        return "directories";
    }
    
    @Override
    protected final ListenerMenuItem getMainView() {
        return this.appHeader;
    }
    
    @Override
    protected final String getPushKey() {
        return "Init:Directories";
    }
    
    @Override
    protected final void onStateChanged(final Feature feature) {
        this.activateOrClose();
    }
    
    @Override
    public final void accept(final Integer n) {
        // Any value other than NO_CHANGE dismisses the pending notification and resets the
        // selection; with no pending callback, nothing happens.
        if (this.pendingCallback != null && n.intValue() != IntegerTarget.NO_CHANGE.intValue()) {
            this.selectedIndex = 0;
            this.notificationManager.dismiss(this.pendingCallback);
            this.pendingCallback = null;
        }
    }
    
    @Override
    protected final void onPrepare() {
        // Keys 0 through 9 get help indices 2000 to 2009, then # gets 2010 and * gets 2011.
        this.getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(2000);
        this.getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(2001);
        this.getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(2002);
        this.getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(2003);
        this.getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(2004);
        this.getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(2005);
        this.getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(2006);
        this.getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(2007);
        this.getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(2008);
        this.getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(2009);
        this.getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(2010);
        this.getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(2011);
        // Each of the four navigation button states gets its own help index.
        this.getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(2051);
        this.getNavigationFeature(ButtonState.PRESSED).setHelpIndex(2052);
        this.getNavigationFeature(ButtonState.DISABLED).setHelpIndex(2085);
        this.getNavigationFeature(ButtonState.ALTERNATE).setHelpIndex(2086);
    }
    
    @Override
    public final int getIdlePriority() {
        return 2065;
    }
    
    abstract void onApplicationReady();
    
    abstract void onActivate(final NamedList list);
    
    abstract void onCleanup();
    
    @Override
    protected Object getFocusToken() {
        return DirectorySource.INSTANCE.getLabel();
    }
    
    @Override
    public int getDisplayId() {
        return DirectorySource.INSTANCE.getIndex();
    }
}
