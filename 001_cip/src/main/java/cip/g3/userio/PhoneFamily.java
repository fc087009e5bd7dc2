package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows keypad messages to be constructed and enqueued on a sink.
 */
final class PhoneFamily extends MessageFamily
{
	@Override
	public short getId() {
		// Routing id for keypad messages; it must differ from the other families.
		return 1792;
	}

	/**
	 * Returns a KeypadSource, so each keypad listener call becomes a message of this family on the
	 * given sink.
	 */
	@Override
	public MessageHandler createSink(final MessageSink sink) {
		// Each sink gets its own source and pool.
		return new KeypadSource(sink);
	}
}
