/*
 * Turns each CallAgentListener call into a message and pushes it into the MessageSink given to the
 * constructor. Every method packs its arguments, in declaration order, into a message tagged with
 * factory, this sender and a short id. CallAgentDispatcher decodes the same ids back into listener
 * calls, so an id or argument order changed here must change in its switch too. Otherwise the
 * message reaches the wrong listener method, or none.
 */
package callagent;

import cip.app.ListenerMenuItem;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentEventSender extends MessageHandler implements CallAgentListener {
	public CallAgentEventSender(MessageSink messageSink) {
		super(messageSink);
	}

	@Override
	public void showDevice(CallAgentListener3 tmp) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 12, tmp));
	}

	@Override
	public void hideDevice(CallAgentListener3 tmp) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 13, tmp));
	}

	@Override
	public void updateCallState(CallAgentId callAgentId, CallState cs, boolean muted, Precedence pc) {
		// The message holds only objects, so the boolean is boxed here and unboxed by the
		// dispatcher. Parameter positions must match its casts: id, state, muted flag, precedence.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 1, callAgentId, cs, new Boolean(muted), pc));
	}

	@Override
	public void addCall(CallAgentId callAgentId, CallType callType, StringPair banner, StringPair partyA,
			StringPair partyB, StringPair remoteArray, CallId callId, AuthenticationState authState) {
		// Only addCall uses CallEventMessage. The dispatcher reads the first six arguments as
		// params and takes the call id and authentication state from the message's first and
		// second fields.
		getSink().sinkMessage(new CallEventMessage(factory, this, (short) 2, callAgentId, callType, banner, partyA, partyB, remoteArray, callId, authState));
	}

	@Override
	public void showCallerId(CallAgentId callAgentId, String name, String remoteName) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 3, callAgentId, name, remoteName));
	}

	@Override
	public void hideCallerId(CallAgentId callAgentId, String partyA, String partyB) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 17, callAgentId, partyA, partyB));
	}

	@Override
	public void setDisplayName(CallAgentId callAgentId, String banner) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 4, callAgentId, banner));
	}

	@Override
	public void setFeatures(CallAgentId callAgentId, ListenerMenuItem[] items) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 5, callAgentId, items));
	}

	@Override
	public void setFeatureList(ListenerMenuItem[] items) {
		// Id 14 carries the menu items alone, with no CallAgentId, unlike setFeatures under id 5.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 14, items));
	}

	@Override
	public void clearCall(CallAgentId callAgentId) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 6, callAgentId));
	}

	@Override
	public void sendDigit(CallAgentId cid, char digit) {
		// The char is sent as a one-character String, and the dispatcher turns it back with
		// charAt(0).
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 16, cid, String.valueOf(digit)));
	}

	@Override
	public void notifyLine(String lineHandle, int partitionNum) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 7, lineHandle, new Integer(partitionNum)));
	}

	@Override
	public void notifyLineState(String lineHandle, int notifyMode, int lineState) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 8, lineHandle, new Integer(notifyMode), new Integer(lineState)));
	}

	@Override
	public void setActiveLine(int lineNum) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 9, new Integer(lineNum)));
	}

	@Override
	public void setMuted(CallAgentId callAgentId, boolean muteState) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 10, callAgentId, new Boolean(muteState)));
	}

	@Override
	public void setAuthState(CallAgentId callAgentId, AuthenticationState authState) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 11, callAgentId, authState));
	}

	@Override
	public void notifyLineStateEx(String lineHandle, int lineIndex, int notifyMode, int lineState) {
		getSink().sinkMessage(new MessageWithParams(factory, this, (short) 15, lineHandle, new Integer(lineIndex), new Integer(notifyMode), new Integer(lineState)));
	}
}
