/*
 * Picks a one-key RINGOUT set for a call in the error or reorder state. Call attribute 4 builds it
 * with first argument 1 and key 9; any other attribute uses 2 and key 20. Unlike the busy handler,
 * a set is always built, and its index is selected.
 */
package cip.sipcc;

import callagent.CallAgentId;
import cip.logger.LogLevel;

class ErrorReorderStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        // Four slots, of which only the first is ever set.
        int[] keys = {0, 0, 0, 0};
        ObservedCall curCall = (ObservedCall)handle;
        CallAgentId id = curCall.getHandle();
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "ErrorReorderHandler:called..");
        }
        int callattr = curCall.getCallAttr();
        if (callattr == 4) {
            keys[0] = 9;
            int set = StateHandler.featureHandler.buildFeatureKeysetState(1, "RINGOUT", keys, 1);
            StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", set);
        }
        else {
            keys[0] = 20;
            int set = StateHandler.featureHandler.buildFeatureKeysetState(2, "RINGOUT", keys, 1);
            StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", set);
        }
        return 0;
    }

}
