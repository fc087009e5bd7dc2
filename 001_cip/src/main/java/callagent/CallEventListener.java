/*
 * Listener for call events, each tied to a CallIdentifier: incoming call, features, start, update,
 * end, digit, feature change and indicator change. CallEventSender3 sends these as messages with
 * codes 1 to 8 in this order.
 */
package callagent;

import cip.app.Feature;
import cip.sys.MessageFamily;
import cip.sys.Service;

public interface CallEventListener extends Service {

	/**
		Message family of this interface.
	 */
	MessageFamily family = new CallMessageFactory();

	void onIncomingCall(CallIdentifier callId, String address);

	void onFeatures(CallIdentifier callId, Feature[] features);

	void onCallStarted(CallIdentifier callId);

	void onCallUpdated(CallIdentifier callId);

	void onCallEnded(CallIdentifier callId);

	void onDigit(CallIdentifier callId, char digit);

	void onFeatureChanged(CallIdentifier callId, Feature feature);

	void onIndicatorChanged(CallIdentifier callId, boolean on);
}
