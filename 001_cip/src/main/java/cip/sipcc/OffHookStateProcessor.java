package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.CallType;
import callagent.Precedence;
import cip.l10n.Phrases;
import cip.logger.LogLevel;

class OffHookStateProcessor implements StateProcessor {
    /**
     * Seven zeroed feature key slots; callers clone it so the shared array is never changed.
     */
    private static final int [] empty = {0, 0, 0, 0, 0, 0, 0};

    @Override
    public int process(Object call) {
        ObservedCall theCall = (ObservedCall) call;
        CallAgentId theCallhandle = theCall.getHandle();

        if (SipccLog.isLoggable(LogLevel.INFO))
        {
            SipccLog.logger.info("StateHandler", " ",
                "lineId="+theCall.getLineId()+"callId="+theCall.getCallId());
        }

        // Pushes any pending dialer display details onto the handle before the state change is
        // announced.
        theCallhandle.setDetails(DtmfDialer.getInstance().getDisplayName(),
            DtmfDialer.getInstance().getDisplayFlags());

        if (SipccLog.isLoggable(LogLevel.INFO))
        {
            SipccLog.logger.info("StateHandler", " ",
                "OffHookHandler" +
                "--(theCallhandle:"+theCallhandle+
                ",theCallhandleValue:"+theCallhandle.intValue()+
                ",externalAppId:"+theCallhandle.getLabel()+
                ",useExternalAppUI:"+theCallhandle.getCode()+
                ")\n");
        }
        CallState callState = CallState.OFFHOOK_STATE;

        if (SipccLog.isLoggable(LogLevel.INFO))
        {
            SipccLog.logger.info("StateHandler", " ", "OffHookHandler w yield:"
                + "change callstate() to state=" + callState);
        }

        StateHandler.ccListener.updateCallState(theCallhandle, callState,
            theCall.isPrivate(), Precedence.ROUTINE);

        // Inbound calls only need the call state change.
        if(theCall.getCallType().equals(CallType.INBOUND))
        {
            return 0;
        }
        // Yields between UI updates so other threads can handle the state change first.
        Thread.yield();

        // Change the feature keys to the off-hook set
        int callAttrib = theCall.getCallAttr();
        // Attribute 0 on a non-primary line builds a custom OFFHOOK key set with first key 5; on
        // line 1 the default set (-1) is used. Attribute 4 builds one with first key 9; every
        // other attribute uses OFFHOOKCONSULT.
        if(callAttrib == 0)
        {
            // The key set index.
            int keyset = -1;
            if(theCall.getLineId() != 1)
            {
                // The special first key index, initialized to empty.
                int [] fkeys = empty.clone();

                fkeys[0] = 5;

                // Build the key set for off-hook, outbound call attribute on
                // a non-primary line. This methods returns the key-set index.
                keyset = StateHandler.featureHandler.buildFeatureKeysetState(
                    2,
                    "OFFHOOK", fkeys,
                    1);
            }

            // Select the key-set by call handle, call state pair.

            StateHandler.featureHandler.selectFeatureKeySet(theCallhandle,
                "OFFHOOK", keyset);
        }
        else if(callAttrib == 4)
        {
            // The special first key index, initialized to empty.
            int keyset = -1;
            int [] fkeys = empty.clone();

            fkeys[0] = 9;
            // Build a conference key-set.
            keyset = StateHandler.featureHandler.buildFeatureKeysetState(
                    1,
                    "OFFHOOK", fkeys,
                    1);
            StateHandler.featureHandler.selectFeatureKeySet(theCallhandle,
                    "OFFHOOK", keyset);
        }
        else
        {
           StateHandler.featureHandler.selectFeatureKeySet(theCallhandle,
               "OFFHOOKCONSULT", -1);
        }
        Thread.yield();

        StateHandler.ccListener.setDisplayName(
            theCallhandle, Phrases.getPhrase(132));

        Thread.yield();

        // Last of all, lets a pending dial that is waiting for OFFHOOK_STATE start sending digits.
        DtmfDialer.getInstance().onCallState(callState, theCallhandle);

        return 0;
    }
}
