/*
 * Clears the call's dialing flag, reports WHISPER at routine precedence keeping its private flag,
 * then selects the CONNECTEDNOFEAT key set with -1.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class WhisperStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        ObservedCall curCall = (ObservedCall)handle;
        curCall.setDialing(false);
        CallAgentId id = curCall.getHandle();
        CallState state = CallState.WHISPER;
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "WhisperHandler: changing callstate() to state=" + state);
        }
        StateHandler.ccListener.updateCallState(id, state, curCall.isPrivate(),
                                    Precedence.ROUTINE);
        StateHandler.featureHandler.selectFeatureKeySet(id, "CONNECTEDNOFEAT", -1);
        return 0;
    }
}
