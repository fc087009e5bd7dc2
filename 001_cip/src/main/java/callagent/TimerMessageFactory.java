package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Message family of TimerControl; every sink it creates is an IntEventSender.
 */
final class TimerMessageFactory
	extends MessageFamily
{
	public short getId()
	{
		// Id 264 must differ from the other families' ids.
		return 264;
	}

	public MessageHandler createSink(MessageSink sink)
	{
		// Every sink of this family is wrapped in a new IntEventSender.
		return new IntEventSender(sink);
	}
}
