/*
 * Moves a call to ring-out: it clears the call's dialing flag, reports RINGOUT with routine
 * precedence, then picks a feature key set from the call attribute. Attribute 1 selects
 * CONNECTEDXFER when the semi-attended transfer property is true, otherwise RINGOUT. Attribute 2
 * selects RINGOUT for a local conference flavor, otherwise CONNECTEDCONF. Any other attribute
 * selects RINGOUT.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.Precedence;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;

class RingOutStateProcessor implements StateProcessor {

    @Override
    public int process(Object call) {
        ObservedCall theCall = (ObservedCall) call;

        // Cleared before the state update goes out to the listener.
        theCall.setDialing(false);

        CallAgentId theCallhandle = theCall.getHandle();
        CallState callState = CallState.RINGOUT;

        if (SipccLog.isLoggable(LogLevel.INFO))
        {
            SipccLog.logger.info("StateHandler", " ",
                "RinOutHandler: changing callstate() to state=" + callState);
        }

        StateHandler.ccListener.updateCallState(theCallhandle, callState,
            theCall.isPrivate(), Precedence.ROUTINE);

        // Determine conversation type
        int callAttrib = theCall.getCallAttr();
        if (callAttrib == 1)
        {
            // Cast straight to BooleanProperty, so the property must exist with that type.
            BooleanProperty spp = (BooleanProperty)StateHandler.propertyManager.
            getProperty("device.settings.config.sipprofile." +
               "sipcallfeatutures.semiattendedtransfer");

            if (spp.getValue()) {
                StateHandler.featureHandler.
                    selectFeatureKeySet(theCallhandle, "CONNECTEDXFER",
                    -1);
            } else {
                StateHandler.featureHandler.
                        selectFeatureKeySet(theCallhandle, "RINGOUT",
                        -1);
            }
        }
        else if (callAttrib == 2)
        {
            if (StateHandler.featureHandler.cnfFlavorIsLocalConf()) {
                StateHandler.featureHandler.
                    selectFeatureKeySet(theCallhandle, "RINGOUT",
                    -1);
            }
            else {
                StateHandler.featureHandler.
                    selectFeatureKeySet(theCallhandle, "CONNECTEDCONF",
                    -1);
            }
        }

        else
        {
            StateHandler.featureHandler.
                    selectFeatureKeySet(theCallhandle, "RINGOUT",
                    -1);
        }
        return 0;
    }
}
