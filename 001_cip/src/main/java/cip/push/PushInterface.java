package cip.push;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
* Public intereface for message dispatching.
*/
public interface PushInterface extends Service 
{
	/**
	 * Shared family instance with id 0x0e00. Its sinks are PushInterfaceProxy objects.
	 */
	public final static MessageFamily family = new PushFamily();

	public void submitRequest(PushRequest request);
	public void deliverResult(PendingRequest pRequest, String uri, int priority,
	 													String message);
  
};//end interface PushInterface
