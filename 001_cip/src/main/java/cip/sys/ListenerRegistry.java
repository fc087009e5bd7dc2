package cip.sys;

import java.util.Hashtable;

/**
 * Listeners kept per listener class; getListeners returns a snapshot that callers may walk while
 * listeners are added or removed.
 */
public class ListenerRegistry implements ListenerRegistrar {

	/**
	 * One shared empty array serves every class without listeners. With length 0, nothing can be
	 * written into it.
	 */
	private static final Service[] NONE = new Service[0];

	private final Hashtable listeners = new Hashtable(4);

	/**
	 * @param defaultClass the listener class the registry is mainly kept for
	 */
	public ListenerRegistry(Class defaultClass) {
		// The default class starts with an empty list.
		listeners.put(defaultClass, NONE);
	}

	public synchronized void addListener(Service listener, Class listenerClass) {
		// Each change builds a new array and swaps it in. A snapshot a caller already holds never
		// changes.
		Service[] old = getListeners(listenerClass);
		for (int i = 0; i < old.length; i++) {
			// Listeners match by identity, and adding one that is already present does nothing.
			if (old[i] == listener) {
				return;
			}
		}
		Service[] now = new Service[old.length + 1];
		System.arraycopy(old, 0, now, 0, old.length);
		now[old.length] = listener;
		// Adding to a class that was never registered creates its entry.
		listeners.put(listenerClass, now);
	}

	public synchronized void removeListener(Service listener, Class listenerClass) {
		Service[] old = getListeners(listenerClass);
		for (int i = 0; i < old.length; i++) {
			if (old[i] == listener) {
				// Only the first match is removed. Removing an absent listener does nothing.
				Service[] now = new Service[old.length - 1];
				System.arraycopy(old, 0, now, 0, i);
				System.arraycopy(old, i + 1, now, i, old.length - i - 1);
				listeners.put(listenerClass, now);
				return;
			}
		}
	}

	/**
	 * Keeps a (still empty) list for the class.
	 */
	public synchronized void registerClass(Class listenerClass) {
		if (!listeners.containsKey(listenerClass)) {
			listeners.put(listenerClass, NONE);
		}
	}

	/**
	 * Drops every listener of the class.
	 */
	public synchronized void unregisterClass(Class listenerClass) {
		// Afterwards getListeners returns the empty array. A later add recreates the entry.
		listeners.remove(listenerClass);
	}

	public void removeAll(Class listenerClass) {
		unregisterClass(listenerClass);
	}

	public Service[] getServices(Class listenerClass) {
		return getListeners(listenerClass);
	}

	public Service[] getListeners(Class listenerClass) {
		Service[] list = (Service[]) listeners.get(listenerClass);
		return list != null ? list : NONE;
	}
}
