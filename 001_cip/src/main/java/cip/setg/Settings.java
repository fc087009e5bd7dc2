/*
 * Runs the settings application on the device. onPreload makes sure the shared properties it
 * relies on exist, creating defaults for missing ones, and registers a reset-status listener.
 * loadResources then builds the menu tree and its view and wires the property, key-sequence,
 * push-document and servlet hooks. propertyChanged ties the ring list and the settings menu item
 * to two properties and is also called once at load to apply their current values. setFeatureName
 * handles the "**#" and "**3" sequences, toggling the lock or debug flag or asking for the
 * password, and reports results through showMessage.
 */
package cip.setg;

import cip.app.AppFeature;
import cip.app.ApplicationStatus;
import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.KeySequenceRegistry;
import cip.app.KeypadKey;
import cip.app.ListenerMenuItem;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.app.StringMessageSink;
import cip.comp.ComponentBase;
import cip.comp.ObservableValue;
import cip.menu.ExitScreen;
import cip.menu.Go4Application;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;
import device.http.HttpListener;
import device.http.ServletRegistry;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.DocumentListener;
import cip.push.ListenerHandle;
import cip.push.PendingRequest;
import cip.sec.CertificateProperty;
import cip.sec.CtlInfoProperty;
import cip.service.ServiceRequestor;
import cip.service.XsiOverview;
import cip.sys.MessageHandler;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;

public class Settings
extends Go4Application
implements AppFeature,
IPropertyListener {
    /**
     * Looked up in loadResources and registered with this application's queue manager.
     * disposeResources removes httpListener from it and then destroys it with the same argument,
     * 100.
     */
    ServiceRequestor serviceTimer = null;
    private NamedList screenModel;
    private RingListProperty ringList;
    /**
     * Returned by getMainView; propertyChanged enables or disables it according to the
     * settings-restriction property.
     */
    private ListenerMenuItem settingsFeature = new ListenerMenuItem(Phrases.getPhrase(358), 2, true, 0, null, 1012);
    private final ResourceMapping restrictionHelper = new ResourceMapping();
    private KeySequenceRegistry keyRegistry;
    private MessageHandler keyHandler;
    private BooleanProperty lockProperty;
    private BooleanProperty debugProperty;
    private ResetStatusSource systemListener2;
    private ModuleControl systemService;
    /**
     * Wrapped in a StatusMessageSink and subscribed through the queue manager in onPreload; the
     * handle that comes back is registered as a reset listener.
     */
    private StatusListener systemCallback = new NetworkStatusListener(this);
    /**
     * The one notification this class currently has on screen, kept so that showMessage can
     * dismiss it before showing the next.
     */
    private NamedValue currentMessage = null;
    /**
     * Fetched lazily on the first showMessage call.
     */
    private NotificationManager messageDisplay = null;
    private ViewComponent viewDescriptor;
    /**
     * Static, so the flag is shared by every Settings instance and read through isSettingsActive.
     */
    static boolean settingsActive = false;
    PendingRequest pushHandler2 = null;
    HttpListener httpListener = new UrlFetchCallback(this);
    /**
     * Receives the five background and ring-tone push document types that loadResources registers.
     */
    private DocumentListener pushListener = new PersonalizationXmlHandler(this);

    @Override
    protected boolean onPreload() {
        // The property setup in this block runs only when the superclass preload succeeds. The
        // lock, debug and password properties below are created in either case, and the superclass
        // result is returned unchanged.
        boolean resultCode = super.onPreload();
        if (resultCode) {
            // An existing ring list is reused; otherwise a new one is created holding the single
            // entry "Chirp1". The instance is attached either way and is disposed in
            // disposeResources.
            if (SystemManager.getPropertyManager().propertyExists("device.settings.rings.info")) {
                this.ringList = (RingListProperty)SystemManager.getPropertyManager().getProperty("device.settings.rings.info");
            } else {
                String[] internalList = new String[]{"Chirp1"};
                this.ringList = new RingListProperty(internalList);
                SystemManager.getPropertyManager().addProperty(this.ringList, "device.settings.rings.info", true);
            }
            this.ringList.attach(this);
            // This property and the next three are created only when absent. A failure to add one
            // is logged and preload carries on.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.rings.lines")) {
                LineRingProperty lineRings = new LineRingProperty();
                try {
                    SystemManager.getPropertyManager().addProperty(lineRings, "device.settings.rings.lines", true);
                }
                catch (PropertyException e) {
                    if (SettingsLog.isLoggable(LogLevel.INFO)) {
                        SettingsLog.loggerInterface.info(this.getClass().getName(), "?", "Failed to add property: " + lineRings);
                    }
                }
            }
            if (!SystemManager.getPropertyManager().propertyExists("device.status.lastresetcause2")) {
                try {
                    IntegerProperty lastReset2 = new IntegerProperty(463);
                    SystemManager.getPropertyManager().addProperty(lastReset2, "device.status.lastresetcause2", true);
                }
                catch (PropertyException e) {
                    if (SettingsLog.isLoggable(LogLevel.INFO)) {
                        SettingsLog.loggerInterface.info(this.getClass().getName(), "?", "Failed to add property: device.status.lastresetcause2");
                    }
                }
            }
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.status.messages")) {
                try {
                    StatusProperty prop = new StatusProperty(10);
                    SystemManager.getPropertyManager().addProperty(prop, "device.settings.status.messages", true);
                }
                catch (PropertyException e) {
                    if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                        SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e.toString());
                    }
                }
            }
            if (!SystemManager.getPropertyManager().propertyExists("device.trace.display.alarm")) {
                try {
                    StatusProperty prop = new StatusProperty(50);
                    SystemManager.getPropertyManager().addProperty(prop, "device.trace.display.alarm", true);
                }
                catch (PropertyException e) {
                    if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                        SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e.toString());
                    }
                }
            }
            // Each certificate property is added only if missing, but its scheduler is set to this
            // application's queue manager on every preload, so an existing instance is rebound
            // too.
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.lscinstalled")) {
                SystemManager.getPropertyManager().addProperty(new CertificateProperty(), "device.settings.security.lscinstalled", false);
            }
            ((CertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.lscinstalled")).setScheduler(this.getQueueManager());
            if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.micinstalled")) {
                SystemManager.getPropertyManager().addProperty(new CertificateProperty(), "device.settings.security.micinstalled", false);
            }
            ((CertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.micinstalled")).setScheduler(this.getQueueManager());
        }
        // When first created, lock defaults to true (locked) and debug to false. The password
        // starts empty, and an empty stored password lets "**#" toggle the lock without a login
        // screen.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.lock")) {
            this.lockProperty = new BooleanProperty(true);
            SystemManager.getPropertyManager().addProperty(this.lockProperty, "device.settings.lock");
        } else {
            this.lockProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.lock");
        }
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.debug")) {
            this.debugProperty = new BooleanProperty(false);
            SystemManager.getPropertyManager().addProperty(this.debugProperty, "device.settings.debug");
        } else {
            this.debugProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.debug");
        }
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.password")) {
            SystemManager.getPropertyManager().addProperty(new StringProperty(""), "device.settings.password");
        }
        ProvisionalManagerHolder.getInstance().loadCallCount();
        // The service must be obtained before the subscription result can be registered as its
        // reset listener two lines below.
        this.systemService = (ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
        this.systemListener2 = (ResetStatusSource)this.getQueueManager().subscribe(new StatusMessageSink(this.systemCallback), StatusListener.DEFAULT_FAMILY);
        this.systemService.addResetListener(this.systemListener2);
        return resultCode;
    }

    @Override
    protected boolean loadResources() {
        // If either lookup throws, modelNumber stays null and fullPowerMode stays true; both are
        // still passed to the menu factory and used in the view title.
        String modelNumber = null;
        boolean fullPowerMode = true;
        try {
            modelNumber = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
            // A "CP-" prefix is stripped, so "CP-1234" becomes "1234"; one specific full product
            // string is replaced by a short code instead.
            if (modelNumber.length() > 3 && modelNumber.startsWith("CP-")) {
                modelNumber = modelNumber.substring(3, modelNumber.length());
            } else if (modelNumber.equals("Cisco Communicator")) {
                modelNumber = "CIPC";
            }
            fullPowerMode = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullpowermode")).getValue();
        }
        catch (PropertyException e) {
            if (SettingsLog.isLoggable(LogLevel.INFO)) {
                SettingsLog.loggerInterface.info(this.getClass().getName(), "?", "Failed to get property: device.settings.fullpowermode");
            }
        }
        // Both listeners are attached before onResult, which builds the menu tree for the power
        // mode and model; the root node is read only afterwards.
        SettingsRegistry factory = new SettingsRegistry();
        factory.addListener(new SipConfigBuilder());
        factory.addListener(new NoOpStatusListener());
        factory.onResult(fullPowerMode, modelNumber);
        this.screenModel = factory.getRootNode();
        this.viewDescriptor = new ViewComponent(modelNumber + " " + Phrases.getPhrase(358), this.screenModel, MenuFactory.class, Phrases.getPhrase(359), DefaultSettingsSupplier.INSTANCE);
        // appState and focusHandler are taken from the component's view and model, so the
        // component must be built first.
        this.component = new XsiOverview(this, DefaultSettingsSupplier.INSTANCE, this.viewDescriptor);
        this.appState = (ExitScreen)this.component.getView();
        this.focusHandler = (ScreenHost)this.component.getModel();
        // Constructed only for its side effects; the instance is not kept.
        new SoftKeyLayouts();
        try {
            Property secValid = SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid");
            // Registering first and then calling propertyChanged directly applies the current
            // value at once instead of waiting for the first change.
            secValid.addListener(this);
            this.propertyChanged(secValid);
        }
        catch (PropertyException e) {
            if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e.toString());
            }
        }
        try {
            // Same pattern as above: listen, then apply the current restriction value so the menu
            // item starts in the matching enabled state.
            SystemManager.getPropertyManager().addListener(this, "device.settings.config.vendorconfig.settingsrestriction");
            this.propertyChanged((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.settingsrestriction"));
        }
        catch (PropertyException e) {
            if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e.toString());
            }
        }
        // Ensures the ctllock property exists, creating it with true only when the lookup reports
        // it missing; any other property error is only logged.
        try {
            CtlLockProperty prop = (CtlLockProperty)SystemManager.getPropertyManager().getProperty("device.settings.ctllock");
        }
        catch (NoSuchPropertyException e) {
            try {
                SystemManager.getPropertyManager().addProperty(new CtlLockProperty(true), "device.settings.ctllock", false);
            }
            catch (PropertyException e2) {
                if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                    SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e2.getMessage());
                }
            }
        }
        catch (PropertyException e) {
            if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e.getMessage());
            }
        }
        // Same existence check for the ctlinfo property, which is created with its no-argument
        // constructor.
        try {
            CtlInfoProperty prop = (CtlInfoProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
        }
        catch (NoSuchPropertyException e) {
            try {
                SystemManager.getPropertyManager().addProperty(new CtlInfoProperty(), "device.settings.security.ctlinfo", false);
            }
            catch (PropertyException e2) {
                if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                    SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e2.getMessage());
                }
            }
        }
        catch (PropertyException e) {
            if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                SettingsLog.loggerInterface.debug(this.getClass().getName(), "?", e.getMessage());
            }
        }
        // Paired with release in disposeResources.
        this.restrictionHelper.acquire();
        this.component.start();
        ServletRegistry.getInstance().register("/CGI/Java/SettingsInfo", SettingsInfoServlet.class.getName());
        this.keyRegistry = (KeySequenceRegistry)SystemManager.getService(KeySequenceRegistry.class).getInterface(KeySequenceRegistry.class);
        // The handle returned here is what both key sequences are registered against, and it is
        // what disposeResources hides and unsubscribes.
        this.keyHandler = this.getQueueManager().subscribe(new StringMessageSink(this), AppFeature.featureType);
        this.keyRegistry.showPrompt("**#", (AppFeature)this.keyHandler);
        this.keyRegistry.showPrompt("**3", (AppFeature)this.keyHandler);
        // Each handle routes one push document type to pushListener; the handles themselves are
        // not kept.
        new ListenerHandle(this.pushListener, XmlSetBackgroundPreview.class);
        new ListenerHandle(this.pushListener, XmlSetBackground.class);
        new ListenerHandle(this.pushListener, XmlCancelBgPreview.class);
        new ListenerHandle(this.pushListener, XmlSetRingTonePreview.class);
        new ListenerHandle(this.pushListener, XmlSetRingTone.class);
        this.serviceTimer = ServiceRequestor.getInstance(100);
        this.serviceTimer.register(this.getQueueManager());
        this.serviceTimer = ServiceRequestor.getInstance(100);
        return true;
    }

    public static void setSettingsActive(boolean settingsActive) {
        Settings.settingsActive = settingsActive;
    }

    public static boolean isSettingsActive() {
        return settingsActive;
    }

    void notifyView(int id, Object data) {
        ObservableValue args = null;
        // One specific id swaps the payload for SoftKey.KEY_5 and ignores data; every other id
        // wraps data unchanged. The result goes to the component's focused view.
        args = id == 6291459 ? new ObservableValue("", true, 0, SoftKey.KEY_5) : new ObservableValue("", true, 0, data);
        this.component.focusedView.notifyModel(id, args);
    }

    private void toggleFocus() {
        // There are three cases. If the app is focused, it is closed; if it is inactive, the
        // content is reset to the main settings view and then raised; if it is active but
        // unfocused, it is raised as is, keeping its current screen.
        if (this.isInFocus()) {
            this.requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
        } else if (!this.isActive()) {
            this.focusHandler.setContent(this.viewDescriptor);
            this.raise();
        } else {
            this.raise();
        }
    }

    @Override
    protected void disposeResources() {
        // Undoes the loadResources registrations in a safe order. The prompts are hidden with the
        // same handle before that handle is unsubscribed, and httpListener is removed from the
        // timer before the timer is destroyed.
        this.ringList.dispose();
        this.keyRegistry.hidePrompt("**#", (AppFeature)this.keyHandler);
        this.keyRegistry.hidePrompt("**3", (AppFeature)this.keyHandler);
        this.getQueueManager().unsubscribe(this.keyHandler);
        ProvisionalManagerHolder.getInstance().setPending(false);
        this.restrictionHelper.release();
        this.serviceTimer.removeCallback(this.httpListener);
        this.serviceTimer.destroy(100);
        this.pushHandler2 = null;
    }

    @Override
    protected String getServiceKey() {
        return "settings";
    }

    @Override
    protected String getPushKey() {
        return "Init:Settings";
    }

    @Override
    protected ListenerMenuItem getMainView() {
        return this.settingsFeature;
    }

    @Override
    protected void onStateChanged(Feature feature) {
        this.toggleFocus();
    }

    @Override
    public void propertyChanged(Property property) {
        // A true secvalid refreshes the ring list and false is ignored. A restriction value of 0
        // disables the settings menu item, and any other value, such as 2, enables it. Other
        // properties change nothing.
        if (property.getName().equals("device.settings.network.secvalid")) {
            if (((BooleanProperty)property).getValue()) {
                this.ringList.refresh();
            }
        } else if (property.getName().equals("device.settings.config.vendorconfig.settingsrestriction")) {
            if (((IntegerProperty)property).getValue() == 0) {
                this.settingsFeature.setEnabled(false);
            } else {
                this.settingsFeature.setEnabled(true);
            }
        }
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void setFeatureName(String key) {
        String message = "";
        // When locked, "**#" opens the login screen if a password is stored, and simply unlocks if
        // the password is empty; any other key only shows a message. When unlocked, "**#" locks
        // and "**3" flips debug, each with a message, and other keys show nothing.
        if (this.lockProperty.getValue()) {
            if (key.equals("**#")) {
                // getPersistentValue is cast to String, so the password property must hold a
                // String value.
                if (!((String)SystemManager.getPropertyManager().getProperty("device.settings.password").getPersistentValue()).equals("")) {
                    // If the app is inactive, the login view is loaded as its content and raised;
                    // otherwise the login screen is pushed onto the current focused view.
                    if (!this.isActive()) {
                        this.focusHandler.setContent(new ViewComponent(0, "", null, LoginMenuFactory.class, Phrases.getPhrase(839), DefaultSettingsSupplier.INSTANCE, 0, 0));
                        this.raise();
                    } else {
                        this.component.focusedView.notifyEvent(new LoginMenuFactory().create(null, Phrases.getPhrase(839), this.component.proxy, new ObservableValue("", true, 0, null, 0)));
                    }
                } else {
                    this.lockProperty.toggleValue();
                    message = Phrases.getPhrase(658);
                }
            } else {
                message = Phrases.getPhrase(661);
            }
        } else if (key.equals("**#")) {
            this.lockProperty.toggleValue();
            message = Phrases.getPhrase(657);
        } else if (key.equals("**3")) {
            // Debug can be toggled only while unlocked, and the message reports the new state.
            this.debugProperty.toggleValue();
            if (this.debugProperty.getValue()) {
                message = Phrases.getPhrase(659);
            } else {
                message = Phrases.getPhrase(660);
            }
        }
        // Shown for 3000 ms; an empty string means there was nothing to report.
        if (!message.equals("")) {
            this.showMessage(message, 0, 0, 3000);
        }
    }

    @Override
    protected void onPrepare() {
        // Assigns one help index to each keypad key and each navigation button state.
        this.getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(1000);
        this.getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(1001);
        this.getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(1002);
        this.getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(1003);
        this.getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(1004);
        this.getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(1005);
        this.getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(1006);
        this.getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(1007);
        this.getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(1008);
        this.getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(1009);
        this.getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(1010);
        this.getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(1011);
        this.getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(1013);
        this.getNavigationFeature(ButtonState.PRESSED).setHelpIndex(1014);
        this.getNavigationFeature(ButtonState.DISABLED).setHelpIndex(1223);
        this.getNavigationFeature(ButtonState.ALTERNATE).setHelpIndex(1224);
    }

    @Override
    public int getIdlePriority() {
        return 1102;
    }

    @Override
    protected Object getFocusToken() {
        return DefaultSettingsSupplier.INSTANCE.getLabel();
    }

    @Override
    public int getDisplayId() {
        return DefaultSettingsSupplier.INSTANCE.getIndex();
    }

    private void showMessage(String label, int iconIndex, int msgId, int timeoutMS) {
        if (this.messageDisplay == null) {
            this.messageDisplay = (NotificationManager)SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
        }
        // Clearing first keeps at most one message on screen. A timeout of 0 or less shows the
        // message untimed; anything larger shows it for that many milliseconds.
        this.clearMessage();
        this.currentMessage = new NamedValue(label, iconIndex, msgId);
        if (timeoutMS <= 0) {
            this.messageDisplay.show(this.currentMessage);
        } else {
            this.messageDisplay.showTimed(this.currentMessage, timeoutMS);
        }
    }

    private void clearMessage() {
        // messageDisplay is non-null whenever currentMessage is, because only showMessage sets
        // currentMessage and it looks the service up first.
        if (this.currentMessage != null) {
            this.messageDisplay.dismiss(this.currentMessage);
            this.currentMessage = null;
        }
    }
}
