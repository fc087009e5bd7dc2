/*
 * Message family with id 263 whose createSink wraps the given sink in a CallAgentEventSender.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class CallAgentFamily extends MessageFamily
{
	@Override
	public short getId()
	{
		return 263;
	}

	@Override
	public MessageHandler createSink( MessageSink sink )
	{
		return new CallAgentEventSender(sink);
	}
}
