/*
 * Handles a ringing incoming call: reports RINGIN through StateHandler.ccListener with the call's
 * privacy flag and routine precedence, then selects the RINGIN feature key set with -1 as the last
 * argument.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class RingInHandler implements StateProcessor
{
    public int process(Object obj)
    {
	ObservedCall call = (ObservedCall)obj;
	CallAgentId cId = call.getHandle();
	CallState state = CallState.RINGIN;

	if (SipccLog.isLoggable(LogLevel.INFO))
	    SipccLog.logger.logWarning("StateHandler", " ",
				       "RingInHandler: changing callstate() to " + "state=" + state);
	StateHandler.ccListener.updateCallState(cId, state, call.isPrivate(),Precedence.ROUTINE);
	
	StateHandler.featureHandler.selectFeatureKeySet(cId,
							"RINGIN", -1);
	return 0;
    }
}
