/*
 * Builds a one-item local menu for the messages application, wraps it with the configured messages
 * URL in an overview component, and keeps that menu and a ringer lamp in step with call-agent
 * properties. loadResources registers the listeners, builds the menu, applies the current
 * call-features value and starts the component. disposeResources removes those registrations in
 * the same form they were added. When the application's state changes, it closes if focused,
 * raises its screen if a messages URL is set, and otherwise invokes the message feature directly.
 */
package cip.msg;

import cip.app.ApplicationStatus;
import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.ListenerMenuItem;
import callagent.CallFeaturesProperty;
import callagent.MessageProperty;
import callagent.TimedFeature;
import cip.comp.BaseFeature;
import cip.dir.CallHistoryFeature;
import cip.dir.DirectoryPair;
import cip.menu.ExitScreen;
import cip.menu.NamedList;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener.Dispatcher;
import cip.props.Property;
import cip.props.StringProperty;
import cip.service.DefaultServiceUrl;
import cip.service.XsiOverview;
import cip.sys.SystemManager;
import cip.xsi.XsiApplication;

/**
 * Messages XSI main entry point.
 */
public class Messages
        extends XsiApplication
        implements IPropertyListener {
    
	/**
	 * Holding the menu entries in a menu tree structure. 
	 */
    private NamedList menuTree;

    /**
     * Proxy that dispatches to this object through the queue; kept so disposeResources can remove
     * the same instance it registered.
     */
    private IPropertyListener messagesListener;

    /**
     * Created and activated in loadResources; propertyChanged hands it the first message
     * property's feature.
     */
    private BaseFeature ringerIndicator;


    private CallFeaturesProperty callFeaturesProperty;


    /**
     * Top-level item returned by getMainView; propertyChanged keeps its enabled state in line with
     * the call-features property.
     */
    private ListenerMenuItem callFeatureItem = new ListenerMenuItem(Phrases.getPhrase(549), 
            2, true, 0, null, 5012);


    @Override
    protected boolean onPreload() {
        return super.onPreload();
    }
    

    @Override
    protected boolean loadResources() {
        // Fetched and listened to before buildMenu, because buildMenu reads its value to enable
        // the call-history item.
        callFeaturesProperty = 
                (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProperty.addListener(this);

        buildMenu();
        // Runs after buildMenu because the call-features branch reads the first entry of menuTree;
        // it applies the current value to both items.
        propertyChanged(callFeaturesProperty);

        // The DirectoryPair carries menuTree and the messages URL; MessagesMenuFactory.create
        // casts the object back and passes both to MessageListScreen.
        ViewComponent messages = new ViewComponent(Phrases.getPhrase(549), 
                new DirectoryPair(menuTree, new DefaultServiceUrl("device.settings.config.messagesurl")), 
                MessagesMenuFactory.class, Phrases.getPhrase(502), 
                MessagesFactory.INSTANCE);

        component = new XsiOverview(this,
                MessagesFactory.INSTANCE, messages);

        // These casts hold only while XsiOverview's view is an ExitScreen and its model is a
        // ScreenHost.
        appState = (ExitScreen)component.getView();

        focusHandler = (ScreenHost) component.getModel();

        // The wildcard pattern here must match the one removed in disposeResources, or the listener stays
        // registered.
        messagesListener = (IPropertyListener) getQueueManager().createProxy(new Dispatcher(this), IPropertyListener.family);
        SystemManager.getPropertyManager().addListener(messagesListener, "device.callagent.messages.*");

        ringerIndicator = new RingerIndicator();
        ringerIndicator.activate();

        component.start();

        return true;
    }
    

    @Override
    protected void disposeResources() {
        // Unregisters in the same shape as loadResources registered: wildcard pattern via proxy, direct
        // listener on the call-features property.
        SystemManager.getPropertyManager().removeListener(messagesListener, "device.callagent.messages.*");
        // The call-features listener was added directly, not through the proxy, so it is removed
        // directly.
        callFeaturesProperty.removeListener(this);
        ringerIndicator.deactivate();
    }

    @Override
    public void propertyChanged(Property property) {
        // Only message index 0 is acted on; other properties arriving under the wildcard match
        // neither branch and are ignored.
        if (property.getName().equals(MessageProperty.keyForIndex(0))) {
            TimedFeature message = ((MessageProperty) property).getMessage();
            // Attaching lets RingerIndicator.onAttach record whether this message feature is in
            // the flagged state.
            ringerIndicator.attachFeature(message);
            ringerIndicator.featureChanged(message);
        }
        else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
            ((ViewComponent) menuTree.items.peekFirst()).getFeature().setEnabled(callFeaturesProperty.getValue());
            // The call-history entry and the main item take the same boolean, so they are always
            // enabled or disabled together.
            callFeatureItem.setEnabled(((CallFeaturesProperty) property).getValue());
        }
    }

    @Override
    public void propertyAdded(Property property) {
        // A property that appears later is treated like a change, so it still updates the menu and
        // the lamp.
        propertyChanged(property);
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    /**
     * Decides what the application key does: close when focused; otherwise raise if a messages URL
     * exists, else act on the message directly.
     */
    private void closeOrRaise() {
        if (isInFocus()) {
            requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
        } else {
            StringProperty messagesUrl = (StringProperty) 
                    SystemManager.getPropertyManager().getProperty("device.settings.config.messagesurl");
            // An empty URL string skips the list screen entirely.
            if (messagesUrl.getValue().length() > 0) {
            	raise();
            } else {
                // no messages URL configured: the message feature is invoked (voice mail dialled).
                MessageProperty messageProperty = (MessageProperty) 
                        SystemManager.getPropertyManager().getProperty(MessageProperty.keyForIndex(0));
                messageProperty.getMessage().invoke();
                // Reports the feature as used and the application as inactive without showing any
                // screen.
                featureInvokedApplicationInactive();
            }
        }
    }

    /**
     * Build the local menu structure.
     */
    private void buildMenu() {
        menuTree = new NamedList("Messages");

        // The only entry, so it is what peekFirst in propertyChanged reaches; its enabled state
        // starts from the current call-features value.
        ViewComponent callFlag = new ViewComponent(Phrases.getPhrase(550),
                "", CallHistoryFeature.class, Phrases.getPhrase(550),
                MessagesFactory.INSTANCE, 5017);
        callFlag.getFeature().setEnabled(callFeaturesProperty.getValue());
        menuTree.items.add(callFlag);
    }


    
    @Override
    protected String getServiceKey() {
        return "messages";
    }
    
    @Override
    protected String getPushKey() {
        return "Init:Messages";
    }
    
    @Override
    protected ListenerMenuItem getMainView() {
        return callFeatureItem;
    }

    @Override
    protected void onStateChanged(Feature feature) {
        // Every state change of the main feature goes through the same close-or-raise decision.
        closeOrRaise();
    }

    @Override
    protected void onPrepare() {
        // Keypad keys 0-9 take help indices 5000-5009, pound 5010 and star 5011; the navigation
        // states take 5013, 5014, 5019 and 5020.
        getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(5000);
        getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(5001);
        getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(5002);
        getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(5003);
        getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(5004);
        getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(5005);
        getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(5006);
        getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(5007);
        getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(5008);
        getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(5009);
        getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(5010);
        getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(5011);
        getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(5013);
        getNavigationFeature(ButtonState.PRESSED).setHelpIndex(5014);
        getNavigationFeature(ButtonState.DISABLED).setHelpIndex(5019);
        getNavigationFeature(ButtonState.ALTERNATE).setHelpIndex(5020);
    }
    
    public int getHelpId() {
        return 5018;
    }
    
    @Override
    protected Object getFocusToken() {
        // Uses the same factory instance that the overview and the menu items are built with.
        return MessagesFactory.INSTANCE.getLabel();
    }

    @Override
    public int getDisplayId() {
        // The display id is the factory's fixed index, 5.
        return MessagesFactory.INSTANCE.getIndex();
    }
}
