/*
 * Receives call-agent callbacks and turns them into outbound messages on the CcApi connection or
 * into calls on the shared DtmfDialer instance. Key presses become keypad digits, and hook changes
 * become call-state messages. Other requested features are tagged with a soft key event code
 * before they are sent. Feature events are sent as a triple of feature id, a code chosen by the
 * feature's exact class, and a state value; while the API has no connection they are dropped,
 * apart from a debug log.
 */
package cip.sccp;

import cip.app.KeypadKey;
import cip.app.Feature;
import cip.app.ForwardFeature;
import cip.callagent.CallTransferFeature;
import cip.callagent.CallTransferInitFeature;
import cip.callagent.CallWaitingFeature;
import cip.callagent.FeatureButton;
import cip.callagent.HoldFeature;
import cip.callagent.MessageWaitingFeature;
import cip.go4.FeatureData;
import callagent.CallAgentId;
import callagent.CallAgentListener3;
import callagent.CallFeature;
import callagent.CallState;
import callagent.CallStateListener;
import cip.logger.LogLevel;
import cip.callagent.MessageState;

final class CallAgentListener implements CallAgentListener3 {
    /** The call features of soft key event codes 1 to 11, in that order, as the SIP adapter's soft key file numbers them. */
    private static final CallFeature[] SOFT_KEY_FEATURES = {CallFeature.REDIAL, CallFeature.NEW_CALL,
            CallFeature.HOLD, CallFeature.TRANSFER, CallFeature.CALL_FWD_ALL, CallFeature.CALL_FWD_BUSY,
            CallFeature.CALL_FWD_NO_ANS, CallFeature.BACKSPACE, CallFeature.END, CallFeature.RESUME,
            CallFeature.ANSWER};

    /**
     * Supplies the connection and the call agent handle; onFeatureEvent checks its connection for
     * null, while the other callbacks use it without a check.
     */
    final CcApi api;

    CallAgentListener(CcApi api) {
        this.api = api;
    }

    @Override
    public void onCharKey(CallAgentId conn, char c) {
        // The character is mapped first to a KeypadKey and then to the numeric code that the
        // connection sends along with the call id.
        int digit = CcApi.translateKeyPadKey(KeypadKey.fromChar(c));

        CcApi api = this.api;
        api.connection.sendParty(digit, conn);
    }

    @Override
    public void onCallStateChanged(String str, CallStateListener event, CallAgentId conn, CallState action) {
        // Each dialer callback below goes to the single DtmfDialer returned by getInstance,
        // passing its arguments through and, where needed, this API's call agent handle.
        DtmfDialer server = DtmfDialer.getInstance();
        server.startDialingWithListener(str, event, action, conn, this.api.callAgentHandle);
    }

    @Override
    public void onCallAttached(String str, CallStateListener event) {
        DtmfDialer server = DtmfDialer.getInstance();
        server.startDialing(str, event, api.callAgentHandle);
    }

    @Override
    public void onDigitsEntered(String str, int digit) {
        DtmfDialer server = DtmfDialer.getInstance();
        server.setPendingNumber(str, digit);
    }

    @Override
    public void onLineSelected(int mode) {
        DtmfDialer server = DtmfDialer.getInstance();
        server.setToneMode(mode);
    }

    @Override
    public void onLineReleased(int mode ) {
        DtmfDialer server = DtmfDialer.getInstance();
        server.setDialMode(mode);
    }

    @Override
    public void onActionRequested(CallAgentId conn, CallFeature reason) {
        // Going off hook and going on hook each send their own call-state message and skip the
        // soft key lookup.
        if (reason == CallFeature.OFFHOOK) {
            api.connection.sendCallState(conn);
        } else if (reason == CallFeature.ONHOOK) {
            api.connection.sendCallStateAlt(conn);
        } else {
            // A call feature with no data yet gets its soft key event code, as CallLine gives ANSWER its code.
            for (int i = 0; i < SOFT_KEY_FEATURES.length && reason.getData() == null; i++) {
                if (SOFT_KEY_FEATURES[i] == reason) {
                    reason.setData(new Integer(i + 1));
                }
            }
            api.connection.sendAddressCall(reason, conn);
        }
    }

    /**
     * Converts a message state value to the code sent for a message waiting indicator: PENDING
     * gives 2, ACTIVE 1, SUSPENDED 3 and CLEARED 4, and INACTIVE or any unknown value gives 0.
     */
    public int mapStateToCode(int state) {
        if (state == MessageState.PENDING.getValue()) {
            return 2;
        }

        if (state == MessageState.ACTIVE.getValue()) {
            return 1;
        }

        if (state == MessageState.SUSPENDED.getValue()) {
            return 3;
        }

        if (state == MessageState.CLEARED.getValue()) {
            return 4;
        }

        if (state == MessageState.INACTIVE.getValue()) {
            return 0;
        }

        return 0;
    }


    @Override
    public void onFeatureEvent(Feature feature, int state) {
        if (api.connection == null) {
            if (LogHelper.isEnabled(LogLevel.DEBUG)) {
                LogHelper.log.debug(getClass().getName(), "featureInvoked",
                          "feature=" + feature.getClass().getName() + " primaryConnection=NULL");
            }
        } else {

            // The branches compare exact classes, so a subclass of one of these features matches
            // none of them.
            if (feature.getClass() == HoldFeature.class) {
                HoldFeature hf = (HoldFeature) feature;
                // Hold type 2 sends code 23 and type 1 sends 9; any other hold type sends nothing.
                if (hf.getHoldType() == 2) {
                    api.connection.sendTimedTriple(hf.getFeatureId(), 23, 0);
                } else if (hf.getHoldType() == 1) {
                    api.connection.sendTimedTriple(hf.getFeatureId(), 9, 0);
                }
            } else if (feature.getClass() == CallWaitingFeature.class) {
                CallWaitingFeature cwf = (CallWaitingFeature) feature;
                api.connection.sendTimedTriple(cwf.getFeatureId(), 2, 0);
            } else if (feature.getClass() == CallTransferFeature.class) {
                CallTransferFeature ctf = (CallTransferFeature) feature;
                api.connection.sendTimedTriple(ctf.getFeatureId(), 15, 0);
            } else if (feature.getClass() == CallTransferInitFeature.class) {
                CallTransferInitFeature ctif = (CallTransferInitFeature) feature;
                api.connection.sendTimedTriple(ctif.getFeatureId(), 2, 0);
            } else if (feature.getClass() == MessageWaitingFeature.class) {

                MessageWaitingFeature mwf = (MessageWaitingFeature) feature;
                
                  // Message Waiting Indicator
                      if (mwf.getIndicatorType() == MessageWaitingFeature.INDICATOR_WITH_STATE.intValue()) {
                          api.connection.sendTimedTriple(mwf.getFeatureId(), mwf.getFacilityCode(),
                                                                mapStateToCode(mwf.getState()));
                      } else {
                          api.connection.sendTimedTriple(mwf.getFeatureId(), mwf.getFacilityCode(), 0);
                      }
                  
            } else if (feature.getClass() == ForwardFeature.class) {
                ForwardFeature forw = (ForwardFeature) feature;
                forw.getFeatureId();
            } else if (feature.getClass() == FeatureButton.class && feature.getData() instanceof Integer) {
                // a soft key of the server's template (ButtonListMessage): its event code goes back
                api.connection.sendAddressCall(feature, CallAgentId.DEFAULT);
            } else if ((feature.getData() != null)
                  && (feature.getData() != FeatureData.PLAIN)
                  && (feature.getData() == FeatureData.EXTENDED)) {
            }
        }
    }

}
