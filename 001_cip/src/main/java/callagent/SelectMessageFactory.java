/*
 * Message family with id 262 whose sinks are CallAgentRequestSender handlers wrapping the given
 * MessageSink.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class SelectMessageFactory
	extends MessageFamily
{
	public short getId()
	{
		return 262;
	}
	
	public MessageHandler createSink(MessageSink sink)
	{
		return new CallAgentRequestSender(sink);
	}
}
