/*
 * Interface declaring no members beyond those it inherits from ListenerRegistrar.
 */
package cip.app;

import cip.sys.ListenerRegistrar;

public interface AppHandler extends ListenerRegistrar {
}
