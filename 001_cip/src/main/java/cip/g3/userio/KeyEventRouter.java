package cip.g3.userio;

import cip.app.AppEventListener;
import cip.app.AppFeature2;
import cip.app.IntegerTarget;
import cip.sys.Service;
import cip.sys.ServiceLocator;

import java.util.Vector;

/**
 * Passes the group of every dispatched key on to the registered activity listeners
 * ({@link IntegerTarget}), such as the display task, which turns the display on and restarts its
 * idle timer. Registered as the {@link AppFeature2} service, whose {@link AppEventListener}
 * interface adds and removes the listeners.
 */
final class KeyEventRouter implements AppFeature2, AppEventListener, ServiceLocator
{
	/**
	 * The parent manager.
	 */
	final InputManager manager;

	/**
	 * The activity listeners, in the order they were added.
	 */
	private final Vector listeners = new Vector();

	KeyEventRouter(final InputManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Sends the key group to every activity listener.
	 *
	 * @param group the key group of the event
	 */
	void dispatchKey(final Integer group)
	{
		// The listeners are copied under the lock and called outside it. A listener may therefore
		// add or remove listeners from accept without a concurrent modification, but one removed
		// meanwhile may still get this event.
		final Object[] targets;
		synchronized (listeners)
		{
			targets = listeners.toArray();
		}
		for (int i = 0; i < targets.length; i++)
		{
			((IntegerTarget)targets[i]).accept(group);
		}
	}

	/**
	 * Drops every listener.
	 */
	void unregister()
	{
		synchronized (listeners)
		{
			listeners.removeAllElements();
		}
	}

	/**
	 * Only {@link IntegerTarget} listeners are taken; others are ignored.
	 */
	public void addListener(final Service listener, final Class listenerClass)
	{
		// Listeners registered under any other class are ignored. Adding the same listener twice
		// keeps a single entry.
		if (listenerClass == IntegerTarget.class)
		{
			synchronized (listeners)
			{
				if (!listeners.contains(listener))
				{
					listeners.addElement(listener);
				}
			}
		}
	}

	/**
	 * The class is not checked here, so any matching listener is removed.
	 */
	public void removeListener(final Service listener, final Class listenerClass)
	{
		synchronized (listeners)
		{
			listeners.removeElement(listener);
		}
	}

	/**
	 * @see cip.sys.ServiceLocator#getInterface(java.lang.Class)
	 */
	public Service getInterface(final Class c)
	{
		// Every interface request returns this object, whatever class is asked for.
		return this;
	}
}
