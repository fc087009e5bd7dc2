/*
 * Message family with id 258; createSink wraps the given sink in a new CallEventSender2.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class CallEventSenderFactory extends MessageFamily {
	@Override
	public short getId() {
		return 258;
	}

	@Override
	public MessageHandler createSink(MessageSink messageSink) {
		return new CallEventSender2(messageSink);
	}
}
