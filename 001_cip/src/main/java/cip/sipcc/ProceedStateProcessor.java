/*
 * Moves a call into the proceeding state. It clears the dialing flag, marks the call as proceeded,
 * reports PROCEEDING at routine precedence, and then picks a key set by call attribute. Every
 * branch passes -1 as the set.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;

class ProceedStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle)
    {
        ObservedCall curCall = (ObservedCall)handle;
        // Both call flags are updated before the listener is told of the new state.
        curCall.setDialing(false);
        CallAgentId id = curCall.getHandle();
        curCall.setProceeded(true);
        CallState state = CallState.PROCEEDING;
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "ProceedHandler: changing callstate() to state=" + state);
        }
        StateHandler.ccListener.updateCallState(id, state, curCall.isPrivate(),
                                    Precedence.ROUTINE);
        int callattr = curCall.getCallAttr();
        // Attribute 1 reads the semi-attended transfer property: true selects CONNECTEDXFER, and
        // false selects RINGOUT.
        if( callattr == 1 ) {
            BooleanProperty semiAttained = (BooleanProperty)StateHandler.propertyManager.getProperty(
                                                     "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer");
            if (semiAttained.getValue() == true) {
                StateHandler.featureHandler.selectFeatureKeySet(id, "CONNECTEDXFER", -1);
            } else {
                StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", -1);
            }
        } else if (callattr == 2) {
            // Attribute 2 selects RINGOUT when the conference flavour is local, and CONNECTEDCONF
            // otherwise.
            if (StateHandler.featureHandler.cnfFlavorIsLocalConf()) {
                StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", -1);
            } else {
                StateHandler.featureHandler.selectFeatureKeySet(id, "CONNECTEDCONF", -1);
            }
        } else {
            // Every other attribute selects the plain RINGOUT set.
            StateHandler.featureHandler.selectFeatureKeySet(id, "RINGOUT", -1);
        }
        return 0;
    }
}
