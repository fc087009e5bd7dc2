/*
 * Implements IntegerTarget by wrapping each accepted Integer in a MessageWithParams with the
 * inherited integerFamily, this handler and opcode 1, then sinking it.
 */
package cip.app;

/**
 * Forwards integer values to the message sink.
 */
public final class IntegerMessageSender extends cip.sys.MessageHandler implements IntegerTarget {

	public IntegerMessageSender(cip.sys.MessageSink sink) {
		super(sink);
	}

	@Override
	public void accept(Integer value) {	
		getSink().sinkMessage(new cip.sys.MessageWithParams(integerFamily, this, (short) 1, value));
	}
}
