/*
 * Keeps every observed call in a static Hashtable keyed by the Integer call id, plus a static list
 * of call handles that are candidates for ringing or reverting. Because both collections are
 * static, every instance and every static method shares the same data. Most queries scan the table
 * and return the handle of the first call whose state predicate matches, or null; the order of
 * Hashtable enumeration is not defined, so with several matches the one returned can vary. The
 * end-call helpers send native on-hook or soft-key events for the handles they select.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallType;
import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;

import java.util.Enumeration;
import java.util.Hashtable;

public class ObservedCallList {

//  list of all the calls is present here
//  Hashtable
//    Key:   int callId
//    Value: ObservedCall c

//  list of all calls which are in status ringin or Reverting state
//  ObjectList
//    call handles

  private static Hashtable obsCalls = new Hashtable();
  /**
   * Gains an entry when put stores an INBOUND call or addToRinginOrRevertingCallsList is called.
   * Loses it through removeFromRingInList or dispose. The ring-in and reverting lookups skip
   * handles whose call is no longer in obsCalls.
   */
  private static ObjectList ringinOrRevertingCalls = new CallHandleArrayList();

  ObservedCall get(int callId){
    // Returns null when no call is stored under that id.
    return(ObservedCall)obsCalls.get(new Integer(callId));
  }

  ObservedCall get(CallAgentId handle){
    // Finds a call only when handle.intValue() equals the key that was passed to put.
    return(ObservedCall)obsCalls.get(new Integer(handle.intValue()));
  }

  void put(int callid, ObservedCall c){
    obsCalls.put(new Integer(callid),c);
    // The type at the moment of put decides membership; a call whose type changes later through
    // updateCallType is not added here.
    if(c.getCallType() == CallType.INBOUND){
      //incoming call: store the handle
      ringinOrRevertingCalls.add(c.getHandle());
    }
  }

  void removeFromRingInList(ObservedCall call){
    ringinOrRevertingCalls.remove(call.getHandle());
  }

  /**
   * Removes from both collections, keyed by getCallId(), so put must have used that same id for
   * the table entry to go.
   */
  void dispose(ObservedCall c){
    obsCalls.remove(new Integer(c.getCallId()));
    ringinOrRevertingCalls.remove(c.getHandle());
  }

  void cleanup() {
    obsCalls.clear();
    ringinOrRevertingCalls.clear();
  }

  public static CallAgentId getActiveCall() {
    // Returns the first active call met in enumeration order, or null when the table is empty or
    // has no active call.
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();) {
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isActive())
        return call.getHandle();
    }
    return null;
  }

  public static CallAgentId getConnectedCall(){
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isConnected())
        return call.getHandle();
    }
    return null;
  }

  public static CallAgentId getDialingCall(){
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isDialing())
        return call.getHandle();
    }
    return null;
  }

  public static CallAgentId getOffHookCall(){
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isOffHook())
        return call.getHandle();
    }
    return null;
  }

  public static void addToRinginOrRevertingCallsList(ObservedCall call){
    ringinOrRevertingCalls.add(call.getHandle());
  }

  public static CallAgentId getHeldCall(){
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isHeld())
        return call.getHandle();
    }
    return null;
  }

  public static CallAgentId getWhisperingCall(){
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isWhispering())
        return call.getHandle();
    }
    return null;
  }

  public static CallAgentId getRingInCall(){
    CallAgentId handle = null;
    // Walks the handle list in list order and checks each handle's live state in obsCalls, because
    // the list may hold calls that are no longer ringing.
    for(ResultHandle rhr = ringinOrRevertingCalls.iterator(); rhr.hasNext();){
      handle = (CallAgentId) rhr.next();
      ObservedCall p_call = (ObservedCall) obsCalls.get(new Integer(handle.intValue()));
      if(p_call != null && p_call.isRingin())
        return handle;
    }
    return null;
  }

  /**
   * Returns false for an unknown handle; true only while the call is ringing in or reverting from
   * hold.
   */
  public static boolean isOKtoApplyOffhook(CallAgentId call_handle){
    ObservedCall call = (ObservedCall) obsCalls.get(new Integer(call_handle.intValue()));
    if(call == null)
      return false;
    else{
       if(call.isReverting() || call.isRingin() )
         return true;
       else
         return false;
    }
  }

  //if we have ringin call on prime line, we would return it
  public static CallAgentId getRingInCallonPrimeLine(){
    CallAgentId handle = null;
    for(ResultHandle rhr = ringinOrRevertingCalls.iterator(); rhr.hasNext();){
      handle = (CallAgentId) rhr.next();
      ObservedCall p_call = (ObservedCall) obsCalls.get(new Integer(handle.intValue()));
      // Same walk as getRingInCall, with the added condition that the call is on line id 1.
      if(p_call != null && p_call.isRingin() && p_call.getLineId() == 1 )
          return handle;
    }

      return null;
  }

  public static CallAgentId getRevertingCall(){
    CallAgentId handle = null;
    for(ResultHandle rhr = ringinOrRevertingCalls.iterator(); rhr.hasNext();){
      handle = (CallAgentId) rhr.next();
      ObservedCall p_call = (ObservedCall) obsCalls.get(new Integer(handle.intValue()));
      if (p_call != null && p_call.isReverting()) {
        return handle;
      }
    }
    return null;
  }

  public static CallAgentId getRevertingCallonPrimeLine(){
    CallAgentId handle = null;
    for(ResultHandle rhr = ringinOrRevertingCalls.iterator(); rhr.hasNext();){
      handle = (CallAgentId) rhr.next();
      ObservedCall p_call = (ObservedCall) obsCalls.get(new Integer(handle.intValue()));
      // Same walk as getRevertingCall, restricted to line id 1.
      if(p_call != null && p_call.isReverting() && p_call.getLineId() == 1 )
        return handle;
    }
    return null;
  }

  /**
   * Builds a new list on every call; held, ringing and idle calls are included, and only CONNECTED
   * and CONFD calls are left out.
   */
  public static ObjectList getAllCallsNotConnected(){
    ObjectList callList = new CallHandleArrayList();
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(!call.isConnected())
        callList.add(call.getHandle());
    }
    return callList;
  }

  /**
   * Sends one end-call soft-key event per handle with a 100 ms pause after each, then waits a
   * further second if any were sent, so three handles block the caller for about 1.3 s. An
   * interrupted sleep is logged and the loop carries on; catching the exception clears the
   * thread's interrupt status.
   */
  public static void endAllCallsFromList(ObjectList list){
    int count = 0;
    CallAgentId handle = null;
    for(ResultHandle rhr = list.iterator(); rhr.hasNext();){
      handle = (CallAgentId) rhr.next();
      if(SipccLog.isLoggable(LogLevel.DEBUG))
        SipccLog.logger.log("ObservedCallList", " ", "endAllCallsFromList():sending end call to callid=" + handle.intValue());
      NativeCC.ccSkEvent(handle.intValue(),handle.getKind(),"EndCall",SkEvents.SK_EV_ENDCALL);
      try{
        Thread.sleep(100);
      } catch(InterruptedException ex){SipccLog.logger.error("ObservedCallList", " ", "endAllCallsFromList(): Interrupted exception on sleep");}
      count++;
    }
    if(count!=0){
      try{
        Thread.sleep(1000);
      } catch(InterruptedException ex){SipccLog.logger.error("ObservedCallList", " ", "endAllCallsFromList(): Interrupted exception on sleep");}
    }
  }

  /**
   * With send_endevent false each active call gets a native on-hook; with true it gets an end-call
   * soft-key event. The count is the number of active calls acted on, and no pause is made between
   * them.
   */
  public static int endAllActiveCalls(boolean send_endevent){
    int count = 0;
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isActive()){
        count++;
        CallAgentId handle = call.getHandle();
        if(!send_endevent){
          NativeCC.ccOnhook(handle.intValue(),handle.getKind());
        }
        else{
          NativeCC.ccSkEvent(handle.intValue(),handle.getKind(),"ENDCALL",SkEvents.SK_EV_ENDCALL);
        }
      }
    }
    return count;
  }

  public static ObjectList getAllCallHandles(){
    ObjectList callList = new CallHandleArrayList();
    for(Enumeration callEnum = obsCalls.elements(); callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      callList.add(call.getHandle());
    }
    return callList;
  }

  public boolean isEmpty(){
    return obsCalls.isEmpty();
  }

  /**
   * Also true when the table is empty, since no call fails the check.
   */
  public boolean isIdle(){
    for(Enumeration callEnum = obsCalls.elements(); callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(!call.isIdle())
        return false;
    }
    return true;
  }

  public boolean stateIsInSpeedDialIgnoreList(){
    for(Enumeration callEnum = obsCalls.elements(); callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isInFormingState())
        return true;
    }
    return false;
  }

  /**
   * Wider than the speed-dial check: connected and conferenced calls also block messages.
   */
  public boolean stateIsInMessagesIgnoreList(){
    for(Enumeration callEnum = obsCalls.elements(); callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isInFormingState() || call.isConnected())
        return true;
    }
    return false;
  }

  /**
   * First held call on the given line in enumeration order, or null.
   */
  public static CallAgentId getHeldCallOnALine(int lineId){
    for(Enumeration callEnum = obsCalls.elements();callEnum.hasMoreElements();){
      ObservedCall call = (ObservedCall) callEnum.nextElement();
      if(call.isHeld() && call.getLineId() == lineId){
        return call.getHandle();
      }
    }
    return null;

  }

}
