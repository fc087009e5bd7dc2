package cip.push;

import cip.sys.ListenerRegistrar;

/**
* Listener container for document listeners.
*/
public interface DocumentListenerSet extends ListenerRegistrar
{
};
