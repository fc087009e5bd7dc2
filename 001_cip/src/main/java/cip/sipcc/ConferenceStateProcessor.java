/*
 * Reports a conferenced call to the call-control listener as CONNECTED with routine precedence and
 * keeps its private flag. It then selects the CONFD feature key set with index -1 and sets the
 * display name to localized phrase 1057. It always returns 0.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.l10n.Phrases;
import cip.logger.LogLevel;

class ConferenceStateProcessor implements StateProcessor {

    @Override
    public int process(Object call) {
        ObservedCall theCall = (ObservedCall) call;
        CallAgentId theCallhandle = theCall.getHandle();
        CallState callState = CallState.CONNECTED;

        if (SipccLog.isLoggable(LogLevel.INFO))
        {
            SipccLog.logger.info("StateHandler" ,
                " ", "Conferenced: setting callstate() with state=" + callState);
        }

        StateHandler.ccListener.updateCallState(theCallhandle, callState,
            theCall.isPrivate(), Precedence.ROUTINE);

        StateHandler.featureHandler.selectFeatureKeySet(theCallhandle,
            "CONFD", -1);
        
        StateHandler.ccListener.setDisplayName(theCallhandle, 
            Phrases.getPhrase(1057));

        return 0;
    }
}
