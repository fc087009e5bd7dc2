package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows messages of buttonCode type to be constructed and enqueued on a sink.
 */
final class ScreenCtrlKeyFactory extends MessageFamily
{
	@Override
	public short getId()
	{
		// The family id is compared by the sinks to route messages, so it must stay distinct from
		// the other family ids (1793, 1795, 1797, 1800).
		return 1802;
	}


	@Override
	public MessageHandler createSink(final MessageSink sink)
	{
		// Each call creates a new source with its own message pool.
		return new ScreenCtrlKeySource(sink);
	}
}
