package cip.menu;

import cip.app.ApplicationEnvironment;
import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.app.FeatureEventSource;
import cip.app.ItemEventSink;
import cip.app.ItemIndexListener;
import cip.app.ListenerMenuItem;
import cip.comp.ComponentApplication;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.ActionEventSource;
import cip.sys.MessageRouter;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.SystemManager;

/**
 * Base class for Go4 applications. It attaches its listener queues when loading and releases
 * them when unloading.
 */
public abstract class Go4Application
    extends ComponentApplication
{
    /**
     * State object whose exit() is called when focus is lost with a true status;
     * subclasses must set it before that happens.
     */
    protected ExitScreen appState;

    /**
     * Handler that is opened on activation and closed when the application loses focus.
     */
    public ScreenHost focusHandler;

    // Reservation held on the service queue.
    private Reservation backlightTimer;

    // Interface to the system callback adapter.
    private final Go4Listener systemListener = new Go4Listener(this);

    // Various listener queues.
    private ActionEventSource eventQueueHandler;

    /**
     * Listener queue for the main view; set in finishLoad() and removed in notifyUnloaded().
     */
    private FeatureEventSource appHandler;

    private UriListenerProxy pushHandler;

    /**
     * Push registration under getPushKey(); notifyUnloaded() unregisters it without a null check,
     * so finishLoad() must have run first.
     */
    private UriRegistration pushSender;

    /**
     * Called by subclasses with the feature whose state changed.
     */
    protected abstract void onStateChanged(final Feature featureState);

    @Override
    protected boolean getQueueResizable() { return true; }

    @Override
    protected boolean finishLoad()
    {
        // Get a queue event router.

        final MessageRouter router = new MessageRouter(systemListener);

        // Created first because the service-queue reservation below is made against this queue.
        eventQueueHandler = (ActionEventSource)getQueueManager().createQueue(router, ReservationListener.DEFAULT_FAMILY);

        // Reserve the service queue, if it exists.

        final ResourceQueue backlightQueue = SystemManager.getComponent(getServiceKey());

        // A missing service component is allowed; backlightTimer then stays null and unload skips
        // its release.
        if (backlightQueue != null) {
            // Reserves on behalf of the event queue with the value 15, then marks the reservation
            // as requested.
            backlightTimer = backlightQueue.reserve(eventQueueHandler, 15);
            backlightTimer.setRequested(true);
        }

        // Attach a listener queue to the main view.

        final ItemEventSink featureRouter = new ItemEventSink(systemListener);

        // The main view, if any, reports to this queue; a null main view leaves the queue created
        // but unattached.
        appHandler = (FeatureEventSource)getQueueManager().createQueue(featureRouter, ItemIndexListener.FACTORY3);

        final ListenerMenuItem mainMenu = getMainView();

        if (mainMenu != null) {
            mainMenu.setListener(appHandler);
        }

        // Create a pipe for remote (push) requests.

        final UriListenerSink eventFilter = new UriListenerSink(systemListener);

        pushHandler = (UriListenerProxy)getQueueManager().createQueue(eventFilter, UriListener.family);
        // Binds the push key to the push queue, so the queue must exist before this registration
        // is made.
        pushSender = new UriRegistration(pushHandler, getPushKey());

        // The result of loadResources() becomes the load result; the queues above already exist
        // even if it returns false.
        return loadResources();
    }

    /**
     * Tears down in a different order from finishLoad(): queues are removed first, then the
     * reservation and push registration are released.
     */
    @Override
    protected void notifyUnloaded()
    {
        // Shutdown the listener queues.

        getQueueManager().removeQueue(appHandler);
        getQueueManager().removeQueue(pushHandler);
        // The event queue is removed before its reservation is released.
        getQueueManager().removeQueue(eventQueueHandler);

        if (backlightTimer != null) {
            backlightTimer.release();
        }

        pushSender.unregister();

        // component may be null here, although the focus handlers use it without a check.
        if (component != null) {
            component.stop();
        }

        disposeResources();
        // Shutdown is requested only after the subclass has disposed its resources.
        requestToShutdown();
    }

    protected abstract boolean loadResources();

    protected abstract void disposeResources();

    protected abstract String getServiceKey();

    protected abstract ListenerMenuItem getMainView();

    protected abstract String getPushKey();

    @Override
    protected void onActivate(final ApplicationEnvironment state)
    {
        // Invalidate the child views.

        component.refreshFeatures();
        component.activate();

        // Only the first activation opens the focus handler and sets the active state; later
        // activations just redraw.
        if (isActive() == false) {
            if (focusHandler.isAutoOpen()) {
                focusHandler.open();
            }
            setActive(true, ApplicationStatus.ACTIVE);
        }
    }

    @Override
    protected void onLostFocus(final ApplicationEnvironment state, final boolean appStatus)
    {
        // If the app-status is true then disable the application. Otherwise restore the
        // child view.

        component.refreshFeatures();

        if (appStatus) {
            // Focus handler and parent view are closed only when appStatus is true; false restores
            // the child view instead.
            focusHandler.close();
            appState.exit();
            // nextFocusTarget is passed as the status when going inactive.
            setActive(false, nextFocusTarget);
            component.deactivate();
        }
        else {
            component.deactivate();
        }
    }

    @Override
    protected void onMinimized(final ApplicationEnvironment state)
    {
        component.onStop();
    }
}
