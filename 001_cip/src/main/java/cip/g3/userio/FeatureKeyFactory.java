package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows feature key messages to be constructed and enqueued on a sink.
 */
final class FeatureKeyFactory extends MessageFamily
{
	@Override
	public short getId() {
		// Routing id for feature key messages; it must differ from the other families.
		return 1801;
	}

	/**
	 * Returns a FeatureKeySource, so each listener call on it becomes a message of this family on
	 * the given sink.
	 */
	@Override
	public MessageHandler createSink(final MessageSink sink) {
		// Each sink gets its own source and pool.
		return new FeatureKeySource(sink);
	}
}
