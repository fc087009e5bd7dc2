/*
 * Adds and removes a service as a listener under the class it is registered for.
 */
package cip.sys;

public interface ListenerRegistrar {
	public void addListener(Service listener, Class listenerClass);	
	public void removeListener(Service listener, Class listenerClass);
}
