/*
 * Message family 0x0e01 for response callbacks; createSink returns a ResponseProxy that forwards
 * onResponse into the given sink.
 */
package cip.push;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class ResponseFamily extends MessageFamily
{
	public short getId()
	{
		return 0x0e01;
	}


  /**
  *	Construct one response element sink...
  */
	public MessageHandler createSink(MessageSink messageSink)
	{
		return( new ResponseProxy(messageSink));
	}


}
