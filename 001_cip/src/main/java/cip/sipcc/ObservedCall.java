/*
 * Tracks one observed call: its identity (line id, call id, a handle built from both, and a global
 * id), its direction, its attribute and flags, and its current and previous state. The state is a
 * shared StateProcessor singleton from StateHandler. updateState turns an integer code into a
 * processor through StateHandler.map_state, records the old state, and then lets the new processor
 * act on this call. The is... predicates classify the current state so that ObservedCallList can
 * search and filter calls by phase.
 */
package cip.sipcc;

import callagent.CallAgentId;
import callagent.CallId;
import callagent.CallType;
import callagent.IndexedRecord;
import cip.logger.LogLevel;

public class ObservedCall {

  private StateProcessor state;
  /**
   * Set from state just before each change in updateState; refreshState leaves it alone.
   */
  private StateProcessor prevState;

  private int lineId;
  private int callId;
  private CallAgentId handle;
  private CallType type;
  private CallId globalCallId;
  private int callAttr;

  public static final int CALL_ATTR_NORMAL       = 0;
  public static final int CALL_ATTR_XFER_CONSULT = 1;
  public static final int CALL_ATTR_CONF_CONSULT = 2;
  public static final int CALL_ATTR_BARGING      = 3;
  public static final int CALL_ATTR_ICOM         = 4;

  /**
   * Codes that updateCallType accepts: NONE 0, INCOMING 1, OUTGOING 2, FORWARD 3.
   */
  public static final int CALL_TYPE_NONE     = 0;
  public static final int CALL_TYPE_INCOMING = CALL_TYPE_NONE + 1;
  public static final int CALL_TYPE_OUTGOING = CALL_TYPE_INCOMING + 1;
  public static final int CALL_TYPE_FORWARD  = CALL_TYPE_OUTGOING + 1;

  public ObservedCall(int lineId, int callId, CallType type, int callAttr, CallId globalCallId){
    // A new call starts ONHOOK with prevState the same, so isIdle is true and isActive false until
    // the first updateState.
    prevState = state = StateHandler.ONHOOK;
    this.lineId = lineId;
    this.callId = callId;
    // ObservedCallList finds calls by handle.intValue() as well as by the callId given to put, so
    // lookups through this handle depend on how IndexedRecord encodes the two ids.
    handle = new IndexedRecord(lineId, callId);
    this.type = type;
    this.callAttr = callAttr;
    this.globalCallId = globalCallId;
    isPrivate = false;
  }

  final int getLineId(){
    return lineId;
  }

  final int getCallId(){
    return callId;
  }

  final CallAgentId getHandle(){
    return handle;
  }

  final CallType getCallType(){
    return type;
  }

  final CallId getGlobalId(){
    return globalCallId;
  }

  final void setGlobalId(CallId globalCallId){
    this.globalCallId = globalCallId;
  }

  final void setCallType(CallType type){
    this.type = type;
  }
  
  /**
   * Codes other than 1, 2 and 3, including CALL_TYPE_NONE, leave the current type unchanged.
   */
  final void updateCallType(int callType){
    if(callType == CALL_TYPE_INCOMING) this.type = CallType.INBOUND;
    else if(callType == CALL_TYPE_OUTGOING) this.type = CallType.OUTBOUND;
    else if(callType == CALL_TYPE_FORWARD) this.type = CallType.FORWARD;    
  }

  private boolean isPrivate = false;

  final void setPrivacy(boolean isPrivate){
    this.isPrivate = isPrivate;
  }

  final boolean isPrivate(){
    return isPrivate;
  }

  final int getCallAttr(){
    return callAttr;
  }

  final void setCallAttr(int callAttr){
    this.callAttr = callAttr;
  }

  final StateProcessor getState(){
    return state;
  }

  /**
   * Anything not listed counts as active, including IGNORE, which map_state returns for unknown
   * codes; for example BUSY, PROCEEDING, ERROR and WHISPER all make this true.
   */
  final boolean isActive(){
    if(state.equals(StateHandler.ONHOOK) ||
       state.equals(StateHandler.HOLD) ||
       state.equals(StateHandler.RINGIN) ||
       state.equals(StateHandler.HOLDREVERTED) ||
       state.equals(StateHandler.REMINUSE))
      return false;
    return true;
  }

  /**
   * REMINUSE counts as idle alongside ONHOOK, so ObservedCallList.isIdle treats such calls as
   * free.
   */
  final boolean isIdle(){
    if(state.equals(StateHandler.REMINUSE) ||
       state.equals(StateHandler.ONHOOK))
      return true;
    else
      return false;
  }

  final boolean isConnected(){
    if(state.equals(StateHandler.CONNECTED) ||
       state.equals(StateHandler.CONFD))
      return true;
    else
      return false;
  }

  final boolean isOffHook(){
    if(state.equals(StateHandler.OFFHOOK))
      return true;
    else
      return false;
  }

  final boolean isHeld(){
    if(state.equals(StateHandler.HOLD))
      return true;
    else
      return false;
  }

  final boolean isReverting(){
    if(state.equals(StateHandler.HOLDREVERTED))
      return true;
    else
      return false;    
  }

  final boolean isRingin(){
    if(state.equals(StateHandler.RINGIN))
      return true;
    else
      return false;
  }

  final boolean isWhispering(){
    if(state.equals(StateHandler.WHISPER))
      return true;
    else
      return false;
  }
  
  /**
   * ObservedCallList uses this set to decide when speed dial and messages are ignored; ERROR is
   * included with the states of a call still being set up.
   */
  final boolean isInFormingState(){
    if(state.equals(StateHandler.BUSY) ||
       state.equals(StateHandler.RINGOUT) ||
       state.equals(StateHandler.PROCEEDING) ||
       state.equals(StateHandler.ERROR))
      return true;
    return false;
  }

  private boolean dialing = false;
  final void setDialing(boolean dialing){
    this.dialing = dialing;
  }

  final boolean isDialing(){
    return dialing;
  }

  private boolean proceeded = false;
  final void setProceeded(boolean proceeded){
    this.proceeded = proceeded;
  }

  final boolean isProceeded(){
    return proceeded;
  }

  private int listenIp = 0;
  final int getMcastListenIp(){
    return listenIp;
  }

  final void setMcastListenIp(int listenIp){
    this.listenIp = listenIp;
  }


  /**
   * Worked cases: code 7 returns before mapping, so neither state nor prevState moves; HOLD
   * followed by code 6 is also dropped, so the hold processor does not run twice; HOLD followed by
   * code 5 sets prevState to HOLD and state to CONNECTED, then runs CONNECTED.process. Codes
   * outside 0 to 15 map to IGNORE and are applied, unlike 7. The return is always 0.
   */
  int updateState(int newState){
    if(newState == 7) //IGNORE state
      return 0;
    StateProcessor nextState = StateHandler.map_state(newState);

    if(state.equals(StateHandler.HOLD) && nextState.equals(StateHandler.HOLD))
      return 0;
    this.prevState = state;
    this.state = nextState;
    // Runs only after both fields are updated, so the processor sees the new state through
    // getState.
    state.process(this);
    return 0;
  }

  /**
   * Reruns the current processor without any transition; state and prevState stay as they are.
   */
  int refreshState(){
    if(SipccLog.isLoggable(LogLevel.DEBUG))
      SipccLog.logger.log(getClass().getName(), " ", "refreshState(): state=" + state);
    state.process(this);
    return 0; 
  }
}
