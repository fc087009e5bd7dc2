/*
 * Turns an onResponse call into a response-family message with id 1 that carries the request, and
 * passes it to the sink given at construction.
 */
package cip.push;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class ResponseProxy extends MessageHandler
	implements ResponseListener
{
	public ResponseProxy(MessageSink sink)
	{
		super(sink);
	}


  /**
  * Recieve response handler
 */
	public void onResponse(PushRequest response)
	{
    MessageWithParams msg = new MessageWithParams(ResponseProxy.family,this,(short)1,response);
    getSink().sinkMessage(msg);
	}

}
