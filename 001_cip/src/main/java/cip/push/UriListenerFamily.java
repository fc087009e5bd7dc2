/*
 * Message family 0x0e02 for URI invocation; createSink wraps a sink in a UriListenerProxy, whose
 * messages UriListenerSink decodes.
 */
package cip.push;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class UriListenerFamily extends MessageFamily
{
	public short getId()
	{
		return 0x0e02;
	}


  /**
  *	Construct listener sink for registration.
  */
	public MessageHandler createSink(MessageSink messageSink)
	{
		return( new UriListenerProxy(messageSink));
	}

}
