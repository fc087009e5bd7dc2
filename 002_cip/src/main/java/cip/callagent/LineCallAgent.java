/*
 * Manages the calls on one phone line and keeps the line's state, indicator and ordering weight in
 * step with them. The constructor registers a line service, builds the LineInfo and LineProperty,
 * and publishes the property. applyState and setCallHeld feed call changes into the LineCalls
 * view. They then call refreshListeners and updateLineState, which recompute the line state and
 * push weights or updates to the registered LineStateListener objects. handleStateEvent decides
 * what a line event does from the calls present, and toXml writes identity, line state and calls.
 */
package cip.callagent;

import cip.props.BooleanProperty;
import cip.props.InvalidPropertyNameException;
import cip.sys.SystemManager;

import java.util.Vector;

final class LineCallAgent extends CallAgentBase implements CallAgentLine, cip.app.AppPropertyListener, ListenerSource{

    static final CallAgentBase defaultAgent = new DefaultCallAgent();

    private final LineIdentity identity = new LineIdentity(this);
    private final LineCallState callAgentState = new LineCallState(this);
    /**
     * This call view is built on callAgentState, which holds a reference back to this agent; the
     * methods below ask it for the top, held, inactive, alerting and other calls.
     */
    private final LineCalls callHistoryView = new LineCalls(callAgentState);

    final LineHost host;

    final cip.sys.MessageQueueManager serviceRegistry;

    final cip.callagent.LineProperty lineProperty;

    private final RegistrationHandle viewRef;

    /**
     * Starts IDLE, and updateLineState compares the new state against it to detect transitions.
     */
    private CallState lineState = CallState.IDLE;
    /**
     * MIN_VALUE is also what computeLineWeight returns for a line with no call, so an empty line
     * starts with a matching weight.
     */
    private int lineWeight = Integer.MIN_VALUE;

    private final boolean autoAnswer;
    /**
     * Static, so every agent shares the value read by the most recently constructed one; the same
     * holds for singleButtonBargeProperty.
     */
    private static HoldReversionPriorityProperty revertPriorityProperty;
    private boolean active;
    private static BooleanProperty singleButtonBargeProperty;

    final cip.sys.ListenerRegistry listeners = new cip.sys.ListenerRegistry(LineStateListener.class);

    LineCallAgent(int lineNumber, int directoryNumber, String partition,
                   String display, String alerting, boolean silentRing,
                   boolean forwardAll, boolean forwardBusy,
                   boolean forwardNoAnswer, LineHost host, cip.sys.MessageQueueManager serviceRegistry,
                   boolean autoAnswer, boolean alertingRingVolumeEnabled, int provisionedMsgWaitingCount) {
        this.autoAnswer = autoAnswer;
        this.host = host;
        this.serviceRegistry = serviceRegistry;

        // The handle from registering the line service is used by LineInfo and writeTo, and by
        // resetState to unregister.
        viewRef = (RegistrationHandle)serviceRegistry.register(new LineAgentService(this), CallAgentLine.REGISTRATION_KEY);

        LineInfo lp = new LineInfo(alerting, lineNumber, directoryNumber,
                                               display, partition, this, alertingRingVolumeEnabled, provisionedMsgWaitingCount);
        lp.setRegistration(viewRef);
        lp.setAgent(this);

        LineIdentity.access$5000(identity, display);

        lineProperty = new LineProperty(directoryNumber, lineNumber, alerting, display,
                                     partition, silentRing, forwardAll,
                                     forwardBusy, forwardNoAnswer, lp);
        // If the property name is rejected, the exception is dropped and construction still
        // completes.
        try{
            SystemManager.getPropertyManager().addProperty(lineProperty,
                                  cip.callagent.LineProperty.nameFor(lineNumber), true);
        }
        catch(InvalidPropertyNameException e){}
        // Both settings are looked up by name and cast; selectTopCall, isTopCall and
        // handleStateEvent read them later.
        revertPriorityProperty = (HoldReversionPriorityProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.revertpriority");

        singleButtonBargeProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.singlebuttonbarge");
    }

    @Override
    CallStateInfo findCallState(CallId gccid) {
        return callHistoryView.getCallState(gccid);
    }

    @Override
    public void handleEvent(cip.app.AppProperty event) {
        // The classes are compared exactly, not with instanceof, so only LineInfo and CallEvent
        // objects themselves are handled. LineInfo events go to each listener, and CallEvent
        // events refresh the displayed call.
        if (event.getClass() == LineInfo.class) {
            cip.sys.Service[] listenerArray = listeners.getListeners(LineStateListener.class);
            for(int i=0; i<listenerArray.length; i++)
                ((LineStateListener)listenerArray[i]).propertyChanged(event);
        } else if (event.getClass() == CallEvent.class) {
            // show the call to display on the line info
            if (callHistoryView != null) {
                LineCall agent = callHistoryView.getCallToDisplay();
                if (agent != null) {
                    lineProperty.getLineInfo().setDisplayedCall(agent.getCallInfo());
                    lineProperty.getLineInfo().changed();
                }
            }
        }
    }

    @Override
    public void notifyChanged() {
        // Asks the host to send a LINE_SELECT action for this line's id.
        host.sendEvent(
                new LineMessage(lineProperty.getLineInfo().getLineId()), CallAction.LINE_SELECT
            );
    }

    void updateWeights(boolean sendMessage) {
        cip.sys.Service[] listenerArray = listeners.getListeners(LineStateListener.class);

        // lineWeight is stored before listeners are told, so they and later comparisons in
        // updateLineState see the same value; the call weight is the current call's priority
        // timestamp.
        lineWeight = computeLineWeight();
        for(int i=0; i<listenerArray.length; i++)
            ((LineStateListener)listenerArray[i]).weightsChanged(sendMessage, lineWeight, computeCallWeight());
    }
    private void notifyReset() {
        cip.sys.Service[] listenerArray = listeners.getListeners(LineStateListener.class);

        for(int i=0; i<listenerArray.length; i++)
            ((LineStateListener)listenerArray[i]).reset();
    }

    void notifyUpdate() {
        cip.sys.Service[] listenerArray = listeners.getListeners(LineStateListener.class);

        // Like updateWeights this refreshes lineWeight, but it sends updated instead of the
        // weights.
        lineWeight = computeLineWeight();
        for(int i=0; i<listenerArray.length; i++)
            ((LineStateListener)listenerArray[i]).updated();
    }

    void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void handleStateEvent(cip.app.AppProperty event, int lineState) {
        // The checks run in order (intercom mode, no call, offering, alerting, held, inactive,
        // bargeable, then the dialing cases), and the first match decides the action.
        if (event.getClass() == LineInfo.class) {
            LineCall topCall = callHistoryView.getTopCall();

            // A mode 2 line stops here: an outgoing connected intercom call or a busy call resets
            // the listeners, and anything else shows the line.
            if (lineProperty.getLineInfo().getMode() == 2) {
                if (topCall != null
                    && ((topCall.getState() == CallState.INTERCOM_CONNECTED
                        && topCall.getCallInfo().callType == CallType.OUTBOUND)
                    || topCall.getState() == CallState.BUSY)) {
                    notifyReset();
                } else {
                    host.showLine(lineProperty.getLineInfo(), 0);
                    updateWeights(true);
                }
                return;
            }

            LineCall[] topTwoCalls = callHistoryView.getTopTwoCalls();
            LineCall heldCall = topTwoCalls[0];
            LineCall inactiveCall = topTwoCalls[1];

            if (topCall == null) {
                notifyChanged();
            } else if (callHistoryView.hasOfferingCall()) {
                // An offering call is released; if exactly one incoming call is left, the other
                // call is activated, otherwise listeners just get an update.
                callHistoryView.getOfferingCall().perform(CallAction.RELEASE, 0);
                if (callHistoryView.getIncomingCallCount() == 1) {
                    callHistoryView.getOtherCall().perform(CallAction.ACTIVATE, 0);
                    updateWeights(true);
                } else {
                    notifyUpdate();
                }
            } else if (callHistoryView.hasAlertingCall()) {
                notifyReset();
            } else if (heldCall != null) {
                // The resume action gets the configured resume timeout as its data the first time
                // it is needed and keeps it afterwards.
                if (CallAction.RESUME.getData() == null) {
                    CallAction.RESUME.setData(new Integer(cip.config.HoldConfig.getResumeTimeout()));
                }
                heldCall.perform(CallAction.RESUME, 0);
                updateWeights(true);
            } else if (inactiveCall != null) {
                inactiveCall.perform(CallAction.ACTIVATE, 0);
                updateWeights(true);
            } else if (callHistoryView.hasBargeableCall()) {
                if (callHistoryView.getCallCount() > 1) {
                    notifyReset();
                } else {
                    host.showLine(lineProperty.getLineInfo(), 0);
                    updateWeights(true);
                }
            } else if (topCall.getState() == CallState.DIALING
                       && (!topCall.isAlerting()
                           || callHistoryView.getCallToDisplay() != null)) {
                // Shows the line only when single-button barge is on and this is the only call. A
                // dialing, alerting call with auto-answer on and nothing to display matches none
                // of the branches below and causes no action.
                if(singleButtonBargeProperty.getValue()
                   && callHistoryView.getCallCount() == 1) {
                    host.showLine(lineProperty.getLineInfo(), 0);
                    updateWeights(true);
                } else
                    notifyReset();
            } else if (topCall.getState() == CallState.DIALING
                       && topCall.isAlerting()
                       && !autoAnswer) {
                notifyChanged();
            } else if (topCall.getState() != CallState.DIALING
                       || !topCall.isAlerting()) {
                notifyChanged();
                updateWeights(true);
            }

        }
    }

    void writeTo(LineWriter writer) {
        writer.writeLine(lineProperty.getLineIndex(),
                        lineProperty.getLineInfo(),
                        lineProperty.getLineDetails(),
                        viewRef);
    }

    @Override
    public void addListener(CallAgentListener listener) {
        listeners.add(listener, LineStateListener.class);
        callHistoryView.addListener(listener);
        lineProperty.getLineInfo().changed();
    }

    @Override
    public void removeListener(CallAgentListener listener) {
        listeners.remove(listener, LineStateListener.class);
    }

    void applyState(CallId systemcallid, CallState state,
                            boolean alerting, CallCause cause) {

        boolean insertedProps = false;
        // An unknown call id gets a new call from the view; if the view returns null, the event is
        // dropped.
        LineCall agent = callHistoryView.findCall(systemcallid);

        if (agent == null) {
            if((agent = callHistoryView.createCall(systemcallid))==null)
                return;
            else{
                agent.setCallId(systemcallid);
                callHistoryView.addCall(agent);
                insertedProps = true;
            }
        }
        // Taken before update so the change is measured against the earlier alerting flag.
        boolean alertingChanged = agent.isAlerting()!=alerting;
        agent.update(state, alerting, cause);

        // Chooses which call comes forward before the view is sorted, pruned or refreshed.
        selectTopCall();

        if(alerting)
            lineProperty.getLineInfo().setIndicator(LineIndicator.OFF);
        // Only a newly added call makes the view sort its calls again.
        if(insertedProps)
            callHistoryView.sortCalls();
        // An IDLE call is removed, cleared and pruned from the view; any other state just
        // refreshes it.
        if (state == CallState.IDLE) {
            callHistoryView.removeCall(systemcallid);
            agent.clear();
            callHistoryView.pruneCalls();
        } else
            callHistoryView.refresh();

        callHistoryView.notifyCallChanged(agent, alertingChanged);

        // Listeners get the new list of call ids before the line state and weights are recomputed.
        refreshListeners();
        updateLineState();
    }

    @Override
    void setCallHeld(CallId systemcallid, boolean held) {

        LineCall agent = callHistoryView.findCall(systemcallid);
        // The call's held flag is set, the call is promoted and made active, and listeners are
        // then refreshed as in applyState.
        callHistoryView.getCallState(systemcallid).setHeld(held);
        callHistoryView.promote(agent);
        if(agent.isInactive())
            agent.setInactive(false); //turn inactive to being active

        refreshListeners();
        updateLineState();
    }

    void setMuted(boolean active) {
        lineProperty.getLineInfo().setMuted(active);
        lineProperty.getLineInfo().changed();
    }

    void selectTopCall() {

        LineCall[] topTwoCalls = callHistoryView.getTopTwoCalls();
        LineCall heldCall = topTwoCalls[0];
        LineCall inactiveCall = topTwoCalls[1];

        // Policy 0 always prefers the held call. Policy 2 compares priority levels: the held call
        // wins only when its level is strictly higher, for example 3 over 2, and ties go to the
        // inactive call. Any other policy prefers the inactive call. With neither call, the first
        // alerting, busy, proceeding or offering call found is activated.
        int appliedPolicy = revertPriorityProperty.getValue();
        /**
         * if heldCall exists and no other call select it.
         * if it exists and there is an inactive call, select it
         * based on the hold reversion priority
         */
        if (heldCall != null && (inactiveCall == null || appliedPolicy == 0))
            heldCall.setInactive(false);
        else if (heldCall != null && appliedPolicy == 2
                 && inactiveCall != null) {
            if (heldCall.getPriority().getLevel() > inactiveCall.getPriority().getLevel()) {
                heldCall.setInactive(false);
            } else {
                inactiveCall.setInactive(false);
            }
        } else if (inactiveCall != null)
            inactiveCall.setInactive(false);
        else if(callHistoryView.hasAlertingCall())
            callHistoryView.getAlertingCall().setInactive(false);
        else if(callHistoryView.hasBusyCall())
            callHistoryView.getBusyCall().setInactive(false);
        else if(callHistoryView.hasProceedingCall())
            callHistoryView.getProceedingCall().setInactive(false);
        else if(callHistoryView.hasOfferingCall())
            callHistoryView.getOfferingCall().setInactive(false);
    }

    boolean isTopCall(CallId gccId) {
        // With a held call and an inactive call under policy 2, even the held call is not top;
        // with no held call, every id is top, including ids the view does not know.
        boolean top = false;
        LineCall call = callHistoryView.findCall(gccId);
        LineCall[] topTwoCalls = callHistoryView.getTopTwoCalls();
        LineCall heldCall = topTwoCalls[0];
        LineCall inactiveCall = topTwoCalls[1];

        int appliedPolicy = revertPriorityProperty.getValue();
        /**
         * with a held call present, only that call is top, and only
         * when no inactive call competes under the applied policy
         */
        if (heldCall != null) {
            if(call != null && call.equals(heldCall)) {
                if((inactiveCall == null || appliedPolicy == 0))
                   top = true;
            }
        } else
            top = true;

        return top;
   }

    void resetState() {
        // The view gets the current listener list before it is cleared, and listeners are removed
        // only after the line is set back to IDLE with its indicator off.
        callHistoryView.setListeners(listeners.getListeners(LineStateListener.class));
        callHistoryView.clear();

        lineState = CallState.IDLE;

        lineProperty.getLineInfo().setIndicator(LineIndicator.OFF);
        lineProperty.getLineInfo().setState(lineState.code(), true);
        listeners.removeAll(LineStateListener.class);
        serviceRegistry.unregister(viewRef);
    }

    void reconnect() {
        // The calls are kept only when an alerting call exists and the view allows reconnecting;
        // otherwise listeners get an update and the whole line is reset.
        if (hasAlertingCall() && callHistoryView.canReconnect()) {
            callHistoryView.setListeners(listeners.getListeners(LineStateListener.class));
            refreshListeners();
            updateLineState();
        } else {
            notifyUpdate();
            resetState();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // An agent is equal only to a String that matches its line name, never to another agent
        // object.
        return (obj != null && obj instanceof String && ((String)obj).equals(lineProperty.getLineName()));
    }

    public boolean hasCall(CallId gccid) {
        return callHistoryView.findCall(gccid) != null;
    }

    private void refreshListeners() {
        // Each listener gets its own CallIdList built over the same id array.
        Integer[] callIDs = callHistoryView.getCallIds(false);
        cip.sys.Service[] listenerArray = listeners.getListeners(LineStateListener.class);
        for(int i=0; i<listenerArray.length; i++)
            ((LineStateListener)listenerArray[i]).callsChanged(new CallIdList(callIDs), false);
    }

    private LineCall currentCall() {
        // When the view is held, the held call is used ahead of the top call.
        if (isHeldCall())
            return callHistoryView.getHeldCall();
        return callHistoryView.getTopCall();
    }

    private int computeLineWeight() {
        LineCall call = currentCall();
        if(call==null)
            return Integer.MIN_VALUE;
        // The weight adds a state weight (the ringing weight when the call shows as RINGING), the
        // presentation weight and the priority weight.
        return (call.getDisplayState()==CallState.RINGING
                ?CallState.ringingWeight()
                :call.getState().weight())
                + call.getPresentation().getWeight()
                + call.getPriority().getWeight();
    }

    private long computeCallWeight() {
        LineCall call = currentCall();
        if(call == null)
            return 0;
        // The priority timestamp breaks ties between lines of equal weight; it is 0 when there is
        // no call.
        return call.getPriority().getTimestamp();
    }

    private void updateLineState() {
        final CallState previousLineState = lineState;
        // The line state is rebuilt from the top call each time and stays IDLE when there is none.
        lineState = CallState.IDLE;

        final LineCall lastOutgoingDialingCall
            = callHistoryView.getLastOutgoingDialingCall();
        final LineCall topCall = callHistoryView.getTopCall();
        final LineCall callToDisplay
            = callHistoryView.getCallToDisplay();


        if (topCall != null) {
            lineState = topCall.getState();
            // A top call need not have a dialing outgoing call alongside it.
            if (lastOutgoingDialingCall != null)
                lastOutgoingDialingCall.setLine(this);
        }

        if (callToDisplay != null) {
            lineProperty.getLineInfo().setDisplayedCall(callToDisplay.getCallInfo());
        }

        // Reacts only to a change of state. IDLE turns the indicator off and sends an update.
        // DIALING sends weights or an update depending on dial mode, and HELD sends weights
        // without a message. A line that has just become active sends weights with a message,
        // except in mode 2.
        if(!previousLineState.equals(lineState)) {

            if(lineState == CallState.IDLE) {
                lineProperty.getLineInfo().setIndicator(LineIndicator.OFF);
                notifyUpdate();
            } else {
                if (lineState == CallState.DIALING) {
                    if(cip.config.DialConfig.getMode()==0)
                        updateWeights(false);
                    else
                        notifyUpdate();
                } else if(lineState == CallState.HELD) {
                    updateWeights(false);
                } else if(!previousLineState.isActive()
                         && lineState.isActive()
                         && lineProperty.getLineInfo().getMode() != 2) {
                    updateWeights(true);
                } else
                    updateWeights(false);
            }

            lineProperty.getLineInfo().setState(lineState.code(), true);
        }

        // The transition branch above may already have refreshed lineWeight, so this comparison
        // catches only weight changes it did not send; a held line always resends its weights.
        final int newLineWeight = computeLineWeight();

        if (lineState == CallState.DIALING) {
            // A dialing line with no selected dialing call gets its indicator turned off and an
            // update instead of weights.
            if(!callHistoryView.hasSelectedDialingCall()) {
                lineProperty.getLineInfo().setIndicator(LineIndicator.OFF);
                notifyUpdate();
            }
            else if(cip.config.DialConfig.getMode()==0)
                updateWeights(false);
        }
        else
            if(callHistoryView.isHeld() || lineWeight != newLineWeight) {
                if(lineWeight != newLineWeight && CallAgentLog.isEnabled(cip.logger.LogLevel.DEBUG)) {
                    // Old and new weights are logged in hex at DEBUG level before being sent.
                    CallAgentLog.LOGGER.log(
                        this.getClass().getName()
                        , "findTopCall"
                        , "DN="+getName2()+" lineState=" + lineState.toString()
                        + " old lineWeight=0x"+Integer.toHexString(lineWeight)
                        + " new lineWeight=0x"+Integer.toHexString(newLineWeight));
                }
                updateWeights(false);
            }
    }

    boolean isHeldCall() {
        return callHistoryView.isHeld();
    }
    boolean hasRingingCall() {
        return callHistoryView.hasRingingCall();
    }
    boolean hasConnectedCall() {
        return callHistoryView.hasConnectedCall();
    }
    boolean hasAlertingCall() {
        return callHistoryView.hasAlertingCall();
    }
    boolean hasHeldCall() {
        return callHistoryView.hasHeldCall();
    }
    LineCall firstCall() {
        // Returns the view's alerting call.
        return callHistoryView.getAlertingCall();
    }
    String getName2() {
        return identity.directoryNumber;
    }
    boolean hasDialingCall() {
        return callHistoryView.hasDialingCall();
    }

    @Override
    public void toXml(cip.io.XmlOutput vp) {
        identity.toXml(vp);
        // The line state written here comes from the state code stored in LineInfo, not from the
        // lineState field.
        CallState.fromCode(getLineProperty().getState()).writeXml(vp, true);

        callHistoryView.writeXml(vp);
    }
    @Override
    public CallHandle[] activeCalls() {
        // Collects the non-alerting calls in the view's order into a new array, which is empty
        // when there are no calls or all are alerting.
        Vector calls = callHistoryView.getCalls();
        Vector retVal = new Vector();
        LineCall call = null;
        for(int i=0; i<calls.size(); i++) {
            call = (LineCall)calls.elementAt(i);
            if (!call.isAlerting())
                retVal.addElement(call);
            call = null;
        }

        CallHandle[] ret = new CallHandle[retVal.size()];
        retVal.copyInto(ret);

        return ret;
    }

    public LineInfo getLineProperty() {
        return lineProperty.getLineInfo();
    }

    public boolean isActive() {
        // Set only through setActive; false until then.
        return active;
    }

}
