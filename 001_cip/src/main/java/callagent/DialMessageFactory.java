/*
 * Message family with id 257 whose sinks are CallAgentSender handlers wrapping the given
 * MessageSink.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class DialMessageFactory
	extends MessageFamily
{
	public short getId()
	{
		return 257;
	}
	
	public MessageHandler createSink(MessageSink sink)
	{
		return new CallAgentSender(sink);
	}
}
