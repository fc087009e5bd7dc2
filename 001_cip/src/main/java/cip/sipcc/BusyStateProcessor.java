/*
 * Picks the soft key set for a call in the busy state. The handle must be an ObservedCall, and the
 * result is always 0.
 */
package cip.sipcc;

import callagent.CallAgentId;
import cip.logger.LogLevel;

class BusyStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        ObservedCall curCall = (ObservedCall)handle;
        int[] keys = {0, 0, 0, 0, 0, 0, 0};
        CallAgentId id = curCall.getHandle();
        int callattr = curCall.getCallAttr();
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "BusyHandler: called..");
        }
        // With call attribute 4, a one-key RINGOUT set is built (first key 9, the other six 0) and
        // its returned index is selected. Any other attribute selects RINGOUT with -1 and builds
        // nothing.
        if (callattr == 4) {
            keys[0] = 9;
            int set = StateHandler.featureHandler.buildFeatureKeysetState(1, "RINGOUT", keys, 1);
            StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", set);
        }
        else {
            StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", -1);
        }
        return 0;
    }
}
