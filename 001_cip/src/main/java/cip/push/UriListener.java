/*
 * Contract for modules that execute registered URIs, optionally with a priority; each call carries
 * the PendingRequest that collects its result.
 */
package cip.push;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface UriListener extends Service
{
	public static final MessageFamily family = new UriListenerFamily();
	
	void invokeUri(String uri, PendingRequest pendingRequest);
	void invokeUriWithPriority(String uri, int priority, PendingRequest pendingRequest);
}
