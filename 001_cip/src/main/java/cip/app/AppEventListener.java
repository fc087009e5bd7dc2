/*
 * Marker interface: an application event listener is a listener registrar that adds no members.
 */
package cip.app;

import cip.sys.ListenerRegistrar;

public interface AppEventListener extends ListenerRegistrar {
}
