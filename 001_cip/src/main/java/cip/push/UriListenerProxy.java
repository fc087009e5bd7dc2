/*
 * Encodes UriListener calls as uri-family messages and hands them to a sink: id 1 for invokeUri,
 * id 2 for invokeUriWithPriority.
 */
package cip.push;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class UriListenerProxy extends MessageHandler
	implements UriListener
{
	/**
	* Register listener base class for listener callbacks.
	*/
	public UriListenerProxy(MessageSink sink)
	{
		super(sink);
	}


  /** invokeUri(); */
	public void invokeUri(String uri, PendingRequest pendingRequest)
	{
    MessageWithParams msg = new MessageWithParams(UriListenerProxy.family,this,(short)1,uri, pendingRequest);
    getSink().sinkMessage(msg);
	}

  /** invokeUriWithPriority(); */
	public void invokeUriWithPriority(String uri, int priority,
   									PendingRequest pendingRequest)
	{
    // The pending request is param 2 and the boxed priority is param 3, the order UriListenerSink
    // reads, not the method's argument order.
    MessageWithParams msg = new MessageWithParams(UriListenerProxy.family,this,(short)2,uri, pendingRequest, new Integer(priority));
    getSink().sinkMessage(msg);
	}

}
