/*
 * Switches a dialing call to the DIALING feature key set with index -1 and shows localized phrase
 * 132 as its display name; always returns 0.
 */
package cip.sipcc;

import callagent.CallAgentId;
import cip.l10n.Phrases;

class DialingStateProcessor implements StateProcessor {

    @Override
    public int process(Object call) {
        ObservedCall theCall = (ObservedCall) call;
        CallAgentId theCallhandle = theCall.getHandle();

        StateHandler.featureHandler.selectFeatureKeySet(theCallhandle,
            "DIALING", -1);

        StateHandler.ccListener.setDisplayName(
            theCallhandle, Phrases.getPhrase(132));
        return 0;
    }
}
