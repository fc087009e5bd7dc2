/*
 * Unpacks call-agent messages that arrive on a MessageSink and replays them as calls on one
 * CallAgentListener, reversing what CallAgentEventSender packs. Each message id picks a listener
 * method. The parameters are cast back to that method's types in the order the sender packed them,
 * and boxed Boolean and Integer values are unwrapped. Messages of another family, or with an id
 * outside 1 to 17, are ignored.
 */
package callagent;

import cip.app.ListenerMenuItem;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentDispatcher implements MessageSink {
	private final CallAgentListener target;

	public CallAgentDispatcher(CallAgentListener listener) {
		this.target = listener;
	}

	@Override
	public void sinkMessage(Message msg) {
		dispatch(this.target, msg);
	}

	private static void dispatch(CallAgentListener listener,
			Message msg) {
		// Only messages whose family id equals CallAgentListener.factory's id are decoded, so the
		// casts below never see another family's parameters.
		if (msg.getFamily().getId() == CallAgentListener.factory.getId()) {
			// Every case assumes a MessageWithParams. A parameter of the wrong type fails with
			// ClassCastException, and a null Boolean or Integer fails with NullPointerException
			// when unboxed.
			MessageWithParams in = (MessageWithParams) msg;
			switch (msg.getID()) {
			case 1:
				listener.updateCallState((CallAgentId) in.getParam1(), (CallState) in
						.getParam2(), ((Boolean) in.getParam3()).booleanValue(), (Precedence) in
						.getParam4());
				break;
			case 2:
				// addCall uses CallEventMessage rather than the generic parameters alone: params 1
				// to 6 come from it, and the call id and authentication state come from its first
				// and second fields.
				CallEventMessage key = (CallEventMessage) in;
				listener.addCall((CallAgentId) key.getParam1(), (CallType) key.getParam2(), (StringPair) key
						.getParam3(), (StringPair) key.getParam4(), (StringPair) key.getParam5(), (StringPair) key
						.getParam6(), (CallId) key.first, (AuthenticationState) key.second);
				break;
			case 3:
				listener.showCallerId((CallAgentId) in.getParam1(), (String) in.getParam2(), (String) in
						.getParam3());
				break;
			case 4:
				listener.setDisplayName((CallAgentId) in.getParam1(), (String) in.getParam2());
				break;
			case 5:
				listener.setFeatures((CallAgentId) in.getParam1(), (ListenerMenuItem[]) in
						.getParam2());
				break;
			case 6:
				listener.clearCall((CallAgentId) in.getParam1());
				break;
			case 7:
				listener.notifyLine((String) in.getParam1(), ((Integer) in.getParam2()).intValue());
				break;
			case 8:
				listener.notifyLineState((String) in.getParam1(), ((Integer) in.getParam2()).intValue(), ((Integer) in
						.getParam3()).intValue());
				break;
			case 9:
				listener.setActiveLine(((Integer) in.getParam1()).intValue());
				break;
			case 10:
				listener.setMuted((CallAgentId) in.getParam1(), ((Boolean) in.getParam2()).booleanValue());
				break;
			case 11:
				listener.setAuthState((CallAgentId) in.getParam1(), (AuthenticationState) in
						.getParam2());
				break;
			case 12:
				listener.showDevice((CallAgentListener3) in.getParam1());
				break;
			case 13:
				listener.hideDevice((CallAgentListener3) in.getParam1());
				break;
			case 14:
				listener.setFeatureList((ListenerMenuItem[]) in
						.getParam1());
				break;
			case 15:
				listener.notifyLineStateEx((String) in.getParam1(), ((Integer) in
						.getParam2()).intValue(), ((Integer) in.getParam3()).intValue(), ((Integer) in
						.getParam4()).intValue());
				break;
			case 16:
				// The digit travels as a one-character String, so charAt(0) gives back the char
				// that sendDigit was given.
				listener.sendDigit((CallAgentId) in.getParam1(), ((String) in
						.getParam2()).charAt(0));
				break;
			case 17:
				listener.hideCallerId((CallAgentId) in.getParam1(), (String) in.getParam2(), (String) in.getParam3());
			}

		}

	}
}
