package callagent;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
  This is the sender for a proxy of the CallAgentEvents interface.
*/
public final class CallAgentSender2 extends MessageHandler implements CallAgentEvents {

	/**
		Constructor
	*/
	public CallAgentSender2(MessageSink sink) {
		super(sink);
	}


	@Override
	public void register(CallEventSender3 instance) {
		super.getSink().sinkMessage(new MessageWithParams(family, this, (short)4, instance));
	}

	@Override
	public void unregister(CallEventSender3 instance) {
		super.getSink().sinkMessage(new MessageWithParams(family, this, (short)5, instance));
	}

	@Override
	public void onItemSelected(Feature item, int charSet) {
		// The int is boxed because message parameters are objects.
		super.getSink().sinkMessage(new MessageWithParams(family, this, (short)1, item, new Integer(charSet)));
	}

	@Override
	public void onKeyPressed(KeypadKey key) {
		super.getSink().sinkMessage(new MessageWithParams(family, this, (short)2, key));
	}

	@Override
	public void onKeyReleased(KeypadKey key) {
		super.getSink().sinkMessage(new MessageWithParams(family, this, (short)3, key));
	}

	@Override
	public void sendKey(char key) {
		// The key is sent as a one-character String.
		super.getSink().sinkMessage(new MessageWithParams(family, this, (short)6, String.valueOf(key)));
	}
}
