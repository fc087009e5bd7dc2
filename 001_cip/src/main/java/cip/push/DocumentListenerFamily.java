/*
 * Message family 0x0e03 for document delivery; sinks compare this id, and createSink wraps a sink
 * in a DocumentListenerProxy.
 */
package cip.push;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class DocumentListenerFamily extends MessageFamily
{
	public short getId()
	{
		return 0x0e03;
	}


  /**
  *	Create sink for this.
  */
	public MessageHandler createSink(MessageSink messageSink)
	{
		return( new DocumentListenerProxy(messageSink));
	}
}
