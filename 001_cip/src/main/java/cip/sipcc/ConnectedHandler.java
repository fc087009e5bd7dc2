/*
 * Handles a call that enters the connected state. It clears the call's dialing flag and reports
 * CONNECTED through StateHandler.ccListener with the call's privacy flag and routine precedence.
 * It then selects a feature key set chosen by the call attribute.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;

class ConnectedHandler implements StateProcessor
{
    public int process(Object obj)
    {
	ObservedCall call = (ObservedCall)obj;
	call.setDialing(false);
	CallAgentId cId = call.getHandle();
	CallState state = CallState.CONNECTED;
	int callAttr = call.getCallAttr();
	
	if (SipccLog.isLoggable(LogLevel.INFO))
	    SipccLog.logger.logWarning("StateHandler", " ",
				       "ConnectedHandler: changing callstate() to "
				       + "state=" + state + " callattr="
				       + callAttr);
	StateHandler.ccListener.updateCallState(cId, state, call.isPrivate(),Precedence.ROUTINE);
	
	// Attributes 1, 2 and 4 select CONNECTEDXFER, CONNECTEDCONF and CONNECTEDNOFEAT; 3 selects
	// CONNECTED with 3 as the last argument, and any other value selects CONNECTED with -1.
	if ((callAttr == 1))
	{
	    StateHandler.featureHandler.selectFeatureKeySet(cId,
							    "CONNECTEDXFER", -1);
	}
	else if ((callAttr == 2))
	{
	    StateHandler.featureHandler.selectFeatureKeySet(cId,
							    "CONNECTEDCONF", -1);
	}
	else if ((callAttr == 3))
	{
	    StateHandler.featureHandler.selectFeatureKeySet(cId,
							    "CONNECTED",
							    3);
	}
	else if ((callAttr == 4))
	{
	    StateHandler.featureHandler.selectFeatureKeySet(cId,
							    "CONNECTEDNOFEAT", -1);
	}
	else
	{
	    StateHandler.featureHandler.selectFeatureKeySet(cId,
							    "CONNECTED", -1);
	}	
	return 0;
    }
}
