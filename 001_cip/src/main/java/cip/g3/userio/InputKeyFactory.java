package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows input key messages to be constructed and enqueued on a sink.
 */
final class InputKeyFactory extends MessageFamily
{
	@Override
	public short getId() {
		// Routing id for input key messages; it must differ from the other families.
		return 1799;
	}

	/**
	 * Returns an InputKeySource, so each onInputKey call becomes a message of this family on the
	 * given sink.
	 */
	@Override
	public MessageHandler createSink(final MessageSink sink) {
		// Each sink gets its own source and pool.
		return new InputKeySource(sink);
	}
}
