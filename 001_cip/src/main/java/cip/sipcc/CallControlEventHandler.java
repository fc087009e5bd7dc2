/*
 * Turns call agent listener callbacks into calls on NativeCC and the DtmfDialer singleton. Key
 * presses go straight to the native keypress call, while dial strings, entered digits and line
 * select or release go to the dialer. Action requests choose the call an offhook should answer,
 * end one call or all calls on onhook, or forward soft key events. Before acting, they check
 * service availability on the adapter's management handler and the adapter's allowed-event filter.
 * Feature events are dispatched by the feature's exact runtime class.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallAgentItem;
import callagent.CallAgentLineItem;
import callagent.CallAgentListener3;
import callagent.CallCountFeature;
import callagent.CallFeature;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.DirectoryFeature;
import callagent.HoldReversionPriorityProperty;
import callagent.IndexedRecord;
import callagent.TimedFeature;
import cip.app.Feature;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * Forwards call agent events of the SipCcAdapter to the native SIPCC platform.
 */
final class CallControlEventHandler implements CallAgentListener3 {

    /**
     * Set once in the constructor; supplies the management handler, property manager, status sink
     * and feature helpers that the callbacks use.
     */
    final SipCcAdapter adapter;

    CallControlEventHandler(final SipCcAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onCharKey(final CallAgentId handle, final char ch) {

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log(getClass().getName(), " ", "dial():single digit case  " +
                        "call=" + handle + " key=" + ch);
        }

        // The handle's int value and kind together name the call to the native layer. The UI is
        // told of the digit only after the keypress has been sent.
        NativeCC.ccKeypress(handle.intValue(), handle.getKind(), ch);
        JPlatUi.dialedDigit(handle);
    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onCallAttached(final String dialString, final CallStateListener csl) {

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log(getClass().getName(), " ",
                        "dial(): onhook case dialstr=" + dialString);
        }

        // Starts a dial with no existing call; progress is reported through the adapter's
        // callControlStatusSink.
        DtmfDialer.getInstance().startDial(dialString, csl, adapter.callControlStatusSink);

    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onCallStateChanged(final String dialString, final CallStateListener csl, final CallAgentId callId, final CallState callState) {

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log(getClass().getName(), " ",
                        "dial(): onhook case dialstr=" + dialString + " callid=" + callId.intValue());
        }

        // Unlike onCallAttached, this passes the existing call id and its current state, so the
        // dialer works against that call.
        DtmfDialer.getInstance().startDialWithState(dialString, csl, callState, callId, adapter.callControlStatusSink);

    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onDigitsEntered(final String number, final int precedence) {
        
        // Only stores the number and precedence on the dialer singleton; nothing is sent to the
        // native layer here.
        DtmfDialer.getInstance().setDetails(number, precedence);
    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onLineSelected(final int line) {

        // Forwards the selected line number to the dialer's DTMF mode setter.
        DtmfDialer.getInstance().setDtmfMode(line);
    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onLineReleased(final int line) {

        // Forwards the released line number to the dialer's dial mode setter.
        DtmfDialer.getInstance().setDialMode(line);
    }

    /**
     * Returns the ringing call unless the reverting call should win. That happens when it is the
     * only candidate, or when both exist and the revertpriority property is 1. Example: ring-in A
     * and reverting B with priority 0 gives A; with priority 1 it gives B; with A null it gives B.
     * Both null gives null.
     */
    private CallAgentId chooseOffhookCall(final CallAgentId ringinCallAgentId, final CallAgentId revertingCallAgentId) {

        CallAgentId choosenCall = ringinCallAgentId;
        int revertPriority = ((HoldReversionPriorityProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.revertpriority")).getValue();

        if ((ringinCallAgentId == null && revertingCallAgentId != null)
                || ((revertingCallAgentId != null) && (ringinCallAgentId != null) && (revertPriority == 1))) {
            choosenCall = revertingCallAgentId;
        }
        return choosenCall;
    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onActionRequested(final CallAgentId handle, final CallFeature feature) {

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log(getClass().getName(), " ",
                        "featureInvoked():Case2  " +
                        "call=" + handle + " featureVal=" + feature);
        }

        // DEFAULT means no specific call was targeted; here it is only logged, and the branches
        // below handle it.
        if (handle.equals(CallAgentId.DEFAULT) && SipccLog.isLoggable(LogLevel.DEBUG)) {
            SipccLog.logger.dbg(getClass().getName(), " ", "featureInvoked(): no specific handle");
        }

        if (feature == CallFeature.OFFHOOK) {

            CallAgentId selectedCallId = handle;

            // An offhook while service is unavailable is dropped with no reply.
            boolean allow = adapter.mgmtHandler.isServiceAvailable();

            if (!allow) {
                return;
            }
            // call offhook
            BooleanProperty prop = ((BooleanProperty) adapter.propertyManager
                    .getProperty("device.settings.config.sipprofile.alwaysuseprimeline"));

            // A missing always-use-prime-line property counts as off. When it is on, the given
            // handle is kept only if its kind is 1 and offhook may be applied to it. Otherwise
            // only prime-line candidates are considered.
            if (null != prop && prop.getValue()) {

                if ((selectedCallId.getKind() != 1)
                        || !ObservedCallList.isOKtoApplyOffhook(handle)) {
                    selectedCallId = chooseOffhookCall(ObservedCallList.getRingInCallonPrimeLine(),
                                                       ObservedCallList.getRevertingCallonPrimeLine());
                }
            }
            else {
                // Without the prime-line rule, a handle that cannot take the offhook is swapped
                // for a ringing or reverting call from any line.
                if (!ObservedCallList.isOKtoApplyOffhook(handle)) {
                    selectedCallId = chooseOffhookCall(ObservedCallList.getRingInCall(), ObservedCallList
                            .getRevertingCall());
                }
            }

            // With no candidate at all, a new IndexedRecord(1) is used, so ccOffhook always gets a
            // target.
            if (selectedCallId == null) {
                selectedCallId = new IndexedRecord(1);
            }

            NativeCC.ccOffhook(selectedCallId.intValue(), selectedCallId.getKind());
        }
        else if (feature == CallFeature.ONHOOK) {
            // call onhook
            if (!handle.equals(CallAgentId.DEFAULT)) {

                // A specific call goes onhook on its own.
                NativeCC.ccOnhook(handle.intValue(), handle.getKind());
            }
            else {
                // A DEFAULT handle ends every active call through ObservedCallList, passing false.
                ObservedCallList.endAllActiveCalls(false);
            }
        }
        else {

            // Other features must carry an Integer event code as data; any other data type throws
            // ClassCastException here.
            int event = ((Integer) feature.getData()).intValue();

            boolean allow = adapter.mgmtHandler.isServiceAvailable();

            // Event 9 is the only code let through while service is unavailable. Every code must
            // still pass checkAllowedEvents below.
            if (!allow && event != 9) {
                return;
            }

            allow = adapter.checkAllowedEvents(event);

            if (!allow) {
                return;
            }

            // DEFAULT is compared by identity here, not with equals as above. Event 9 with DEFAULT
            // is redirected to the active call and dropped if there is none.
            if (event == 9 && handle == CallAgentId.DEFAULT) {
                CallAgentId selectedCallId = ObservedCallList.getActiveCall();
                if (selectedCallId != null) {
                    NativeCC.ccSkEvent(selectedCallId.intValue(),
                                       selectedCallId.getKind(), feature.toString(), event);
                }
            }
            else {
                // Any other event goes to the call that was given, including DEFAULT when the
                // event is not 9.
                NativeCC.ccSkEvent(handle.intValue(), handle.getKind(), feature.toString(), event);
            }
        }
    }

    /**
     * Overridden method of CallAgentListener3 interface
     */
    @Override
    public void onFeatureEvent(final Feature feature, final int reason) {

        // Feature events are dropped while service is unavailable, before any logging.
        boolean allow = adapter.mgmtHandler.isServiceAvailable();

        if (!allow) {
            return;
        }

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log(getClass().getName(), " ",
                        "featureInvoked():Case3 feature=" + feature + " reason=" + reason);
        }
        
        // Exact class equality is used, so a subclass of any of these feature types matches no
        // branch and is ignored.
        if (feature.getClass() == DirectoryFeature.class) {
            DirectoryFeature dirfeature = (DirectoryFeature) feature;
            adapter.handleSpeedDialFeature(dirfeature.getDirectoryName());
        }
        else if (feature.getClass() == TimedFeature.class) {
            adapter.handleMessagesFeature(feature);
        }
        else if (feature.getClass() == CallCountFeature.class) {

            // The count becomes the first argument of an ABBRDIAL feature event with code 3.
            int count = ((CallCountFeature) feature).getCount();
            NativeCC.ccFeatureEvent(count, 0, "ABBRDIAL", 3);
        }
        else if (feature.getClass() == CallAgentItem.class) {

            CallAgentItem item = (CallAgentItem) feature;

            // Position 2 goes to the intercom handler, and position 1 to soft key event 10. Other
            // positions do nothing.
            if (item.getPosition() == 2) {
                adapter.handleIntercomFeature(item);
            }
            else if (item.getPosition() == 1) {
                // getVersion serves both as the line to search for a held call and as the kind
                // passed with that call's id.
                NativeCC.ccSkEvent(ObservedCallList.getHeldCallOnALine(item.getVersion()).intValue(), item
                        .getVersion(), item.toString(), 10);
            }
        }
        else if (feature.getClass() == CallAgentLineItem.class) {

            CallAgentLineItem item = (CallAgentLineItem) feature;

            if (item.getType() == CallAgentLineItem.SPEED_DIAL.intValue()) {
                int lineId = item.getLineId();
                String key = "device.settings.config.sipprofile.sipline" + lineId + ".speeddialnumber";
                StringProperty numberProp = ((StringProperty) adapter.propertyManager.getProperty(key));
                String speedDialNumber = numberProp.getValue();

                adapter.handleSpeedDialFeature(speedDialNumber);
            }
            else if (item.getType() == CallAgentLineItem.PRIVACY.intValue()) {
                // Privacy is sent as off unless the item's state equals PRIVACY_ON's value
                // exactly.
                String privacyValue = "PRIVACY_OFF";

                if (item.getState() == CallAgentLineItem.PRIVACY_ON.getValue()) {
                    privacyValue = "PRIVACY_ON";
                }

                NativeCC.ccFeatureEvent(item.getLineId(), 0, privacyValue, 2);
            }
            else if (item.getType() == CallAgentLineItem.DND.intValue()) {
                // DND sends event 69 with call id and kind 0, whatever line the item names.
                NativeCC.ccSkEvent(0, 0, "DND", 69);
            }

        }
    }
}
