/*
 * Reports the call to the call-control listener as INACTIVE with routine precedence, keeping its
 * private flag, and always returns 0 without touching feature keys or the display.
 */
package cip.sipcc;

import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class OnHookStateProcessor implements StateProcessor {

    @Override
    public int process(Object call) {
        ObservedCall theCall = (ObservedCall) call;
        CallState callState = CallState.INACTIVE;

        if (SipccLog.isLoggable(LogLevel.INFO))
        {
            SipccLog.logger.info("StateHandler", " ",
                "OnHookHandler: changing callstate() to state=" + callState);
        }

        StateHandler.ccListener.updateCallState(theCall.getHandle(), callState,
            theCall.isPrivate(), Precedence.ROUTINE);

        return 0;
    }
}
