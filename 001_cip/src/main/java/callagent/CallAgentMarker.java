/*
 * Marker type that adds no members to ListenerRegistrar.
 */
package callagent;

import cip.sys.ListenerRegistrar;

public interface CallAgentMarker extends ListenerRegistrar {
}
