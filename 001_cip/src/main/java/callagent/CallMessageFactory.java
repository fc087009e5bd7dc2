/*
 * Message family with id 260 whose sinks are CallEventSender3 handlers wrapping the given
 * MessageSink.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class CallMessageFactory
	extends MessageFamily 
{
	public short getId()
	{
		return 260;
	}
	
	public MessageHandler createSink(MessageSink sink)
	{
		return new CallEventSender3(sink);
	}	
}
