package cip.push;

import cip.sys.ListenerRegistrar;

/**
* Container for listeners, registered for uri notification.
 */
public interface UriListenerSet extends ListenerRegistrar
{
};
