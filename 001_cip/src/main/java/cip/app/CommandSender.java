/*
 * Sends each TextListener callback through the inherited sink as a MessageWithParams tagged with
 * the inherited factory, this handler and an opcode: activate 0, deactivate 1, refresh 2, label 3,
 * state 4.
 */
package cip.app;

public final class CommandSender extends cip.sys.MessageHandler implements TextListener {

	public CommandSender(cip.sys.MessageSink sink) {
		super(sink);
	}

	@Override
	public void onActivate() {
		getSink().sinkMessage(new cip.sys.MessageWithParams(factory, this, (short) 0));
	}
	@Override
	public void onDeactivate() {
		getSink().sinkMessage(new cip.sys.MessageWithParams(factory, this, (short) 1));
	}
	@Override
	public void onRefresh() {
		getSink().sinkMessage(new cip.sys.MessageWithParams(factory, this, (short) 2));
	}
	@Override
	public void setState(int newState) {
		getSink().sinkMessage(new cip.sys.MessageWithParams(factory, this, (short) 4, new Integer(newState)));
	}
	@Override
	public void setLabel(String newLabel) {
		// A null label is rejected with NullPointerException before anything is sent, so no opcode
		// 3 message carries null.
		if (newLabel == null)
			throw new NullPointerException("Null String Argument");
		getSink().sinkMessage(new cip.sys.MessageWithParams(factory, this, (short) 3, new String(newLabel)));
	}
}
