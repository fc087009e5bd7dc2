/*
 * Shared handler that builds call history records from call events. While a call runs, its record
 * waits in a static Hashtable keyed by call ID. Once the outcome is known, the record is added to
 * the missed, received, placed or intercom history property. onCallStarted must run first, because
 * it creates the table and looks up the four properties; until then the other handlers throw
 * NullPointerException. Intercom calls go through updateByCallType, while other calls are split by
 * callback type: inbound and forwarded calls go through updateCallRecord, and outbound calls are
 * handled inline. A record leaves the table when its call turns INACTIVE or is dropped, or when
 * the table is reset or ended.
 */
package callagent;

import static cip.logger.LogLevel.DEBUG;

import cip.l10n.Phrases;
import call.notify.CallNotifier;
import java.util.Hashtable;

public final class CallHistoryManager implements CallEventHandler {

    private CallHistoryManager() {}

    /**
     * Pending records by call ID, shared by every caller of the instance; null until
     * onCallStarted.
     */
    private static Hashtable callItems =  null;
    private static CallHistoryProperty missedCalls;
    private static CallHistoryProperty receivedCalls;
    private static CallHistoryProperty placedCalls;
    private static CallHistoryProperty intercomCalls;
    /**
     * Created when the class loads; since all state is static, getInstance always returns this one
     * handler.
     */
    private static CallEventHandler instance = new CallHistoryManager();


    @Override
    public void onCallStarted()
    {
        // Each start replaces the table, so any records still pending are discarded.
        callItems =  new Hashtable(325);


        missedCalls = CallHistoryProperty.getOrCreate("device.calls.missed");
        receivedCalls = CallHistoryProperty.getOrCreate("device.calls.received");
        placedCalls = CallHistoryProperty.getOrCreate("device.calls.placed");
        intercomCalls = CallHistoryProperty.getOrCreate("device.calls.intercom");
    }

    /**
     * Only pending records go; entries already added to a history property stay there.
     */
    @Override
    public final void onCallReset()     {
         callItems.clear();
    }

    @Override
    public final void onCallEnded() {
        callItems.clear();
     }

    /**
     * An unknown ID is ignored by Hashtable.remove.
     */
    @Override
    public final void onCallDropped(Integer callID) {
        callItems.remove(callID);
    }

    public final static CallEventHandler getInstance() {
        return instance;
    }

    @Override
    public void onCallStateChanged(Integer callID, CallState state, CallFeature2 callfeature, int lineId,
                                    String partyName, String partyNumber, int callMode)
    {
        // Process one state event; callMode 2 takes the intercom route, and otherwise the callback
        // type of callfeature chooses the route.
        if ( CallAgentLog.isLoggable(DEBUG) ) {
            CallAgentLog.logger.log(getClass().getName(), "?", "Entering setCallInfo()...");
        }

       // mode 2 is recorded in the intercom history
       if (callMode == 2) {
            updateByCallType(callfeature, state, callID, lineId, partyName, partyNumber);
       }
       else {

            // Calls with any other callback type, such as UNKNOWN, get no record and are only
            // removed from the table on INACTIVE.
            if (callfeature.getCallback() == CallType.INBOUND || callfeature.getCallback() == CallType.FORWARD) {
                updateCallRecord(callfeature,state, callID, lineId, partyName, partyNumber);
            }
            else if (callfeature.getCallback() == CallType.OUTBOUND) {
                // Outbound: the first event creates a record from the address and name pairs of
                // the call state; later events fill in its display fields.
                CallRecord2 record = (CallRecord2) callItems.get(callID);
                if (record == null) {
                    record = new CallRecord2(lineId,
                                            callfeature.getCallState().address.first,
                                            callfeature.getCallState().address.second,
                                            callfeature.getCallState().name.first,
                                            callfeature.getCallState().name.second,
                                            callID, state, partyName, partyNumber, callfeature.getCallState().state.toString());

                    if ( CallAgentLog.isLoggable(DEBUG) ) {
                            CallAgentLog.logger.log(getClass().getName(), "?", "setCallInfo(): created CallHistoryItem");
                        }

                    // The record is only kept pending here; it joins placedCalls in
                    // onCallRedirected.
                    callItems.put(callID,  record);

                }
            else {
                 // Fills the display name and number only while the number is still empty and both
                 // values pass the filters; a number equal to one of the filtered phrases leaves
                 // the fields empty.
                 if((record.entries[0].displayNumber) == null || record.entries[0].displayNumber.length() == 0) {
                     if (isNameAllowed(callfeature.getCallState().address.first) && isNumberAllowed(callfeature.getCallState().address.second))  {
                            record.entries[0].displayName = callfeature.getCallState().address.first;
                            record.entries[0].displayNumber = callfeature.getCallState().address.second;
                            placedCalls.setPropertyChanged();
                        }
                    }
                else if ( (record.entries[0].displayNumber).equals(callfeature.getCallState().address.second)  &&  !(callfeature.getCallState().address.first).equals("")) {
                    // The same number is already shown, so only the name is refreshed, and only
                    // with a non-empty one.
                    record.entries[0].displayName = callfeature.getCallState().address.first;
                    placedCalls.setPropertyChanged();
                    }
              }

                // Talk time is stored only once the record belongs to a history, which for
                // outbound calls happens in onCallRedirected.
                if (state == CallState.INACTIVE && record.historyProperty != null) {
                    record.setTalkTime(callfeature.getTimer());
                  }
              }

            }

        // Removal comes after processing, so the INACTIVE handling above still finds the record.
        if (state == CallState.INACTIVE)  {
            callItems.remove(callID);
        }

        if ( CallAgentLog.isLoggable(DEBUG) ) {
            CallAgentLog.logger.log(getClass().getName(), "?", "Exiting setCallInfo()...");
        }
    }

    @Override
    public boolean onCallOffered(Integer callID, int lineId, String remoteNumber,
                                        String remoteName, String text)
    {
        // Only an existing record is updated, and it is not added to any history; an unknown ID
        // returns false.
        if (callItems.containsKey(callID)) {
            CallRecord2 record =  (CallRecord2)callItems.get(callID);
            record.entries[0].displayNumber = remoteNumber;
            record.entries[0].displayName = remoteName;
            placedCalls.setPropertyChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCallRedirected(Integer callID, String calledPartyNum, String calledPartyName)
    {
        // The first successful call adds the record to placedCalls; later calls only overwrite the
        // display name and number.
        if ( callItems.containsKey(callID) ) {
                CallRecord2 record =  (CallRecord2)callItems.get(callID);
                record.entries[0].displayNumber = calledPartyNum;
                record.entries[0].displayName = calledPartyName;

                if (record.historyProperty == null){
                    if ( CallAgentLog.isLoggable(DEBUG) ) {
                        CallAgentLog.logger.log(getClass().getName(), "?", "setPlacedCallInfo(): adding to placed calls list");
                    }
                    record.historyProperty = placedCalls;
                    placedCalls.addEntry(record);
                }
                placedCalls.setPropertyChanged();

                if ( CallAgentLog.isLoggable(DEBUG) ) {
                    CallAgentLog.logger.log(getClass().getName(), "?", "setPlacedCallInfo() successful with calledPartyNum=" + record.entries[0].displayNumber + "calledPartyName=" + record.entries[0].displayName);
                }
                return true;
         }
        else {
             if ( CallAgentLog.isLoggable(DEBUG) ) {
                 CallAgentLog.logger.log(getClass().getName(), "?", "setPlacedCallInfo() failed");
             }
             return false;
         }

    }


    // Checks if the name or number needs to be filter out
    private boolean isNumberAllowed(String partyNumber)
    {
        // Rejects a number equal to any of seven localized phrases, and logs the rejection
        // whatever the debug level; partyNumber must be non-null.
        if (!(partyNumber).equals(Phrases.getPhrase(117)) && !(partyNumber).equals(Phrases.getPhrase(191)) &&
            !(partyNumber).equals(Phrases.getPhrase(698)) && !(partyNumber).equals(Phrases.getPhrase(105)) &&
            !(partyNumber).equals(Phrases.getPhrase(118)) && !(partyNumber).equals(Phrases.getPhrase(116)) &&
            !(partyNumber).equals(Phrases.getPhrase(152))  ) {
                return true;
        }
        CallAgentLog.logger.log(getClass().getName(), "?", "Filtering out the partyNumber="+partyNumber );
                return false;
    }

     private boolean isNameAllowed(String partyName)
     {
          // Rejects only a name equal to one localized phrase; partyName must be non-null.
          if ((partyName).equals(Phrases.getPhrase(152))) {
                if ( CallAgentLog.isLoggable(DEBUG) ) {
                    CallAgentLog.logger.log(getClass().getName(), "?", "Filtering out the partyName="+partyName );
                }
               return false;
           }
           else {
                return true;
           }

     }


    // Updates received and missed call info
    private void updateCallRecord(final CallFeature2 callfeature, CallState callState, Integer callID, int lineId, String callingPartyName, String callingPartyNum) {
        // There are three cases: a pending record not yet in a history, no record, or a record
        // already in a history.
        final CallRecord2 record = (CallRecord2) callItems.get(callID);
        String localPartyName = "";
        String localPartyNumber = "";
        CallHistoryProperty nextHistory = null;
        boolean needsNotify = false;
        // reason holds the last state this branch stored; for example, RINGIN followed by INACTIVE
        // files the record as missed, and OFFHOOK_STATE followed by a connected state files it as
        // received, with a start time.
        if(record != null && record.historyProperty == null) {
            if(callState == CallState.INACTIVE && record.reason == CallState.RINGIN) {
                needsNotify = true;
                nextHistory = missedCalls;
                CallNotifier.showEndCall(callID.intValue());
            } else
            if(callState.isConnected() && record.reason == CallState.OFFHOOK_STATE) {
                needsNotify = true;
                nextHistory = receivedCalls;
                record.setStartTime(System.currentTimeMillis());
                CallNotifier.showEndCall(callID.intValue());
            } else {
                // Any other state is remembered, to be compared on the next event.
                record.reason = callState;
            }
            // The name pair of the call state is copied on every event while the record is
            // pending.
            record.entries[0].detail = callfeature.getCallState().name.first;
            record.entries[0].info = callfeature.getCallState().name.second;
            if(callState == CallState.RINGIN) {
                CallNotifier.showIncomingCall(callID.intValue(), record.entries[0].detail, record.entries[0].info);
            } else
            if(callState == CallState.INACTIVE || callState == CallState.CONNECTED || callState == CallState.REMOTE_IN_USE) {
                CallNotifier.showEndCall(callID.intValue());
            }
            // A record joins at most one history here, because later events take the last branch.
            if(nextHistory != null) {
                record.historyProperty = nextHistory;
                nextHistory.addEntry(record);
            }
        } else
        if(record == null) {
            // A call first seen already INACTIVE shows no notification; its new record is removed
            // again by onCallStateChanged.
            if ( callState != CallState.INACTIVE ) {
               CallNotifier.showIncomingCall(callID.intValue(), callfeature.getCallState().name.first, callfeature.getCallState().name.second);
            }
            CallRecord2 newRecord = new CallRecord2(lineId, callfeature.getCallState().address.first, callfeature.getCallState().address.second, callfeature.getCallState().name.first, callfeature.getCallState().name.second,  callID, callState, callingPartyName, callingPartyNum, callfeature.getCallState().state.toString());
            callItems.put(callID, newRecord);
        } else {
            // historyProperty is non-null in this branch; only received calls get an elapsed time,
            // missed calls do not.
            if(callState == CallState.INACTIVE && record.historyProperty.getName().equals("device.calls.received")) {
                record.setElapsedTime(System.currentTimeMillis());
            }


            // The detail is filled from the name of the call state only while it is empty and only
            // with a non-empty name.
            if ((record.entries[0].detail).equals(""))
            {
                 if (callfeature.getCallback() == CallType.FORWARD)
                    localPartyName = (callfeature.getCallState().name.first);
                 else
                    localPartyName = callfeature.getCallState().name.first;


                 if (!localPartyName.equals("")   ) {
                     record.entries[0].detail = localPartyName;
                     record.historyProperty.setPropertyChanged();

                }
            }
     }
    }

    /**
     * Intercom calls: the first event creates the record, and later events fill empty fields
     * without overwriting stored ones.
     */
    private static void updateByCallType(final CallFeature2 callfeature, CallState callState, Integer key, int lineId, String callingPartyName, String callingPartyNum)
    {
       String local_party_name = (callfeature.getCallState().name.first);
       String local_party_num = (callfeature.getCallState().name.second);

       System.out.println(" ######## Call Type is "+callfeature.getCallState().state.toString());


       // Records from any of the routes share the same table of pending records.
       final CallRecord2 record = (CallRecord2) callItems.get(key);
       CallHistoryProperty nextHistory = intercomCalls;

       if (record == null) {
            CallRecord2 newRecord = new CallRecord2(lineId,
                                                    callfeature.getCallState().address.first,
                                                    callfeature.getCallState().address.second,
                                                    local_party_name,
                                                    local_party_num,
                                                    key, callState, callingPartyName, callingPartyNum, callfeature.getCallState().state.toString());
             callItems.put(key, newRecord);
       }
       else {
            //Store the name or number if not already stored
            if (callfeature.getCallState().state == CallType.INBOUND) {
                // Inbound calls fill the stored number and name of the record only while they are
                // empty.
                if (!(record.entries[0].info).equals(local_party_num) && (record.entries[0].info).equals("")) {
                        record.entries[0].info = local_party_num;
                }
                if (!(record.entries[0].detail).equals(local_party_name) && (record.entries[0].detail).equals("")) {
                        record.entries[0].detail = local_party_name;
                }
            }
            else if (callfeature.getCallState().state == CallType.OUTBOUND) {
                    // Outbound calls fill the display number and name only while they are empty.
                    if (! ((record.entries[0].displayNumber).equals(callfeature.getCallState().address.second)) && (record.entries[0].displayNumber).equals("")) {
                        record.entries[0].displayNumber = callfeature.getCallState().address.second;
                    }
                    if (!(record.entries[0].displayName).equals(callfeature.getCallState().address.first) && (record.entries[0].displayName).equals("")) {
                        record.entries[0].displayName = callfeature.getCallState().address.first;
                    }
            }

            // The record joins intercomCalls on its first later event, with a start time; if that
            // event is already INACTIVE, no elapsed time is set.
            if (record.historyProperty != nextHistory) {
                record.historyProperty = nextHistory;
                record.setStartTime(System.currentTimeMillis());
                record.setLocalName(callfeature.getCallState().state.toString());
                nextHistory.addEntry(record);

            }
             else if (callState == CallState.INACTIVE && record.historyProperty != null) {
                   // A call that ends after joining gets its elapsed time.
                   record.setElapsedTime(System.currentTimeMillis());
            }
            else {
                  // Other states update the reason and local name and signal the change to the
                  // history property.
                  if (record.historyProperty != null) {
                     record.reason = callState;
                     record.setLocalName(callfeature.getCallState().state.toString());
                     record.historyProperty.setPropertyChanged();
                   }
              }
        }
   }



}
