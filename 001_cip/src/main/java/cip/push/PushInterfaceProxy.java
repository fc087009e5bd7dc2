package cip.push;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
* Split of the push interface in two layers. 
 */
public final class PushInterfaceProxy extends MessageHandler
	implements PushInterface
{
	public PushInterfaceProxy(MessageSink sink)
	{
		super(sink);
	}

  /**
  * Add request to queue of requests to process.
 */
	public void submitRequest(PushRequest dispatchedRequest)
	{
  	// Id 1 is decoded as submitRequest by PushServiceSink.
  	MessageWithParams msg = new MessageWithParams(PushInterfaceProxy.family,this,(short)1,dispatchedRequest);
    getSink().sinkMessage(msg);
	}


  /**
  * Send result back to requester.
 */
	public void deliverResult(PendingRequest pendingRequest, String uri, int priority,
  														String message)
	{
  	// Id 2 is decoded as deliverResult, with the priority boxed as Param3.
  	MessageWithParams msg = new MessageWithParams(family,this,(short)2,pendingRequest, uri, 
                              new Integer(priority), message);
    getSink().sinkMessage(msg);
  };
	
}
