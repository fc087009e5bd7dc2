package cip.comp;

import cip.app.Application;
import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.app.StatusLine;
import cip.sys.ListenerRegistrar;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * <H1>ComponentBase object.</H1>
 * 
 * This object provides the generic binding of the model, view and controller of the component into one system. This object composes the highest level interface for a generic component in the application development system and defines its specific behavior.
 * 
 */
public abstract class ComponentBase extends Binding implements MessageSink
{
	/** the focused view */
	public ComponentView focusedView = null;
	/** the application */
	Application application;
	/** the associated context */
	IndexedValue appContext;
	/** activation waits for a view to take the focus */
	private boolean focusPending = false;
	/** the model, view and controller */
	private BaseModel ownModel;
	/**
	 * Kept beside the Binding values; dispatchMessage compares the focused view with ownView to tell
	 * the top view apart.
	 */
	private ViewBase ownView;
	private ComponentController ownController;
	/** notification host */
	private final NotificationManager notifier;
	/**
	 * One notification per slot; slot indices are limited to 0 to 5, and out-of-range indices all
	 * share slot 5.
	 */
	private NamedValue[] notifications = new NamedValue[6];
	/** key made of the application id */
	protected Object appKey = null;
	/** the proxy */
	public ApplicationProxy proxy;
	/** dynamic features enabled */
	private boolean dynamicFeaturesEnabled = false;

	/**
	 * Set the model for this base
	 * 
	 * @param model the specified model
	 */
	@Override
	public final void setModel(ComponentModel model)
	{
		super.setModel(model);
	}

	/**
	 * Set the view for this base
	 * 
	 * @param view the specified view
	 */
	@Override
	public final void setView(ComponentView view)
	{
		super.setView(view);
	}

	/**
	 * Get the controller for this base
	 */
	@Override
	public final ComponentController getController()
	{
		return super.getController();
	}

	/**
	 * Get the model for this base
	 */
	@Override
	public final ComponentModel getModel()
	{
		return super.getModel();
	}

	/**
	 * Get the view for this base
	 */
	@Override
	public final ComponentView getView()
	{
		return super.getView();
	}

	/**
	 * Return the component host for this component
	 */
	@Override
	public ComponentHost getComponentHost()
	{
		return super.getComponentHost();
	}

	/**
	 * Create a generic component instance using the given model, view and controller set
	 * 
	 * @param model the component model
	 * @param view the corresponding view
	 * @param controller the controller
	 * @param application the pass-through application delegate
	 * @param appContext the context of the component
	 */
	public ComponentBase(BaseModel model, ViewBase view, ComponentController controller, Application application, IndexedValue appContext)
	{
		super(model, view, controller);
		this.application = application;
		// The application must be non-null here, since its id is read at once.
		this.appKey = new Integer(application.getAppId());
		this.appContext = appContext;

		// create the application proxy and hand it to the binding, the model and the view
		this.proxy = new ApplicationProxy(this, this);
		super.setApplicationProxy(this.proxy);

		if (model != null)
			model.setApplicationProxy(this.proxy);

		if (view != null)
			view.setApplicationProxy(this.proxy);

		this.ownModel = model;
		this.ownView = view;
		this.ownController = controller;
		// The notification service is looked up once at construction and used for every
		// notification later.
		this.notifier = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
	}

	/** Stop the component */
	@Override
	public void stop()
	{
		getController().reset();
	}

	/**
	 * Attaches the message sink to the queue and registers its handler with the listeners
	 * 
	 * @param sink the message sink to be subscribed
	 */
	private final MessageHandler subscribe(MessageFamily factor, MessageSink sink, ListenerRegistrar listeners, Class listener)
	{
		// A null handler means there is no queue manager, so nothing is registered with the
		// listeners.
		MessageHandler messageHandler = subscribe(factor, sink);
		if (messageHandler != null)
			listeners.addListener(messageHandler, listener);

		return messageHandler;
	}

	/**
	 * Attaches the message sink to the queue for the message family
	 * 
	 * @param sink the message family
	 * @param descriptor the message sink
	 * @return the handler, or null without a queue manager
	 */
	final MessageHandler subscribe(MessageFamily sink, MessageSink descriptor)
	{
		MessageHandler mh;
		// Without a queue manager nothing is attached and null is returned; callers must accept
		// null.
		if (application.getQueueManager() != null)
			mh = application.getQueueManager().attachDevice(descriptor, sink);
		else
			mh = null;
		return mh;
	}

	/**
	 * Releases whatever is attached to this queue or queue descriptor
	 * 
	 * @param messageHandler the message handler
	 * @param listeners the associated listener
	 * @param listener the source of the message
	 */
	private final void unsubscribe(MessageHandler messageHandler, ListenerRegistrar listeners, Class listener)
	{
		unsubscribe(messageHandler);
		// The listener is removed after the handler is detached from the queue.
		listeners.removeListener(messageHandler, listener);
	}

	/**
	 * Detaches the message handler from the queue
	 */
	final void unsubscribe(MessageHandler messageHandler)
	{
		// Requires a queue manager; unlike subscribe there is no null check.
		application.getQueueManager().detachDevice(messageHandler);
	}

	/**
	 * Stores the view that has the focus
	 * 
	 * @param view the view that is receiving the focus
	 */
	final void giveFocus(ComponentView view)
	{
		this.focusedView = view;
		// A view taking the focus satisfies an activation that was waiting for one.
		if (focusPending)
			clearFocusPending();
	}

	/**
	 * Removes the focus from the view if it has it
	 * 
	 * @param view the view that is losing the focus
	 */
	final void removeFocus(ComponentView view)
	{
		// Only the current focus holder can clear the focus, so a stale view losing focus leaves
		// another view's focus intact.
		if (focusedView == view)
			focusedView = null;
	}

	/**
	 * Sets the passed-in features in the application environment. When the feature control is enabled, the passed-in features are overridden and the override of the current features is cleared.
	 * 
	 * @param array the features to be set
	 */
	final void controlDynamicFeatures(Feature[] array)
	{
		// With feature control on, the new features are marked overridden and the old environment
		// features have their override cleared before the replacement is installed.
		if (dynamicFeaturesEnabled)
		{
			if (array != null)
			{
				for (int i = 0; i < array.length; i++)
				{
					if (array[i] != null)
					{
						array[i].setOverride(false, true);
					}
				}
			}

			// clear the override of the current features
			Feature[] features = application.getEnvironment().getItems();
			if (features != null)
			{
				for (int i = 0; i < features.length; i++)
				{
					if (features[i] != null)
						features[i].clearOverride(true);
				}
			}

			// Both branches install the array, which may be null.
			application.getEnvironment().setItems(array);
		}
		else
			application.getEnvironment().setItems(array);
	}

	/**
	 * Associates the passed-in status line with this application.
	 */
	final void controlStatus(StatusLine controlStatus)
	{
		application.getEnvironment().setFeature(controlStatus);
	}

	/**
	 * Start a notification with the text and icon in the given index, shown for the given time
	 */
	final void startNotification(String text, int slot, int icon, int invert)
	{
		// Indices outside 0 to 5 are mapped to slot 5, so the array index is always in range.
		if (invert > 5 || invert < 0)
			invert = 5;

		// trigger a stopping on the existing notification
		if (notifications[invert] != null)
			notifier.dismiss(notifications[invert]);

		notifications[invert] = new NamedValue(text, icon, invert);
		notifier.showTimed(notifications[invert], slot);
	}

	/**
	 * Start a notification with the text in the given index, shown for the given time
	 */
	final void startNotification(String text, int slot, int invert)
	{
		if (invert > 5 || invert < 0)
			invert = 5;

		// trigger a stopping on the existing notification
		if (notifications[invert] != null)
			notifier.dismiss(notifications[invert]);

		notifications[invert] = new NamedValue(text, invert);
		notifier.showTimed(notifications[invert], slot);
	}

	/**
	 * Start a notification without timeout with the text and icon in the given index
	 */
	final void startNotificationNoTimeout(String text, int icon, int invert)
	{
		if (invert > 5 || invert < 0)
			invert = 5;

		// trigger a stopping on the existing notification
		if (notifications[invert] != null)
			notifier.dismiss(notifications[invert]);

		notifications[invert] = new NamedValue(text, icon, invert);
		notifier.show(notifications[invert]);
	}

	/**
	 * Start a notification without timeout with the text in the given index
	 */
	final void startNotificationNoTimeout(String text, int invert)
	{
		if (invert > 5 || invert < 0)
			invert = 5;

		// trigger a stopping on the existing notification
		if (notifications[invert] != null)
			notifier.dismiss(notifications[invert]);

		notifications[invert] = new NamedValue(text, invert);
		notifier.show(notifications[invert]);
	}

	/**
	 * Stop the notification in the given index
	 */
	final void stopNotification(int invert)
	{
		if (invert > 5 || invert < 0)
			invert = 5;

		// trigger a stopping on the existing notification
		if (notifications[invert] != null)
			notifier.dismiss(notifications[invert]);
		// The slot is cleared even when it was already empty.
		notifications[invert] = null;
	}

	/**
	 * Send an event to the focused view.
	 * 
	 * @return true if a view had the focus, false otherwise
	 */
	public final boolean sendHmvcEvent(int id, Object source)
	{
		if (focusedView != null)
		{
			focusedView.performAction(id, this, source);
			return true;
		}
		return false;
	}

	/**
	 * Forward a message to the focused view, if there is one.
	 * 
	 * @param message the message to be sinked
	 */
	@Override
	public void sinkMessage(Message message)
	{
		if (focusedView != null)
		{
			// Messages are delivered as an action to the focused view only; with no focused view
			// they are dropped.
			focusedView.performAction(2097158, this, message);
		}
	}

	/**
	 * Start the binding
	 */
	@Override
	public void start()
	{
		super.start();
	}

	/** Pause the binding */
	@Override
	public void pause()
	{
		super.pause();
	}

	/**
	 * Activate the binding: the focused view is resumed. If there is no focused view, the focusPending flag is set.
	 */
	public void activate()
	{
		if (focusedView != null)
			focusedView.resumeView();
		else
		{
			// The view that later takes the focus clears this flag in giveFocus.
			focusPending = true;
		}
	}

	/** Notify that we are being set up */
	public void onSetup()
	{

	}

	/**
	 * Clear focus pending state
	 */
	public void clearFocusPending()
	{
		focusPending = false;
	}

	/**
	 * Deactivate the binding: the focused view is suspended. If there is no focused view, the loss of the focus is completed.
	 */
	public void deactivate()
	{
		// Without a focused view nothing needs suspending, so the loss of focus is completed at
		// once; the application must be a ComponentApplication.
		if (focusedView != null)
			focusedView.suspendView();
		else
			((ComponentApplication) application).loseFocusComplete();
	}

	/**
	 * Notify that the binding stops
	 */
	public void onStop()
	{

	}

	/**
	 * Enable feature control of the component, the dynamic features of the application are overridden
	 */
	public void enableFeatureControl()
	{
		// indicate the dynamic features are enabled
		dynamicFeaturesEnabled = true;

		// enable all the currently exported features
		Feature[] features = application.getDynamicFeatures();
		// getDynamicFeatures must not return null; individual null entries are skipped.
		for (int i = 0; i < features.length; i++)
		{
			if (features[i] != null)
				features[i].setOverride(false, true);
		}

		application.getEnvironment().setItems(features);
	}

	/**
	 * Disable feature control of the component, the override of the dynamic features of the application is cleared
	 */
	public void disableFeatureControl()
	{
		// indicate the dynamic features are disabled
		dynamicFeaturesEnabled = false;

		// disable all the currently exported features
		Feature[] features = application.getDynamicFeatures();
		// Clears the override marks set in enableFeatureControl and reinstalls the features.
		for (int i = 0; i < features.length; i++)
		{
			if (features[i] != null)
				features[i].clearOverride(true);
		}

		application.getEnvironment().setItems(features);
	}

	/**
	 * Ensure that all the dynamic features are updated
	 */
	public void refreshFeatures()
	{
		// clear the override of all the dynamic features
		Feature[] features = application.getDynamicFeatures();
		// Same clearing as disableFeatureControl but leaves dynamicFeaturesEnabled unchanged.
		for (int i = 0; i < features.length; i++)
		{
			if (features[i] != null)
				features[i].clearOverride(true);
		}

		application.getEnvironment().setItems(features);
	}

	/**
	 * Notify the focused view of the selection
	 */
	void notifySelected()
	{
		// Requires a focused view; selectedInfo checks focus but not for a null view.
		focusedView.performAction(2097205, this, this);
	}

	/**
	 * Dispatch an event from the application to the focused view, or answer it empty when no other view has the focus
	 */
	void dispatchMessage(cip.app.ItemLayoutListener event)
	{
		// When the focused view is the component's own view, or none, the event is answered at
		// once with an empty response.
		if ((focusedView != ownView) && (focusedView != null))
			focusedView.performAction(2101309, this, event);
		else
			event.onLayout("", 0, 0, 0, null);
	}

	/**
	 * Get this applications proxy
	 */
	@Override
	public ApplicationProxy getApplicationProxy()
	{
		return proxy;
	}
}
