/*
 * Message family 1542, whose handlers are ResetStatusSource objects posting into the given sink.
 */
package cip.sys;

final class StatusFamily extends MessageFamily {
	public short getId() { return 1542; }	
	public MessageHandler createSink(MessageSink sink) {
		return new ResetStatusSource(sink);
	}
}
