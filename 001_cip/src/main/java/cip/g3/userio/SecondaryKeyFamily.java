package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows media button messages to be constructed and enqueued on a sink.
 */
final class SecondaryKeyFamily extends MessageFamily
{
	@Override
	public short getId() {
		// Routing id for media button messages; it must differ from the other families.
		return 1794;
	}

	/**
	 * Returns a MediaButtonSource, so each media button call becomes a message of this family on
	 * the given sink.
	 */
	@Override
	public MessageHandler createSink(final MessageSink sink) {
		// Each sink gets its own source and pool.
		return new MediaButtonSource(sink);
	}
}
