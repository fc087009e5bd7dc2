/*
 * Container for the call overview that builds its model, view and controller through
 * CallUiFactory. Messages of the FACTORY3 family go to a fresh OverViewMessageRouter, which hands
 * them back through baseSinkMessage. Static keypad state is shared with that router. An unregister
 * request made while a key listener is still pending is deferred and finished by the router when
 * that listener is removed. inOverView decides whether activate restarts the activation listener.
 */
package cip.callui.overview;

import cip.app.ActivationListener;
import cip.app.Application;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import callagent.CallAgentEventListener;
import callagent.CallAgentEvents;
import callagent.CallState;
import cip.callui.CallAgentProvider;
import cip.callui.CallUiLog;
import cip.callui.InputModeProperty;
import cip.callui.factory.CallUiFactory;
import cip.comp.ComponentBase;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.sys.Message;
import cip.sys.SystemManager;

/**
 * Application-specific class implementation,
 * aggregating the model, view and controller.
 */

public final class OverViewContainer extends ComponentBase
{
	/**
	 * Static fields are shared by all containers and written by the router.
	 */
	static CallAgentEvents keyPadListener = null;
	static KeypadKey pendingListener = null;
	/**
	 * Set when an unregister had to wait for a pending key listener to be removed.
	 */
	static boolean pendingUnregister = false;
	private static boolean inOverView = false;

	private InputModeProperty inputModeProperty =
			(InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");

	public OverViewContainer(CallAgentEventListener model, Application app, DesktopView task,
									 IndexedValue display, ObservableValue feedback, CallUiManager indicator)
	{
		super(CallUiFactory.createCallOverview(model, feedback),
				CallUiFactory.createOverviewView(new DefaultControl(task), indicator),
				CallUiFactory.createComponentController("OverView"), app, display);

	}

	//
	// override message interface

	@Override
	public final void sinkMessage(Message message)
	{
		if(message.getFamily().getId() == ItemIndexListener.FACTORY3.getId())
		{
			// A new router is built for each message, so it holds no state between messages beyond
			// what it writes into this class's static fields.
			new OverViewMessageRouter(this).router.sinkMessage(message);
		}
		else
		{
			super.sinkMessage(message);
		}
	}

	/**
	 * Passes a message to the base implementation, bypassing the routing above.
	 */
	void baseSinkMessage(Message message)
	{
		super.sinkMessage(message);
	}

	//
	// overrides

	@Override
	public final void deactivate()
	{
		((ActivationListener)SystemManager.getService(ActivationListener.class)).onStop();

		// A key listener still attached is removed before deactivating, so it does not survive the
		// overview.
		if(pendingListener != null)
		{
			keyPadListener.removeKeyListener(pendingListener);
			pendingListener = null;
		}

		super.deactivate();
		// The container stands as the overview's parent (see activate): the overview's suspend
		// is answered as a parent answers a child's, by pausing it, which yields the focus.
		if(focusedView != null && focusedView.equals(getView()))
			sendHmvcEvent(2097206, focusedView);
	}

	@Override
	public final void activate()
	{
		// The activation listener is restarted only while enterOverView is in effect.
		if(inOverView)
		{
			((ActivationListener)SystemManager.getService(ActivationListener.class)).onStart();
		}

		// With no focus, or the overview itself focused, the overview takes focus and is opened;
		// any other focused view is resumed and reloaded from its model.
		if(focusedView == null || focusedView.equals(getView()) == true)
		{
			focusedView = getView();
			((OverviewView)focusedView).notifyParentOpen();
		}
		else
		{
			if(focusedView != null)
			{
				focusedView.resumeView();
				focusedView.notifyGetToModel();
			}
		}
	}

	// methods

	public boolean isDialInputMode()
	{
		return inputModeProperty.isDirectDial();
	}

	public static final void setKeyPadListener(final CallAgentEvents listener)
	{
		keyPadListener = listener;
		pendingUnregister = false;
	}

	public static final boolean unregisterKeyPadListener(final CallAgentEvents listener)
	{
		// A pending key listener defers the unregister: the method returns false and the router
		// retries once the listener is removed.
		pendingUnregister = pendingListener != null;

		if(pendingUnregister == false)
		{
			// A null argument unregisters whatever listener is set; a different listener is only
			// logged.
			if(listener == null || listener.equals(keyPadListener))
			{
				setKeyPadListener(null);
				return true;
			}
			else
			{
				CallUiLog.logger.debug("OverViewContainer", "unregisterKeyPadListener", "unregister failed!! current=" + keyPadListener + " passed in=" + listener);
			}
		}
		return false;
	}

	public static final void enterOverView()
	{
		inOverView = true;

		((ActivationListener)SystemManager.getService(ActivationListener.class)).onStart();
	}

	public static final void exitOverView()
	{
		inOverView = false;

		((ActivationListener)SystemManager.getService(ActivationListener.class)).onStop();
	}

	public final CallState getCallState()
	{
		return ((CallAgentProvider)getModel()).getAgent();
	}
}
