/*
 * Turns a stream of per-call state events into entries in four call-history lists: missed,
 * received, placed and intercom. A singleton keeps one CallRecord per call in progress in a static
 * Hashtable keyed by call id. init must run first to create that table and look up the four
 * history properties, because the other methods dereference them. recordEvent routes each event by
 * line and call type. A record joins a history list once its call reaches a qualifying state, and
 * later events patch its numbers and times. An IDLE event drops the record from the table but
 * leaves it in its list.
 */
package cip.callagent;

import java.util.Hashtable;

final class CallHistoryRecorder implements CallRecorder {

    /**
     * Holds only the calls still in progress, keyed by call id, and is shared statically through
     * the single instance.
     */
    private static Hashtable records;
    private static CallHistoryProperty missedCalls;
    private static CallHistoryProperty receivedCalls;
    private static CallHistoryProperty placedCalls;
    private static CallHistoryProperty intercomCalls;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static CallRecorder instance =
        new CallHistoryRecorder();

    private CallHistoryRecorder() {
    }

    @Override
    public void init() {
        // Replaces the table, so any calls tracked before are forgotten; 325 is only the starting
        // capacity.
        records = new Hashtable(325);
        missedCalls = CallHistoryProperty.forName("device.calls.missed");
        receivedCalls = CallHistoryProperty.forName("device.calls.received");
        placedCalls = CallHistoryProperty.forName("device.calls.placed");
        intercomCalls = CallHistoryProperty.forName("device.calls.intercom");
    }

    @Override
    public void recordEvent(Integer gccId, CallState sipCallState,
                             CallEvent callAgentEvent,
                             int intialCallState, String initialCDN,
                             String initialCPDN, int lineId) {

        // Line id 2 goes to intercom handling whatever the call type. Inbound and forwarded calls
        // share recordCall, outbound calls are handled inline below, and UNKNOWN calls reach only
        // the IDLE cleanup at the end.
        if (lineId == 2) {
            recordIntercom(callAgentEvent, sipCallState, gccId,
                           intialCallState, initialCDN, initialCPDN);
        } else if (callAgentEvent.getCallType() == CallType.INBOUND ||
                   callAgentEvent.getCallType() == CallType.FORWARD) {
            recordCall(callAgentEvent, sipCallState, gccId,
                       intialCallState, initialCDN, initialCPDN);
        } else if (callAgentEvent.getCallType() == CallType.OUTBOUND) {
            // On the outbound path, the first event for a call creates and stores its record, and
            // later events can only correct the calling number in its first entry.
            CallRecord xvr = (CallRecord)records.get(gccId);
            if (xvr == null) {
                xvr = new CallRecord(intialCallState,
                                     callAgentEvent.getParties().original.callingNumber,
                                     callAgentEvent.getParties().original.calledNumber,
                                     callAgentEvent.getParties().current.callingNumber,
                                     callAgentEvent.getParties().current.calledNumber,
                                     gccId,
                                     sipCallState,
                                     initialCDN, initialCPDN,
                                     callAgentEvent.getParties().callType.toString());
                records.put(gccId, xvr);

            } else {
                // Corrections apply only while the stored original called number still matches the
                // event. The connected party's calling number wins when it differs and is not
                // empty, and each correction marks the placed list changed.
                if (xvr.entries[0].origCalledNumber.equals(callAgentEvent.getParties().
                                        original.calledNumber)) {
                    if (!xvr.entries[0].origCallingNumber.equals(callAgentEvent.
                                             getParties().original.callingNumber)) {
                        xvr.entries[0].origCallingNumber =
                            callAgentEvent.getParties().original.callingNumber;
                        placedCalls.setPropertyChanged();
                    }
                    if (!xvr.entries[0].origCallingNumber.equals(callAgentEvent.
                                             getConnectedParty().callingNumber) &&
                        !callAgentEvent.getConnectedParty().callingNumber.equals("")) {
                        xvr.entries[0].origCallingNumber =
                            callAgentEvent.getConnectedParty().callingNumber;
                        placedCalls.setPropertyChanged();
                    }

                }
                // This fills an empty calling number from the connected party as soon as one is
                // known.
                if (gccId.intValue() == xvr.getCallId().intValue() &&
                    xvr.entries[0].origCallingNumber.equals("")
                    && !callAgentEvent.getConnectedParty().callingNumber.equals("")) {
                    xvr.entries[0].origCallingNumber =
                        callAgentEvent.getConnectedParty().callingNumber;
                    placedCalls.setPropertyChanged();
                }
            }

            // An outbound call enters the placed list on its first PROCEEDING event; a non-null
            // historyList stops it from being added twice.
            if (sipCallState == CallState.PROCEEDING &&
                xvr.historyList == null) {
                xvr.historyList = placedCalls;
                placedCalls.addRecord(xvr);
            }
            // On IDLE, only a call already in a list gets its start time, taken from the event's
            // connect time.
            if (sipCallState == CallState.IDLE &&
                xvr.historyList != null)
                xvr.setStartTime(callAgentEvent.getConnectTime());
        }
        // Every IDLE event, on any path, removes the record from the table; the history list keeps
        // its own reference, so a listed call stays in that list.
        if (sipCallState == CallState.IDLE) {
            records.remove(gccId);
        }
    }

    @Override
    public boolean updateRecord(Integer gccid, int lineState, String cdn,
                                String cpdn, String cdt) {
        // Returns false when no record is held for the id, so the caller knows nothing changed.
        // The called number is always overwritten, an empty cpdn leaves the calling number as it
        // was, and the placed list is marked changed whichever list holds the record.
        if (records.containsKey(gccid)) {
            CallRecord xvr = (CallRecord)records.get(gccid);
            xvr.entries[0].origCalledNumber = cdn;
            if (!cpdn.equals("")) {
                xvr.entries[0].origCallingNumber = cpdn;
            }
            placedCalls.setPropertyChanged();
            return true;
        } else
            return false;
    }

    @Override
    public boolean accepts(Integer gccid, String cdn, String cpdn) {
        // Every call is accepted, whatever the arguments.
        return true;
    }

    @Override
    public final void clear() {
        // Both clear and clearAll empty only the table of calls in progress; records already in
        // history lists are untouched.
        records.clear();
    }
    @Override
    public final void clearAll() {
        records.clear();
    }

    @Override
    public final void removeRecord(Integer gccId) {
        records.remove(gccId);
    }

    public final static CallRecorder getInstance() {
        return instance;
    }

    /*
     * This method handles recording normal calls placed to the
     * device.
     */
    private static void recordCall(CallEvent callAgentEvent,
                                    CallState sipCallState,
                                    Integer gccId, int intialCallState,
                                    String initialCDN,
                                    String initialCPDN) {
        CallHistoryProperty historyProp = null;

        String cpdn = callAgentEvent.getParties().current.callingNumber;
        String cdn = callAgentEvent.getParties().current.calledNumber;
        boolean wasRinging = false;
        // There are three cases: a new call gets a record, an unlisted call may become missed or
        // received, and a listed call only has its end time and numbers updated.
        CallRecord xvr = (CallRecord)records.get(gccId);
        if (xvr == null) {
            // A call first seen as IDLE is recorded without showing an incoming notification.
            if (sipCallState != CallState.IDLE) {
                cip.notify.CallNotifier.showIncoming(gccId.intValue(), cpdn, cdn);
            }
            xvr = new CallRecord(intialCallState,
                                 callAgentEvent.getParties().original.callingNumber,
                                 callAgentEvent.getParties().original.calledNumber,
                                 cpdn, cdn,
                                 gccId, sipCallState,
                                 initialCDN, initialCPDN,
                                 callAgentEvent.getParties().callType.toString());
            records.put(gccId, xvr);
        } else if (xvr.historyList == null) {
            // A call seen ringing that goes IDLE is missed. An offering or ringing call that
            // connects is received and starts its timer here. Anything else just updates the
            // stored state.
            if (sipCallState == CallState.IDLE &&
                xvr.state == CallState.RINGING) {
                historyProp = missedCalls;
                wasRinging = true;
                cip.notify.CallNotifier.clear(gccId.intValue());

            } else if (sipCallState.isConnected() &&
                       (xvr.state == CallState.OFFERING ||
                        xvr.state == CallState.RINGING)) {
                historyProp = receivedCalls;
                wasRinging = true;
                xvr.setStartTime(System.currentTimeMillis());
                cip.notify.CallNotifier.clear(gccId.intValue());
            } else {
                // Only this branch stores the new state, so a call found missed or received keeps
                // the state it was last seen in before being listed.
                xvr.state = sipCallState;
            }
            // Notification follows the new state, apart from the classification above: RINGING
            // shows the incoming alert again, while IDLE, BUSY or DIALING clears it.
            if (sipCallState == CallState.RINGING) {
                cip.notify.CallNotifier.showIncoming(gccId.intValue(),
                                           cpdn, cdn);
            } else if (sipCallState == CallState.IDLE ||
                       sipCallState == CallState.BUSY ||
                       sipCallState == CallState.DIALING) {
                cip.notify.CallNotifier.clear(gccId.intValue());
            }
            // If the called number changed, say from 1000 to 2000, the current parties go into the
            // second entry and the first entry is kept; otherwise an empty first calling number is
            // filled from cpdn.
            if (!xvr.entries[0].calledNumber.equals(cdn)) {
                xvr.entries[1] = new CallRecordEntry(callAgentEvent.getParties().original.callingNumber,
                                           callAgentEvent.getParties().original.calledNumber,
                                           cpdn, cdn);
            } else if (!xvr.entries[0].callingNumber.equals(cpdn) &&
                       xvr.entries[0].callingNumber.equals(""))
                xvr.entries[0].callingNumber = cpdn;
            // A call can be added to a list only once, because this branch runs only while
            // historyList is null.
            if (historyProp != null) {
                xvr.historyList = historyProp;
                historyProp.addRecord(xvr);
            }
        } else {
            // Once a call is listed, IDLE only stamps its end time; recordEvent then removes it
            // from the table.
            if (sipCallState == CallState.IDLE)
                xvr.setEndTime(System.currentTimeMillis());

            if (!xvr.entries[0].calledNumber.equals(cdn)) {
                // A call in the placed list never gets a second entry; in the other lists a
                // changed called number is stored as the second entry and the list is marked
                // changed.
                if (!xvr.historyList.getName().equals("device.calls.placed")) {
                    xvr.entries[1] = new CallRecordEntry(callAgentEvent.getParties().original.callingNumber,
                                               callAgentEvent.getParties().original.calledNumber,
                                               cpdn, cdn);
                    xvr.historyList.setPropertyChanged();
                }
            } else if (!xvr.entries[0].callingNumber.equals(cpdn) &&
                       xvr.entries[0].callingNumber.equals("")) {
                xvr.entries[0].callingNumber = cpdn;
                xvr.historyList.setPropertyChanged();
            }
        }
    }


    /*
     * This method handles recording call records for intercom lines.
     */
    private static void recordIntercom(CallEvent callAgentEvent,
                                    CallState sipCallState, Integer gccId,
                                    int intialCallState, String initialCDN,
                                    String initialCPDN) {
        String cpdn = callAgentEvent.getParties().current.callingNumber;
        String cdn = callAgentEvent.getParties().current.calledNumber;
        CallRecord xvr = (CallRecord)records.get(gccId);
        CallHistoryProperty historyProp = intercomCalls;

        // The first event only creates the record, even if it already reports INTERCOM_CONNECTED;
        // the call joins the intercom list on a later INTERCOM_CONNECTED event.
        if (xvr == null) {
            xvr = new CallRecord(intialCallState,
                                 callAgentEvent.getParties().original.callingNumber,
                                 callAgentEvent.getParties().original.calledNumber,
                                 cpdn, cdn,
                                 gccId, sipCallState,
                                 initialCDN, initialCPDN,
                                 callAgentEvent.getParties().callType.toString());
            records.put(gccId, xvr);
        } else {
            // For inbound intercom calls, empty called and calling numbers are filled from the
            // current parties; numbers that are already set are never replaced.
            if (callAgentEvent.getParties().callType == CallType.INBOUND) {
                if (!xvr.entries[0].calledNumber.equals(cdn) &&
                    xvr.entries[0].calledNumber.equals("")) {
                    xvr.entries[0].calledNumber = cdn;
                }
                if (!xvr.entries[0].callingNumber.equals(cpdn) &&
                    xvr.entries[0].callingNumber.equals("")) {
                    xvr.entries[0].callingNumber = cpdn;
                }
            }
            // The first INTERCOM_CONNECTED event lists the call and starts its timer, and IDLE
            // later stamps the end. Any other event on a listed call refreshes its state, call
            // type and an empty original calling number, then marks the list changed; events on
            // unlisted calls change only the numbers above.
            if (sipCallState == CallState.INTERCOM_CONNECTED &&
                xvr.historyList == null) {
                xvr.historyList = historyProp;
                xvr.setStartTime(System.currentTimeMillis());
                historyProp.addRecord(xvr);

            } else if (sipCallState == CallState.IDLE &&
                       xvr.historyList != null) {
                xvr.setEndTime(System.currentTimeMillis());
            } else if (xvr.historyList != null) {
                xvr.state = sipCallState;
                xvr.setCallType(callAgentEvent.getParties().callType.
                                toString());
                if (xvr.entries[0].origCallingNumber.equals("")) {
                    xvr.entries[0].origCallingNumber = callAgentEvent.getParties().original.
                        callingNumber;
                }
                xvr.historyList.setPropertyChanged();
            }
        }
    }
}
