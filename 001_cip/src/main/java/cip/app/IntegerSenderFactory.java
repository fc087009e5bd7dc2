/*
 * Supplies message family 3079 and, for each sink passed to createSink, a new IntegerMessageSender
 * that sends integers to that sink.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class IntegerSenderFactory extends MessageFamily {

	IntegerSenderFactory() {}

	@Override
	public short getId() {
		return 3079;
	}

	@Override
	public MessageHandler createSink(MessageSink sink) {
		IntegerMessageSender sinker = new IntegerMessageSender(sink);
		return sinker;
	}
}
