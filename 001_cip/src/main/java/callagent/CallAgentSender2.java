/*
 * Client-side stub for CallAgentEvents: each method packs its arguments into a MessageWithParams
 * tagged with FAMILY, this handler and a fixed code, then passes it to the sink given at
 * construction. The codes are 1 for item selected, 2 and 3 for adding and removing a key listener,
 * 4 and 5 for adding and removing a sender, and 6 for a key.
 */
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
	public void addSender(CallEventSender3 instance) {
		super.getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)4, instance));
	}

	@Override
	public void removeSender(CallEventSender3 instance) {
		super.getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)5, instance));
	}

	@Override
	public void onItemSelected(Feature item, int charSet) {
		// Primitive arguments are boxed, since message parameters are objects.
		super.getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)1, item, new Integer(charSet)));
	}

	@Override
	public void addKeyListener(KeypadKey key) {
		super.getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)2, key));
	}

	@Override
	public void removeKeyListener(KeypadKey key) {
		super.getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)3, key));
	}

	@Override
	public void onKey(char key) {
		super.getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)6, String.valueOf(key)));
	}
}
