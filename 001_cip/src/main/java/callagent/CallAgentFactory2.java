package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
  Message family that creates CallAgentSender2 handlers.
*/

final class CallAgentFactory2 extends MessageFamily {

	/**
		Constructor
	*/
	CallAgentFactory2() {
	}

	/**
		Gets the identifier of message family.
		@return The message family identifier.
	*/
	@Override
	public short getId() {
		// Distinct family id; two families must not share it or messages would be routed to the
		// wrong handler.
		return 256;
	}

	/**
		Creates the message handler that forwards method invocations to the given sink.
		@param sink the sink implementation of method invocation requests
		@return the message handler stub.
	*/
	@Override
	public MessageHandler createSink(MessageSink sink) {
		// Every sink of this family is wrapped in a CallAgentSender2.
		return new CallAgentSender2(sink);
	}
}
