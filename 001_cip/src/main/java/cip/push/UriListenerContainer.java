/*
 * Holds at most one UriListener: adding replaces it, and removing clears it whatever the
 * arguments; a non-UriListener service fails the cast.
 */
package cip.push;

import cip.sys.Service;

class UriListenerContainer implements UriListenerSet
{
	protected UriListener uriListener;

	public void addListener(Service clientLocator, Class listenerClass)
	{
		uriListener = (UriListener)clientLocator;
	}
                              
	public void removeListener(Service clientLocator, Class listenerClass)
	{
		uriListener = null;
	}

}
