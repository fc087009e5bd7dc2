/*
 * Turns each ItemListener2 callback about an ApplicationEnvironment into a MessageWithParams and
 * hands it to the sink held by the MessageHandler base, so listener events travel as messages.
 * Each message carries the inherited family, this handler as sender, a short opcode and the
 * callback arguments in their order, with primitives boxed.
 */
package cip.app;

public final class ApplicationMessenger extends cip.sys.MessageHandler implements ItemListener2 {

	public ApplicationMessenger(cip.sys.MessageSink sink) {
		super(sink);
	}
	
	@Override
	public void addItem(ApplicationEnvironment activatedItem) {	
		getSink().sinkMessage(new cip.sys.MessageWithParams(family, this, (short) 0, activatedItem));
	}
	@Override
	public void removeItem(ApplicationEnvironment deactivatedItem) {
		getSink().sinkMessage(new cip.sys.MessageWithParams(family, this, (short) 1, deactivatedItem));
	}
	@Override
	public void replaceItem(ApplicationEnvironment changedItem, ApplicationEnvironment oldItem) {
		getSink().sinkMessage(new cip.sys.MessageWithParams(family, this, (short) 2, changedItem, oldItem));
	}
	@Override
	public void changeItem(ApplicationEnvironment info, boolean prompt, ApplicationStatus status) {
		getSink().sinkMessage(new cip.sys.MessageWithParams(family, this, (short) 3, info, new Boolean(prompt), status));
	}
	@Override
	public void updateItem(ApplicationEnvironment statusChangedItem) {
		// The opcodes do not follow declaration order: update sends 5 and move sends 4, so a
		// receiver must decode by number.
		getSink().sinkMessage(new cip.sys.MessageWithParams(family, this, (short) 5, statusChangedItem));
	}
	@Override
	public void moveItem(ApplicationEnvironment attachedItem, int code) {
		getSink().sinkMessage(new cip.sys.MessageWithParams(family, this, (short) 4, attachedItem, new Integer(code)));
	}

}
