package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows hook switch messages to be constructed and enqueued on a sink.
 */
final class HookSwitchFactory extends MessageFamily
{
	@Override
	public short getId() {
		// Routing id for hook switch messages; it must differ from the other families.
		return 1796;
	}

	/**
	 * Returns a HookSwitchSource, so each hook switch call on it becomes a message on the given
	 * sink.
	 */
	@Override
	public MessageHandler createSink(final MessageSink sink) {
		// Each sink gets its own source and pool.
		return new HookSwitchSource(sink);
	}
}
