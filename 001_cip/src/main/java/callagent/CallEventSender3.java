/*
 * Turns each CallEventListener call into a MessageWithParams in CallEventListener.family and hands
 * it to the sink passed to the constructor. Each message is tagged with this handler and a code
 * from 1 to 8 in the interface's order, with the CallIdentifier as first parameter. Primitive
 * values are boxed: a digit as a one-character String and the indicator flag as a Boolean.
 */
package callagent;

import cip.app.Feature;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
  Sender that forwards CallEventListener calls as messages to a sink.
*/
public final class CallEventSender3 extends MessageHandler implements CallEventListener {

	/**
		Constructor
	*/

	public CallEventSender3(MessageSink sink) {
		super(sink);
	}

	@Override
	public void onIncomingCall(CallIdentifier callId, String address) {
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)1, callId, address));
	}

	@Override
	public void onFeatures(CallIdentifier callId, Feature[] features) {
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)2, callId, features));
	}

	@Override
	public void onCallStarted(CallIdentifier callId) {
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)3, callId));
	}

	@Override
	public void onCallUpdated(CallIdentifier callId) {
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)4, callId));
	}

	@Override
	public void onCallEnded(CallIdentifier callId) {
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)5, callId));
	}

	@Override
	public void onDigit(CallIdentifier callId, char digit) {
		// For example, digit '5' travels as the String "5" with code 6.
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)6, callId, String.valueOf(digit)));
	}

	// The feature is sent as a copy.
	@Override
	public void onFeatureChanged(CallIdentifier callId, Feature feature) {
		// feature.copy() runs at send time, so a null feature throws here before anything reaches
		// the sink.
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)7, callId, feature.copy()));
	}

	@Override
	public void onIndicatorChanged(CallIdentifier callId, boolean on) {
		super.getSink().sinkMessage(new MessageWithParams(CallEventListener.family, this, (short)8, callId, new Boolean(on)));
	}
}
