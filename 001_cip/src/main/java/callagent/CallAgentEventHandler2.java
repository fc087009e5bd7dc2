/*
 * Abstract set of callbacks for call events: state changes with party and session details,
 * precedence changes, feature success or failure text, plain messages, feature lists, reset, key
 * presses and a codec flag.
 */
package callagent;

import cip.app.ListenerMenuItem;

abstract class CallAgentEventHandler2
{
	abstract void onStateChange(CallType callState, StringPair callingParty, StringPair originalCalled, StringPair lastRedirect, StringPair calledNumber, CallId sessionId, AuthenticationState precedence);
	abstract void onPrecedence(AuthenticationState precedenceState);
	abstract void onSuccess(String featureName, String displayText);
	abstract void onFailure(String featureName, String displayText);
	abstract void onMessage(String message);
	abstract void onFeatureList(ListenerMenuItem[] features);
	abstract void onReset();
	abstract void onKey(char key);
	abstract void onFlag(boolean codecFlag);
	abstract CallState getFamily();
}
