/*
 * Reports REMOTE_HOLD for the call at routine precedence, keeping its private flag, then selects
 * the HOLD key set.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class HoldStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        ObservedCall curCall = (ObservedCall)handle;
        CallAgentId id = curCall.getHandle();
        CallState state = CallState.REMOTE_HOLD;
        int callattr = curCall.getCallAttr();
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "HoldHandler: changing callstate() to state=" + state + " callattr="+ callattr);
        }
        StateHandler.ccListener.updateCallState(id, state, curCall.isPrivate(),
                                    Precedence.ROUTINE);
        // Call attribute 3 selects HOLD with the explicit set 3; every other attribute passes -1.
        if (callattr == 3) {
            StateHandler.featureHandler.selectFeatureKeySet(id, "HOLD", 3);
        }
        else {
            StateHandler.featureHandler.selectFeatureKeySet(id, "HOLD", -1);
        }
        return 0;
    }
}
