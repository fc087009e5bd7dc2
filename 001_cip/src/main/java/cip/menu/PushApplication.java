package cip.menu;

import cip.app.Application;

/**
 * Routes push traffic through static handlers, so only one instance's SoftKey registration is live
 * at a time.
 */
public class PushApplication extends cip.comp.ComponentBase {

    /** Handler invoked when push request received. */
    private static cip.push.UriListener defaultStringHandler = new StringPushHandler();

    /** Handler invoked when new push XML document received. */
    private static cip.push.DocumentListener defaultXmlHandler = new XmlPushHandler();
    
    /** Application view that is currently active. */
    private static cip.comp.ComponentBase currentApp;

    /** Push handler registered for receiving SoftKey push requests. */
    private static cip.push.UriRegistration softKeyPush;

    /** Application push channel handles. */
    private static cip.push.ListenerHandle[] pushChannels;

    /** Handler invoked when push request received. */
    static cip.push.UriListener stringHandler;

    /** Handler invoked when new push XML document received. */
    static cip.push.DocumentListener xmlHandler;

    /** Fallback XML handler, invoked when no XML handler is registered or push is suppressed. */
    static cip.push.DocumentListener fallbackXmlHandler;

    /** When set, push messages are not passed to the registered string and XML handlers. */
    static boolean suppressPush = false;

    public PushApplication(Application application, cip.comp.IndexedValue data, boolean attached, ScreenHost screen) {
        super(screen, new ExitScreen(new cip.comp.DefaultControl(new MenuScreen(data, null))), 
                new cip.comp.ComponentController(""), application, data);
    }
    
    @Override
    public void activate() {
        super.activate();
        currentApp = this;
        // A single static registration for the "SoftKey:" prefix; it is dropped on deactivate or
        // hide and is made again on the next activation.
        if(softKeyPush == null) {
            softKeyPush = new cip.push.UriRegistration(defaultStringHandler, "SoftKey:", false); //$NON-NLS-1$
        }
    }
    
    @Override
    public void deactivate() {
        releaseSoftKey();
        super.deactivate();
    }
    
    @Override
    public void onStop() {
        releaseSoftKey();
        super.onStop();
    }
    
    private void releaseSoftKey() {
        if(softKeyPush != null) {
            softKeyPush.unregister();
            softKeyPush = null;
        }
    }

    /**
     * Register push channel for given model classes.
     * @param requestClasses array of valid model view data classes
     */
    public static void registerPushClasses(Class[] requestClasses) {
        // Replaces any earlier channel array without releasing the old handles.
        pushChannels = new cip.push.ListenerHandle[requestClasses.length];
        for(int i = 0; i < requestClasses.length; i++) {
            pushChannels[i] = new cip.push.ListenerHandle(
                    defaultXmlHandler, requestClasses[i]);
        }
    }

    /**
     * Register handler for String push requests. Only one handler is allowed.
     * @param handler subscriber handler instance
     */
    public static void setStringHandler(cip.push.UriListener handler) {
        stringHandler = handler;
    }

    /**
     * Remove the registered String push handler.
     */
    public static void clearStringHandler() {
        stringHandler = null;
    }

    /**
     * Register handler for XML push requests. Only one handler is allowed.
     * @param handler subscriber handler instance
     */
    public static void setXmlHandler(cip.push.DocumentListener handler) {
        xmlHandler = handler;
    }

    /**
     * Sets the current handler back to the fallback, which may be null.
     */
    public static void restoreXmlHandler() {
        xmlHandler = fallbackXmlHandler;
    }

    /**
     * Set the fallback XML handler; it also becomes the current handler when none is registered.
     */
    public static void setFallbackXmlHandler(cip.push.DocumentListener handler) {
        // An explicitly set handler is kept; the fallback only fills an empty slot.
        fallbackXmlHandler = handler;
        if(xmlHandler == null) xmlHandler = handler;
    }

    public static void clearXmlHandlers() {
        // Clears the current handler only when it is the fallback itself, so a separately
        // registered handler survives.
        if(fallbackXmlHandler == xmlHandler) xmlHandler = null;
        fallbackXmlHandler = null;
    }
}
