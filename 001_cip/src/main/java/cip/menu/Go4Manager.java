/*
 * Creates five named service queues, registers them with SystemManager, and later enables them and
 * sends button presses and pushed URIs to the menu items attached to them. onPreload builds and
 * registers the queues. onLoad hooks a button listener queue into the InputManager and binds five
 * push keys to one shared push queue. Each ManagedService reports attach and detach through
 * onSelected and onReleasedReservation, which set or clear one view field chosen by queue name.
 * The key handlers and invokeUri read those fields, so a service with nothing attached ignores its
 * input. onUnload undoes the loading steps and then calls the superclass unload.
 */
package cip.menu;

import cip.app.AppDisplayState;
import cip.app.Feature;
import cip.app.ListenerMenuItem;
import cip.cfg.Configuration;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.CallEventSink;
import cip.g3.userio.Go4ButtonListener;
import cip.g3.userio.InputManager;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.ReservationCallback;
import cip.sys.ResourceQueue;
import cip.sys.SystemListener;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

/**
 * Service that provides API for opening internal services.
 */
public final class Go4Manager
    extends SystemModule
    implements Go4ButtonListener, UriListener, ReservationCallback
{
    /**
     * The five service queues are ManagedService instances built in onPreload, and their names
     * ("directories", "messages", "information", "services", "settings") are the strings that
     * onSelected and onReleasedReservation match on.
     */
    private ResourceQueue directoriesService;

    private ResourceQueue messagesService;

    private ResourceQueue informationService;

    private ResourceQueue servicesService;

    private ResourceQueue settingsService;

    /**
     * One push queue, built in onLoad around a UriListenerSink on this module, is shared by all
     * five UriRegistration objects.
     */
    private UriListenerProxy pushQueue;

    private UriRegistration directoriesPush;

    private UriRegistration messagesPush;

    private UriRegistration informationPush;

    private UriRegistration servicesPush;

    private UriRegistration settingsPush;

    /**
     * Built in onLoad around a CallEventSink on this module; onUnload must pass this same object
     * to removeListener.
     */
    private SystemListener inputListener;

    /**
     * The menu item currently attached to each service is set by onSelected and reset to null by
     * onReleasedReservation, so every handler that uses one first checks it for null.
     */
    private ListenerMenuItem directoriesView;

    private ListenerMenuItem messagesView;

    private ListenerMenuItem informationView;

    private ListenerMenuItem servicesView;

    private ListenerMenuItem settingsView;

    @Override
    protected boolean onPreload()
    {
        // Create internal services.

        settingsService = new ManagedService("settings", false, this);
        servicesService = new ManagedService("services", false, this);
        informationService = new ManagedService("information", false, this);
        messagesService = new ManagedService("messages", false, this);
        directoriesService = new ManagedService("directories", false, this);

        // Register each internal service.

        SystemManager.registerComponent(settingsService);
        // An application's finishLoad looks up its service with SystemManager.getComponent and
        // skips the reservation when that returns null, so a service is reachable only while it is
        // registered here.
        SystemManager.registerComponent(servicesService);
        SystemManager.registerComponent(informationService);
        SystemManager.registerComponent(messagesService);
        SystemManager.registerComponent(directoriesService);

        return true;
    }

    @Override
    protected boolean onLoad()
    {
        // Find the input manager.

        final InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);

        // Attach the feature key-listener.

        inputListener = (Go4ButtonListener)getQueueManager().createQueue(new CallEventSink(this), Go4ButtonListener.FAMILY);

        // Registered under the Go4ButtonListener type; onUnload removes it with the same object
        // and type.
        inputManager.addListener(inputListener, Go4ButtonListener.class);

        // Register each service for remote push.

        pushQueue = (UriListenerProxy)getQueueManager().createQueue(new UriListenerSink(this), UriListener.family);

        // Each registration binds one push key to the shared queue. The keys must match the
        // strings tested in invokeUri, for example "Key:Info" reaches the information view.
        servicesPush = new UriRegistration(pushQueue, "Key:Services", Configuration.getInstance());
        settingsPush = new UriRegistration(pushQueue, "Key:Settings", Configuration.getInstance());
        messagesPush = new UriRegistration(pushQueue, "Key:Messages", Configuration.getInstance());
        directoriesPush = new UriRegistration(pushQueue, "Key:Directories", Configuration.getInstance());
        informationPush = new UriRegistration(pushQueue, "Key:Info", Configuration.getInstance());

        // Enable each service.

        settingsService.setEnabled(true);
        servicesService.setEnabled(true);
        informationService.setEnabled(true);
        messagesService.setEnabled(true);
        directoriesService.setEnabled(true);

        return true;
    }

    /**
     * Steps run roughly in reverse of loading: detach the key listener, disable the queues,
     * unregister the push keys, remove the push queue, unregister the queues, and then unload the
     * superclass.
     */
    @Override
    protected void onUnload()
    {
        // Detach the key-listener.

        final InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);

        inputManager.removeListener(inputListener, Go4ButtonListener.class);

        // Disable each service.

        settingsService.setEnabled(false);
        servicesService.setEnabled(false);
        informationService.setEnabled(false);
        messagesService.setEnabled(false);
        directoriesService.setEnabled(false);

        // Unregister each service from remote push.

        servicesPush.unregister();
        settingsPush.unregister();
        messagesPush.unregister();
        informationPush.unregister();
        directoriesPush.unregister();

        // The queue is removed only after all five registrations that were created on it are
        // unregistered.
        getQueueManager().removeQueue(pushQueue);

        // Unregister each service.

        SystemManager.unregisterComponent(settingsService);
        SystemManager.unregisterComponent(servicesService);
        SystemManager.unregisterComponent(informationService);
        SystemManager.unregisterComponent(messagesService);
        SystemManager.unregisterComponent(directoriesService);

        super.onUnload();
    }

    // Button-listener implementation: ------------------------------------------------------------

    @Override
    public void onSettingsKey(final ButtonCode bb1)
    {
        // The view is set only while a view is attached; before attach or after release it is null
        // and the key is ignored. An unknown button code maps to null.
        if (settingsView != null) settingsView.invokeFor(Feature.getInvokeReason(mapInputKey(bb1)));
    }

    @Override
    public void onServicesKey(final ButtonCode bb1)
    {
        // For example, ButtonCode.HOLD maps to AppDisplayState.KEY_HOLD, and the reason
        // Feature.getInvokeReason builds from that is passed to invokeFor.
        if (servicesView != null) servicesView.invokeFor(Feature.getInvokeReason(mapInputKey(bb1)));
    }

    @Override
    public void onDirectoriesKey(final ButtonCode bb1)
    {
        if (directoriesView != null) directoriesView.invokeFor(Feature.getInvokeReason(mapInputKey(bb1)));
    }

    @Override
    public void onMessagesKey(final ButtonCode bb1)
    {
        if (messagesView != null) messagesView.invokeFor(Feature.getInvokeReason(mapInputKey(bb1)));
    }

    @Override
    public void onInfoKey(final ButtonCode bb1)
    {
        if (informationView != null) informationView.invokeFor(Feature.getInvokeReason(mapInputKey(bb1)));
    }

    @Override
    protected int getQueuePriority() { return 1; }

    /**
     * Called by ManagedService.attachView with the queue itself. The queue name picks one of the
     * five fields; a later attach for the same name replaces the earlier item, and any other name
     * is ignored.
     */
    @Override
    public void onSelected(final ListenerMenuItem item, final ResourceQueue queue)
    {
        if (queue.getName().equals("directories")){
            directoriesView = item;
        }
        else if (queue.getName().equals("settings")){
            settingsView = item;
        }
        else if (queue.getName().equals("services")){
            servicesView = item;
        }
        else if (queue.getName().equals("messages")){
            messagesView = item;
        }
        else if (queue.getName().equals("information")){
            informationView = item;
        }
    }

    /**
     * Called by ManagedService.detachView; only the field for the named queue is cleared, so the
     * other views stay attached.
     */
    @Override
    public void onReleasedReservation(final ResourceQueue queue)
    {
        if (queue.getName().equals("directories")){
            directoriesView = null;
        }
        else if (queue.getName().equals("settings")){
            settingsView = null;
        }
        else if (queue.getName().equals("services")){
            servicesView = null;
        }
        else if (queue.getName().equals("messages")){
            messagesView = null;
        }
        else if (queue.getName().equals("information")){
            informationView = null;
        }
    }

    @Override
    public void invokeUriWithPriority(final String uri, final int priority, final PendingRequest info)
    {

    }

    /**
     * Selects a view by exact match on the pushed key and calls invoke() on it with no reason,
     * unlike the button handlers.
     */
    @Override
    public void invokeUri(final String uri, final PendingRequest info)
    {
        if (uri.equals("Key:Services")){
            if (servicesView != null) servicesView.invoke();
        }
        else if (uri.equals("Key:Settings")){
            if (settingsView != null) settingsView.invoke();
        }
        else if (uri.equals("Key:Messages")){
            if (messagesView != null) messagesView.invoke();
        }
        else if (uri.equals("Key:Directories")){
            if (directoriesView != null) directoriesView.invoke();
        }
        else if (uri.equals("Key:Info")){
            if (informationView != null) informationView.invoke();
        }

        // The entry is added for every URI, including keys that matched nothing and keys whose
        // view is currently null.
        info.addEntry(uri, "Success", 0);
    }

    // Helper methods: ----------------------------------------------------------------------------

    /**
     * Translates a button event code to a display state.
     *
     * @param key button event code
     *
     * @return display state for the button code, or {@code null} for an unknown code
     */
    private AppDisplayState mapInputKey(final ButtonCode key)
    {
        // Starts as null, so any code other than the four tested below returns null.
        AppDisplayState predefinedSource = null;

        if (key == ButtonCode.PRESS) {
            predefinedSource = AppDisplayState.KEY_PRESS;
        }
        else if (key == ButtonCode.RELEASE) {
            predefinedSource = AppDisplayState.KEY_RELEASE;
        }
        else if (key == ButtonCode.HOLD) {
            predefinedSource = AppDisplayState.KEY_HOLD;
        }
        else if (key == ButtonCode.REPEAT) {
            predefinedSource = AppDisplayState.KEY_REPEAT;
        }

        return predefinedSource;
    }
}
