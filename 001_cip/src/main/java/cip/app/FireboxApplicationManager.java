package cip.app;

import cip.cfg.FeatureFlags;
import cip.g3.display.SurfaceSet4;
import cip.g3.userio.AudioMessageSink;
import cip.g3.userio.InputManager;
import cip.g3.userio.KeypadListener;
import cip.g3.userio.NavigationListener;
import cip.g3.userio.NavigationSink;
import cip.push.UriRegistration;
import cip.sys.ListenerRegistry;
import cip.sys.MessageHandler;
import cip.sys.MessageRouter;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Extends the core ApplicationManager with handling of the Softkey Bar and of notifications. View context
 * events (added, removed, switched, changed, deactivated and index changes) are passed on to registered
 * ItemListener2 listeners. Softkeys and the status line are only updated for the environment that currently
 * has the focus; when an environment gains the focus its softkeys and status line are refreshed.
 * 
 * Updates of the Softkey Bar are made while holding the lock returned by getLock.
 * 
 * @see cip.app.PromptManager
 * @see cip.app.AppEnvironment
 * @see cip.sys.SystemManager
 * @see cip.app.Application
 */
public class FireboxApplicationManager extends ApplicationManager implements ApplicationEvents {
    private final AppKeyHandler handler = new AppKeyHandler(this);
    private PromptManager softkeyManager;

    private KeypadListener navKeyListener;
    private NavigationListener sideKeyListener;
    /**
     * Listener through which the Softkey Bar reservation reports to this manager.
     */
    private ReservationListener softkeyBar;
    
    /** Display item application-client updates. */
    private ApplicationEvents appEventSink;
    
    /** Registry for ItemListener2 and TextListener listeners. */
    private final ListenerRegistry listenerRegistry = new ListenerRegistry(ItemListener2.class);
    private Reservation softkeyBarHandle; // Handle for the reservation on the Softkey Bar

    /**
     * Initializes the Application Manager by: creating the PromptManager; reserving the Softkey Bar for the
     * lifetime of the Application Manager; and registering the ApplicationEvents and NotificationManager services.
     * @return success of the preload process.
     */
    @Override
    protected boolean onPreload() {
        // The Softkey Bar and both services are set up only when the parent preload succeeded; on
        // failure nothing here is created and false is passed on.
        boolean result = super.onPreload();
        if (result) {
            ResourceQueue softkeyQueue;             // Queue of the Softkey Bar display item

            // The PromptManager is created before anything is registered so that getInterface can
            // hand it out as the NotificationManager once the service is visible.
            softkeyManager = new PromptManager(getQueueManager());
            softkeyQueue = SystemManager.getComponent("application.softkeybar");
            softkeyBar = (ReservationListener)getQueueManager().registerListener(
                                new MessageRouter(handler), ReservationListener.DEFAULT_FAMILY);
            // The reservation is held for the lifetime of the manager and released only in
            // onUnload; 100 is the priority passed with the request.
            softkeyBarHandle = softkeyQueue.reserve(softkeyBar, 100);
            // Without marking the reservation as requested, isActive stays false and
            // showNotification, hideNotification and refreshItems do nothing.
            softkeyBarHandle.setRequested(true);
            appEventSink = (ApplicationEvents)getQueueManager().registerListener(
                                                    new ApplicationEventSink(this), ApplicationEvents.factory);
            // Both services resolve back to this manager, and getInterface picks the object
            // returned for each type.
            SystemManager.registerService(ApplicationEvents.class, this);
            SystemManager.registerService(NotificationManager.class, this);
            SystemManager.registerService(KeySequenceRegistry.class, this);
            // Get ready to pass on text notifications        
            listenerRegistry.registerClass(TextListener.class); 
        }
        return result;
    }
    
    /** 
     * Registers the keypad and navigation key listeners with the InputManager, opens the PromptManager
     * and registers the navigation key URIs.
     * @return success of the load process.
     */
    @Override
    protected boolean onLoad() {
        // Input listeners and key URIs are registered only after the parent load succeeded.
        boolean result = super.onLoad();
        
        if(result) {
            InputManager inputManager;

            inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
            
            // Each listener is registered with the queue manager before being handed to the
            // InputManager, so key events arrive as messages routed to the key handler.
            navKeyListener = (KeypadListener)getQueueManager().registerListener(
                                        new AudioMessageSink(this.handler), KeypadListener.FAMILY);
            inputManager.setKeypadListener(navKeyListener);
            sideKeyListener = (NavigationListener)getQueueManager().registerListener(
                                    new NavigationSink(this.handler), NavigationListener.FAMILY);
            inputManager.setNavigationListener(sideKeyListener);

            // The PromptManager is opened here and closed first in onUnload.
            softkeyManager.open();
            
            // Up and down are always registered; the six further directions depend on the extended
            // navigation flag, and select on its own flag.
            new UriRegistration(this.handler, "Key:NavDwn");
            new UriRegistration(this.handler, "Key:NavUp");
            if (FeatureFlags.hasExtendedNavigation()) {
                new UriRegistration(this.handler, "Key:NavLeft");
                new UriRegistration(this.handler, "Key:NavRight");
                new UriRegistration(this.handler, "Key:NavUpLeft");
                new UriRegistration(this.handler, "Key:NavDwnLeft");
                new UriRegistration(this.handler, "Key:NavUpRight");
                new UriRegistration(this.handler, "Key:NavDwnRight");
            }
            
            if( FeatureFlags.hasSelectKey() ) {
                new UriRegistration(this.handler,"Key:NavSelect");
            }
        }
        return result;
    }

    /**
     * Unloads the Application Manager. The PromptManager is closed, the services are unregistered, the user input
     * listeners are removed and unregistered, and the Softkey Bar reservation is released.
     */
    @Override
    public void onUnload() {
        // Teardown runs roughly in reverse of load: services go first so no new callers find them,
        // then input listeners are detached before being unregistered, then the reservation is
        // released before its listener goes.
        softkeyManager.close();
        SystemManager.unregisterService(NotificationManager.class);
        SystemManager.unregisterService(ApplicationEvents.class);
        SystemManager.unregisterService(KeySequenceRegistry.class);

        // Remove listeners from the input manager
        InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).
                                                            getInterface(InputManager.class);
        inputManager.removeKeypadListener(navKeyListener);
        getQueueManager().unregisterListener((MessageHandler)navKeyListener);
        
        inputManager.removeNavigationListener(sideKeyListener);
        getQueueManager().unregisterListener((MessageHandler)sideKeyListener);
        // After release, isActive is expected to be false, so later notification and refresh calls
        // are ignored.
        softkeyBarHandle.release();
        getQueueManager().unregisterListener((MessageHandler)softkeyBar);
        // The parent unload runs last, after every resource created here has been released.
        super.onUnload();
    }

    /**
     * Returns the requested service implementation if supported (NotificationManager or ApplicationEvents)
     * otherwise chains up to the next level.
     * @param type type of service requested
     * @return <code>Service</code> providing the requested service type.
     */
    @Override
    public Service getInterface(Class type) {
        Service service = null;
        
        // NotificationManager resolves to the PromptManager and ApplicationEvents to the
        // registered event sink, not to this object; both are null before onPreload has run.
        if (type.equals(NotificationManager.class)) {
            service = softkeyManager;
        } else if (type.equals(ApplicationEvents.class)) {
            service = appEventSink;            
        } else if (type.equals(KeySequenceRegistry.class)) {
            service = handler;
        } else {
            service = super.getInterface(type);
        }
        
        return service;
    }
    
    /**
     * Creates an AppEnvironment for the specified application. Before the environment is returned,
     * listeners of ItemListener2 callbacks are notified of the new context via addItem.
     * @param newApplication Application requesting the environment
     * @param listener item listener of the environment
     * @param indexListener item index listener of the environment
     * @return ApplicationEnvironment to be associated with the application
     */
    @Override
    protected ApplicationEnvironment createEnvironment(Application newApplication, 
                                               ItemListener listener, ItemIndexListener indexListener) {
        // The environment gets the PromptManager's current listener index at creation time.
        AppEnvironment environment = new AppEnvironment(this, newApplication, listener,
                                       indexListener, softkeyManager.getListenerIndex());
        Service[] listeners;
        
        // Notify all listeners that context has been added
        listeners = listenerRegistry.getListeners(ItemListener2.class);
        for (int index = 0; index < listeners.length; index++) {
            ((ItemListener2)listeners[index]).addItem(environment);
        }

        return environment;
    }

    /**
     * Notifies registered listeners that a context has been removed.
     * 
     * @param environment context removed
     */
    void notifyContextRemoved(AppEnvironment environment) {
        Service[] listeners;
        
        // Notify all listeners that context has been removed
        listeners = listenerRegistry.getListeners(ItemListener2.class);
        for (int index = 0; index < listeners.length; index++) {
            ((ItemListener2)listeners[index]).removeItem(environment);
        }        
    }

    /**
     * Updates the softkeys with the given item if the specified context is the current context. The lock of
     * the manager is held during the update.
     * 
     * @param context environment under which the update is made provided it is the current context.
     * @param item item to pass to the PromptManager.
     */
    void updateSoftkeys(AppEnvironment context, LabelItem item) {
        // The focus check and the update share the manager lock, so the focus cannot change
        // between the check and the softkey write.
        synchronized(getLock()) {
            if (context.equals(getFocusedEnvironment())) {
                softkeyManager.showStatus(item);
            }
        }        
    }    
    
    /** 
     * Shows the notification. It is shown only if the Softkey Bar reservation is active, the specified
     * notification is registered and the specified context is the current context.
     * 
     * @param context under which the notification will be displayed provided it is the current context.
     * @param item notification to be displayed
     */
    void showNotification(AppEnvironment context, FeatureBinding item) {
        synchronized(getLock()) {
            // A notification is shown only when the bar reservation is active, the item is
            // registered and the caller holds the focus; otherwise the call is dropped without a
            // queued retry.
            if (softkeyBarHandle.isActive() && item.isRegistered() && context.equals(getFocusedEnvironment())) {
                softkeyManager.onSoftKeyBound(item);
            }
        }
    }    

    /** 
     * Hides the notification. It is hidden only if the Softkey Bar reservation is active and the specified
     * context is the current context.
     * @param context under which the notification is displayed provided it is the current context.
     * @param item notification to be hidden from display
     */
    void hideNotification(AppEnvironment context, FeatureBinding item) {
        // The check and the unbind run under the manager lock, as in showNotification.
        synchronized(getLock()) {
            if (softkeyBarHandle.isActive() && context.equals(getFocusedEnvironment())) {
                softkeyManager.onSoftKeyUnbound(item);
            }
        }
    }    
    
    /**
     * Refreshes the softkey items for the specified context if it is the current context.
     * @param context environment whose softkey bindings are shown
     * @param updateStatusLine if true, the focus token of the focused application is passed on as well.
     */
    void refreshItems(AppEnvironment context, boolean updateStatusLine) {
        // The whole refresh runs under the manager lock so the bindings, token and priority all
        // come from one focus state.
        synchronized(getLock()) {
            if (softkeyBarHandle.isActive() && context.equals(getFocusedEnvironment())) {
                SurfaceSet4 currentToken;
                FeatureBinding[] items = context.getSoftKeyBindings();
                // With updateStatusLine false the token stays null while the priority still comes
                // from the focused application.
                currentToken = null;
                // Both branches read the idle priority from the focused application, so the value
                // is the same either way.
                int presetMaxPriority = getFocusedApplication().getIdlePriority();
                if (updateStatusLine) {
                    Application currentApplication = getFocusedApplication();
                    currentToken = (SurfaceSet4)currentApplication.getFocusToken();
                    presetMaxPriority = currentApplication.getIdlePriority();
                }            
                
                softkeyManager.setSoftKeys(items, currentToken, presetMaxPriority);
            }
        }        
    }

    /** Sends notification to all registered ItemListener2 listeners that the application's context
     * has changed.
     * @param environment view data provider with the changed data
     * @param isCurrentContext true if changes are for current context
     * @param status reason for change.
     */
    void notifyContextChanged(AppEnvironment environment, boolean isCurrentContext, ApplicationStatus status) {
        Service[] listeners;
        
        listeners = listenerRegistry.getListeners(ItemListener2.class);
        for (int index = 0; index < listeners.length; index++) {
            ((ItemListener2)listeners[index]).changeItem(environment, isCurrentContext, status);
        }
    }

    /** Sends notification to all registered ItemListener2 listeners that the currently selected
     * feature has changed.
     * @param environment view data provider with the changed data
     * @param index new selected index
     */
    void notifyContextIndex(AppEnvironment environment, int index) {
        Service[] listeners;
        
        listeners = listenerRegistry.getListeners(ItemListener2.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ItemListener2)listeners[i]).moveItem(environment, index);
        }
    }

    /** Notifies registered ItemListener2 listeners that the environment is being deactivated.
     * @param environment being deactivated
     */
    @Override
    protected void deactivateEnvironment(ApplicationEnvironment environment) {
        Service[] listeners;
        
        listeners = listenerRegistry.getListeners(ItemListener2.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ItemListener2)listeners[i]).updateItem(environment);
        }
    }
    
    /** Notifies listeners of the focus switch and reloads the softkeys and status line for the new current context.
     * @param namedForm context losing the focus (may be null).
     * @param current context gaining focus
     */
    @Override
    protected void switchFocus(ApplicationEnvironment namedForm, ApplicationEnvironment current) {
        final AppEnvironment fromContext, focused;
        Service[] listeners;

        // The casts assume every environment was created by createEnvironment as an
        // AppEnvironment; the losing context may be null.
        fromContext = namedForm == null ? null : (AppEnvironment)namedForm;
        focused = current == null ? null : (AppEnvironment)current;

        listeners = listenerRegistry.getListeners(ItemListener2.class);
        // Listeners hear about the switch before the softkeys are redrawn.
        for (int index = 0; index < listeners.length; index++) {
            ((ItemListener2)listeners[index]).replaceItem(fromContext, focused);
        }   
        
        // Update Softkeys followed by status line contents
        updateSoftkeys(focused, (LabelItem)focused.getDefaultFeature());
        // Passing true also pushes the new focus token to the status line.
        refreshItems(focused, true);
    }

    /**
     * Registers a listener as an ItemListener2. The listener is notified of changes in the Application
     * view contexts.
     * @param listener to register.
     * @see cip.app.ItemListener2
     */
    @Override
    public void addApp(ItemListener2 listener) {
        listenerRegistry.addListener(listener, ItemListener2.class);        
    }

    /**
     * Unregisters a listener as an ItemListener2.
     * @param listener to unregister.
     * @see cip.app.ItemListener2
     */    
    @Override
    public void removeApp(ItemListener2 listener) {
        listenerRegistry.removeListener(listener, ItemListener2.class);
    }

    /**
     * Get current set of softkey features.
     *
     * @return Feature[] current set of softkey features.
     */
    public Feature[] getSoftkeys() {
        // Returns the features of whatever listener the PromptManager currently holds.
        return softkeyManager.getListener().getFeatures();
    }
    
    /**
     * Registers a TextListener.
     * @param listener to register.
     * @see cip.app.TextListener
     */    
    @Override
    public void addFeature(TextListener listener) {
        listenerRegistry.addListener(listener, TextListener.class);
    }

    /**
     * Unregisters a TextListener.
     * @param listener to unregister.
     * @see cip.app.TextListener
     */    
    @Override
    public void removeFeature(TextListener listener) {
        listenerRegistry.removeListener(listener, TextListener.class);
    }
    
    /**
     * Returns an array containing registered listeners.
     * @return the currently registered TextListener listeners.
     * @see cip.app.TextListener
     */
    @Override
    public Service[] getFeatures() {
        return listenerRegistry.getListeners(TextListener.class);
    }
}
