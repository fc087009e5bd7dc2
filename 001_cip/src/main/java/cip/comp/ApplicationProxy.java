package cip.comp;

import cip.app.Application;
import cip.app.ApplicationStatus;
import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.StatusLine;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;

/**
 * <H1>ApplicationProxy object.</H1>
 * 
 * The ApplicationProxy wraps a component and a delegate. It gives the parts of a component access to the application and its environment.
 * 
 */
public final class ApplicationProxy
{
	/** the delegate */
	ComponentBase delegate;
	/** the component associated with this proxy */
	final ComponentBase component;

	/**
	 * Constructor that defines the delegate that will be exported
	 * 
	 * @param component the component
	 * @param delegate wrapped delegate
	 */
	ApplicationProxy(ComponentBase component, ComponentBase delegate)
	{
		// ComponentBase passes itself as both component and delegate.
		this.component = component;
		this.delegate = delegate;
	}

	/**
	 * Gives the delegate control for accessing the cip.application status area of the cip.application environment
	 * 
	 * @param controlStatus the status line for this cip.application
	 */
	public final void controlStatus(StatusLine controlStatus)
	{
		delegate.controlStatus(controlStatus);
	}

	/**
	 * Gives the delegate control for accessing the features of the cip.application environment
	 * 
	 * @param controlFeatures the features to be set in the cip.application environment
	 */
	public final void controlFeatures(Feature[] controlFeatures)
	{
		delegate.controlDynamicFeatures(controlFeatures);
	}

	/**
	 * Give the focus to the view, called by the view
	 * 
	 * @param view the view that is receiving the focus
	 */
	final void giveFocus(ComponentView view)
	{
		delegate.giveFocus(view);
	}

	/**
	 * Remove the focus from the view, called by the view
	 * 
	 * @param view the view that is losing the focus
	 */
	final void removeFocus(ComponentView view)
	{
		delegate.removeFocus(view);
	}

	/**
	 * Get the context associate with this component
	 */
	public final IndexedValue getAppContext()
	{
		return component.appContext;
	}

	/**
	 * Get the app id of this component
	 */
	public final int getAppId()
	{
		return component.application.getAppId();
	}

	/**
	 * Attaches the message sink to the queue for the message family
	 * 
	 * @param sink the message family
	 * @param descriptor the message sink
	 */
	public final MessageHandler subscribe(MessageFamily sink, MessageSink descriptor)
	{
		return delegate.subscribe(sink, descriptor);
	}

	/**
	 * Releases whatever is attached to this queue or queue descriptor
	 * 
	 * @param messageHandler the handler of the message
	 */
	public final void unsubscribe(MessageHandler messageHandler)
	{
		delegate.unsubscribe(messageHandler);
	}

	/**
	 * Starts a new notification with the text in the given index, shown for the given time.
	 */
	public final void startNotification(String text, int slot, int icon)
	{
		// Three-argument form: slot index is the last argument after the display time.
		delegate.startNotification(text, slot, icon);
	}

	/**
	 * Starts a new notification without timeout with the text in the given index.
	 */
	public final void startNotificationNoTimeout(String text, int icon)
	{
		delegate.startNotificationNoTimeout(text, icon);
	}

	/**
	 * Starts a new notification without timeout with the text and icon in the given index.
	 */
	public final void startNotificationNoTimeout(String text, int icon, int slot)
	{
		delegate.startNotificationNoTimeout(text, icon, slot);
	}

	/**
	 * Starts a new notification with the text and icon in the given index, shown for the given time.
	 */
	public final void startNotification(String text, int icon, int slot, int index)
	{
		// Arguments pass straight through to the delegate's text, time, icon, index form.
		delegate.startNotification(text, icon, slot, index);
	}

	/**
	 * Stops the notification in the given index
	 */
	public final void stopNotification(int invert)
	{
		delegate.stopNotification(invert);
	}

	/**
	 * Gets the specified status line from the cip.application environment.
	 */
	public final StatusLine getFeature(String status)
	{
		return component.application.getEnvironment().getFeature(status);
	}

	/**
	 * @return the application of the component
	 */
	public final Application getApplication()
	{
		return component.application;
	}

	/**
	 * Indicates whether the application of this component is in focus.
	 */
	public final boolean isInFocus()
	{
		return component.application.isInFocus();
	}

	/**
	 * Indicates whether the user is idle: the last user activity the application manager saw is
	 * at least 10 s old (the activity timeout of the call overview).
	 */
	public final boolean isUserIdle()
	{
		return System.currentTimeMillis() - cip.sys.SystemManager.getApplicationManager().getLastActivityTime() >= 10000L;
	}

	/**
	 * Request that this component takes focus.
	 */
	public final void raise()
	{
		component.application.raise();
	}

	/**
	 * Request that this component takes focus, with the given value.
	 */
	public final void raise(int graph)
	{
		component.application.raise(graph);
	}

	/**
	 * Request that this component release the focus to a specified target.
	 */
	public final void requestToLoseFocus(ApplicationStatus status)
	{
		((ComponentApplication) this.component.application).requestToLoseFocus(status);
	}

	/**
	 * Request that this component release the focus and close with it to a specified target.
	 */
	public final void requestToClose(ApplicationStatus status)
	{
		((ComponentApplication) this.component.application).requestToClose(status);
	}

	/**
	 * Request that this component is minimized.
	 */
	public final void requestToMinimize()
	{
		((ComponentApplication) this.component.application).requestToMinimize();
	}

	/**
	 * Set the cip.application idle flag.
	 */
	public final void setActive(boolean flag)
	{
		// Goes through the delegate's application, not the component's.
		this.delegate.application.setIdlePhoneEnabled(flag);
	}

	/**
	 * Give the focus to the specified target.
	 */
	public final void giveFocusTo(boolean suspend, ApplicationStatus status)
	{
		// Hands the focus to the given status through the environment; suspend is passed
		// unchanged.
		this.component.application.getEnvironment().setStatus(suspend, status);
	}

	/**
	 * Check whether the cip.application environment is ready.
	 */
	public final boolean hasFocus()
	{
		return this.component.application.getEnvironment().isReady();
	}

	/**
	 * Completes the loss of the focus of the application.
	 */
	public final void loseFocusComplete()
	{
		((ComponentApplication) this.component.application).loseFocusComplete();
	}

	/**
	 * Completes the gain of the focus of the application.
	 */
	final void gainFocusComplete()
	{
		((ComponentApplication) this.component.application).gainFocusComplete();
	}

	/**
	 * Gets the queue manager of the application
	 */
	public final MessageQueueManager getQueueManager()
	{
		return this.component.application.getQueueManager();
	}

	/**
	 * Gets the application navigation feature for the specified state
	 */
	public final Feature getNavigationFeature(ButtonState state)
	{
		return this.component.application.getNavigationFeature(state);
	}

	/**
	 * Gets the application keypad feature for the specified key
	 */
	public final Feature getKeypadFeature(KeypadKey key)
	{
		return this.component.application.getKeypadFeature(key);
	}

	/**
	 * Get the control object for this component
	 */
	public final ComponentControl getControl()
	{
		// Checks the component's focused view but reads the delegate's; these are the same object
		// when built by ComponentBase.
		if ((this.delegate != null) && (((ComponentBase) this.component).focusedView != null))
			return ((ComponentBase) this.delegate).focusedView.getControl();
		else
			return null;
	}
}
