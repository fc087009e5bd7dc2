/*
 * Reports REMOTE_IN_USE for the call at routine precedence, keeping its private flag, then selects
 * the RIU key set with -1.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class RemInUseStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        ObservedCall curCall = (ObservedCall)handle;
        CallAgentId id = curCall.getHandle();
        CallState state = CallState.REMOTE_IN_USE;
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "RemInUseHandler: setting callstate() with state=" + state);
        }
        StateHandler.ccListener.updateCallState(id, state, curCall.isPrivate(),
                                    Precedence.ROUTINE);
        StateHandler.featureHandler.selectFeatureKeySet(id, "RIU", -1);
        return 0;
    }
}
