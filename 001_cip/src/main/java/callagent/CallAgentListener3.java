package callagent;

import cip.app.Feature;

/**
 * Call control below the agent (the protocol handler): every user action on calls, lines and
 * features is handed down through this interface. The agent holds one in CallAgent.callRouter.
 */
public interface CallAgentListener3 {

    void onCharKey(CallAgentId handle, char ch);

    void onCallAttached(String dialString, CallStateListener listener);

    void onCallStateChanged(String dialString, CallStateListener listener, CallAgentId callId, CallState callState);

    void onDigitsEntered(String number, int precedence);

    void onLineSelected(int line);

    void onLineReleased(int line);

    /**
     * Soft keys of a call, backspace included; a deleted digit comes back through Call.clear.
     */
    void onActionRequested(CallAgentId handle, CallFeature feature);

    void onFeatureEvent(Feature feature, int reason);
}
