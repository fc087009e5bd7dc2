package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 Message family that creates CallAgentMessenger handlers.
 */

final class CallEventFactory extends MessageFamily {

	/**
		Constructor
	*/

	CallEventFactory() {
	}

	/**
		Gets the identifier of message family.
		@return The message family identifier.
	*/

	@Override
	public short getId() {
    // The id must match the id the receiving side uses for this family.
    return 267;
  }

	/**
		Creates the message handler that forwards method invocations to the given sink.
		@param sink the sink implementation of method invocation requests
		@return the message handler stub.
	*/
 
	@Override
	public MessageHandler createSink(MessageSink sink) {
    // Every sink of this family is wrapped in a CallAgentMessenger.
    return new CallAgentMessenger(sink);
  }
}
