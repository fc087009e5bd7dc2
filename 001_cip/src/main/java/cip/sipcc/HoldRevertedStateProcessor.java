/*
 * Reports HOLD_REVERTED for the call at routine precedence, keeping its private flag. The call is
 * then added to ObservedCallList's ring-in-or-reverting list.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class HoldRevertedStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        ObservedCall curCall = (ObservedCall)handle;
        CallAgentId id = curCall.getHandle();
        CallState state = CallState.HOLD_REVERTED;
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "HoldRevertedHandler: setting callstate() with state=" + state);
        }
        StateHandler.ccListener.updateCallState(id, state, curCall.isPrivate(),
                                    Precedence.ROUTINE);
        // Runs after the listener has been updated; the call is added on every invocation.
        ObservedCallList.addToRinginOrRevertingCallsList(curCall);
        return 0;
    }
}
