package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows soft key messages to be constructed and enqueued on a sink.
 */
final class SoftKeyFactory extends MessageFamily
{
	@Override
	public short getId() {
		// Routing id for soft key messages; it must differ from the other families.
		return 1798;
	}

	/**
	 * Returns a SoftKeySource, so each onSoftKey call becomes a message of this family on the
	 * given sink.
	 */
	@Override
	public MessageHandler createSink(final MessageSink sink) {
		// Each sink gets its own source and pool.
		return new SoftKeySource(sink);
	}
}
