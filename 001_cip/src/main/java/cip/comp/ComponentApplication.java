package cip.comp;

import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.ApplicationStatus;
import cip.app.ItemIndexListener;
import cip.app.ItemLayoutListener;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

/**
 * <H1>ComponentApplication object.</H1>
 * 
 * The base for all component applications. Component applications use the model-view-controller programming model.
 * 
 * <P>
 * The ComponentApplication object provides a messaging and focus engine for its component. It forwards global messages to the component and handles the requests to lose the focus, to close, to minimize and to shut down the application.
 * 
 */
public abstract class ComponentApplication extends Application
{
	/** the component object */
	public ComponentBase component;
	/** a focus change was requested */
	private boolean pendingFocusChange = false;
	/** close the application when the focus is lost */
	private boolean closeAfterFocusLoss = false;
	/** shutdown was requested flag */
	private boolean shutdownRequested = false;
	/** next focus target */
	protected ApplicationStatus nextFocusTarget;

	/** the sink that forwards global messages */
	private final MessageSink messageSink = new MessageForwarder(this);

	/**
	 * Get the message sink of the specified type for this component.
	 * 
	 * @param factory the message family
	 */
	@Override
	public MessageSink getGlobalSink(MessageFamily factory)
	{
		// Only the ItemIndexListener.FACTORY3 family is routed to this application's forwarder;
		// every other family falls back to the default sink of the base application.
		if (factory.equals(ItemIndexListener.FACTORY3))
			return messageSink;
		return super.getGlobalSink(factory);
	}

	/**
	 * Request that this component is shut down
	 */
	protected final synchronized void requestToShutdown()
	{
		// Shutting down while focused is deferred: the flag is set and the loss of focus is
		// started, and loseFocusComplete performs the unload once the focus has been yielded.
		if (isInFocus())
		{
			shutdownRequested = true;
			lostFocus(getEnvironment(), 1);
		}
		else
			unloaded();
	}

	/**
	 * Request that this component releases the focus forward to the specified target.
	 * 
	 * @param target status of the new target
	 */
	public final synchronized void requestToLoseFocus(ApplicationStatus target)
	{
		// These flags must be set before lower or lostFocus runs, because lostFocus reads them to
		// decide whether the subclass is told it is closing.
		pendingFocusChange = true;
		closeAfterFocusLoss = false;
		nextFocusTarget = target;
		// Both branches lower the application; only when it is not in focus is lostFocus driven
		// directly with reason 1, since no focus change would otherwise notify the subclass.
		if (isInFocus())
			lower();
		else
		{
			lower();
			lostFocus(getEnvironment(), 1);
		}
	}

	/**
	 * Request that this component release the focus and close with it forward to the specified target.
	 * 
	 * @param target status of the new target
	 */
	public final synchronized void requestToClose(ApplicationStatus target)
	{
		// Same sequence as requestToLoseFocus, but closeAfterFocusLoss is true, so onLostFocus
		// later receives closing as true.
		pendingFocusChange = true;
		closeAfterFocusLoss = true;
		nextFocusTarget = target;
		// Uses lowerFully instead of lower; when not in focus the loss of focus is forced with
		// reason 1 so the close is still reported.
		if (isInFocus())
			lowerFully();
		else
		{
			lowerFully();
			lostFocus(getEnvironment(), 1);
		}
	}

	/**
	 * Request that this component is minimized
	 */
	public final synchronized void requestToMinimize()
	{
		// Marks a focus change without closing, so a later lostFocus reports closing as false;
		// nextFocusTarget is left unchanged.
		pendingFocusChange = true;
		closeAfterFocusLoss = false;
		minimize();
	}

	/**
	 * The focus is to be lost; for reason 1, or when the subclass allows it, the subclass is notified, otherwise the focus is not yielded.
	 */
	@Override
	protected final synchronized void lostFocus(ApplicationEnvironment env, int reason)
	{
		// Reason 1 always reaches the subclass; any other reason does so only when keepsFocus
		// returns true, otherwise the focus is explicitly not yielded.
		if (reason == 1 || keepsFocus())
		{
			onLostFocus(env, pendingFocusChange && closeAfterFocusLoss);
		}
		else
			noYieldFocus();
	}

	/**
	 * The application just got the focus, will notify the application.
	 */
	@Override
	public void gotFocus(ApplicationEnvironment env)
	{
		// The subclass is prepared and activated before the base class records the focus.
		onPrepare();
		onActivate(env);
		super.gotFocus(env);
	}

	/**
	 * Completes the loss of the focus. The features are refreshed when the application is not active, and a requested shutdown is processed now.
	 * 
	 */
	public final synchronized void loseFocusComplete()
	{
		// The features are refreshed and the focused view dropped only while the application is
		// not active and a component exists.
		if (!isActive() && component != null)
		{
			component.refreshFeatures();
			((ComponentBase) component).focusedView = null;
		}
		// The focus is yielded before any pending unload, so unloaded runs after the environment
		// has the focus back.
		yieldFocus();
		if (shutdownRequested)
		{
			// The flag is cleared before unloaded so the shutdown is processed once.
			shutdownRequested = false;
			unloaded();
		}
	}

	/**
	 * Completes the gain of the focus and disables the feature control of the component. Not
	 * synchronized, like gotFocus that leads here on the queue thread: an unload holding the monitor
	 * waits for that thread.
	 */
	protected final void gainFocusComplete()
	{
		// Ends the pending focus change; a later lostFocus will report closing as false until a
		// new request sets the flag again.
		pendingFocusChange = false;
		if (component != null)
			component.disableFeatureControl();
	}

	/**
	 * Notify the subclass that we have been minimized.
	 */
	@Override
	protected final synchronized void minimized(ApplicationEnvironment env)
	{
		// Called with the monitor held, like the other focus callbacks, so it cannot interleave
		// with the request methods.
		onMinimized(env);
	}

	/**
	 * Notify the component of the selection when this application is in focus
	 */
	@Override
	public final synchronized void selectedInfo()
	{
		// Without focus or a component the selection is ignored; notifySelected itself requires a
		// focused view.
		if (isInFocus() && component != null)
			component.notifySelected();
	}

	/**
	 * Dispatch an event to this component
	 */
	@Override
	public void handleEvent(ItemLayoutListener event)
	{
		// Requires component to be set; a null component throws here.
		component.dispatchMessage(event);
	}

	/**
	 * Get the control interface for this application
	 */
	public final ComponentControl getControl()
	{
		// Yields null when the component has no focused view.
		return component.getApplicationProxy().getControl();
	}

	/**
	 * Notify that this component is initialized
	 */
	protected void onInitialized()
	{
	}

	/** whether the focus may be released on a request that is not of reason 1 */
	protected boolean keepsFocus()
	{
		// Default refuses the release for any reason other than 1.
		return false;
	}

	/** We have been activated */
	protected abstract void onActivate(ApplicationEnvironment env);

	/** We have lost focus, perform any on lost focus work required by the subclass */
	protected abstract void onLostFocus(ApplicationEnvironment env, boolean closing);

	/** Notify that we are minimized */
	protected abstract void onMinimized(ApplicationEnvironment env);

	/** Prepare before we are activated */
	protected abstract void onPrepare();
}
