/*
 * Message family with id 265; createSink wraps the given sink in a new CallAgentRequest.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class CallAgentFactory extends MessageFamily {
	@Override
	public short getId() {
		return 265;
	}

	@Override
	public MessageHandler createSink(MessageSink messageSink) {
		return new CallAgentRequest(messageSink);
	}
}
