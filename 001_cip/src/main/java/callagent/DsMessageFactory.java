/*
 * Message family with id 261 whose sinks are CallAgentProxy handlers wrapping the given
 * MessageSink.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class DsMessageFactory
	extends MessageFamily
{
	public short getId()
	{
		return 261;
	}
	
	public MessageHandler createSink(MessageSink sink)
	{
		return new CallAgentProxy(sink);
	}
}
