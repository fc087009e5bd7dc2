package cip.sccp;

import cip.logger.LogLevel;

/**
 * <p>Desc: Cmgr Layer</p>
 */
public abstract class CmgrStateMachine 
{
    /**
     * States index handlers and stateNames; events index eventNames. 25 is the null event, and 20
     * is the state count.
     */
    protected int           cmgrId = 0;
    public int              state = 0;
    public int              event = 0;
    /**
     * Starts at 25, outside the valid ranges, meaning no transition has run yet.
     */
    public int              prevState = 25; // previous state
    public int              prevEvent = 25; // previous event
    private final TableDecoderB          afterInitTable = new TableDecoderB (this);
    private final ExtendedRouteTable              idleTable = new ExtendedRouteTable (this);
    private final MixingMapping            wfConnectTable = new MixingMapping (this);
    private final DigitMapping         connectWaitTable = new DigitMapping (this);
    private final TableDecoderA      resetWaitTable = new TableDecoderA (this);
    private final ToneMapping    regRejectWaitTable = new ToneMapping (this);
    private final EventMapping             wfRegisterTable   = new EventMapping (this); 
    private final TableDecoderD            connectedTable     = new TableDecoderD (this);
    private final TableDecoderC               tokenTable       = new TableDecoderC (this);
    private final SccpLayoutA    wfConKeepAliveTable = new SccpLayoutA (this);
    private final CodecMapping             lockoutTable    = new CodecMapping (this);
    private final SignalTable    tokenKeepAliveRspTable   = new SignalTable (this);
    private final StateTransitionTable   registeredTable = new StateTransitionTable (this);
    private final AlternateRouteTable wfRegAckKeepAliveRspTable = new AlternateRouteTable (this);
    private final CmgrTableB     tokenWaitTable = new CmgrTableB (this);
    private final CmgrFieldTableAlt wfRegKeepAliveRspTable = new CmgrFieldTableAlt (this);
    private final CmgrFieldTable    wfUnRegAckTable = new CmgrFieldTable (this);
    private final TableDecoderE wfUnRegAckWaitTable = new TableDecoderE (this);
    private final CmgrTableA    wfTokenAckTable = new CmgrTableA (this);
    private final DefaultRouteTable connectionMonitorTable = new DefaultRouteTable (this);

    /**
     * Indexed by state number, so the order must match stateNames. Note that the last two tables
     * appear in a different order than their field declarations; only the position in this array
     * matters.
     */
    private final FieldTable[] handlers    = {
        afterInitTable,
        idleTable,
        wfConnectTable,
        connectWaitTable,
        resetWaitTable,
        regRejectWaitTable,
        wfRegisterTable,
        connectedTable,
        tokenTable,
        wfConKeepAliveTable,
        lockoutTable,
        tokenKeepAliveRspTable,
        registeredTable,
        wfRegAckKeepAliveRspTable,
        tokenWaitTable,
        wfRegKeepAliveRspTable,
        wfUnRegAckTable,
        wfTokenAckTable,
        connectionMonitorTable,
        wfUnRegAckWaitTable

    };
    /**
     * Twenty-one names, but only indexes 0..19 pass the lookup check, so StateDIMState is never
     * looked up.
     */
    private static final String[] stateNames = {
        "AfterInit",
        "Idle",
        "WfConnect",
        "ConnectWait",
        "ResetWait",
        "RegRejectWait",
        "WfRegister",
        "Connected",
        "Token",
        "WfConKeepAliveRsp",
        "Lockout",
        "TokenKeepAliveRsp",
        "Registered",
        "WfRegAckKeepAliveRsp",
        "TokenWait",
        "WfRegKeepAliveRsp",
        "WfUnRegAck",
        "WfTokenAck",
        "ConnectionMonitor",
        "WfUnRegAckWait",
        "StateDIMState"
    };
    /**
     * Twenty-six names; index 25, EventDIMEvent, is the stop value and is rejected by the lookup.
     */
    private static final String[] eventNames = {
        "Ok",
        "Connect",
        "CntReg",
        "ConnectWait",    
        "ResetWait",
        "RegRejectWait",
        "Timeout",
        "ConAck",
        "Error",
        "SendToken",
        "RcvToken",
        "Register",
        "Disconnect",
        "Lockout",
        "UnRegNak",
        "Registered",
        "TokenWait",
        "KeepAlive",
        "UnRegister",
        "UnRegAck",
        "RegisterRejEvent",
        "TimeDateEvent",
        "StartConnectionMonitor",
        "WfUnRegAckWait",	
        "WfUnRegAckResume",
        "EventDIMEvent"
    }; 
    /**
     * The positions here must match the switch in execute4. Entry 29, WfRegisterRejFunc, has no
     * case there and so ends the loop.
     */
    private static final String[] functionNames = {
        "CleanUpDevNotify",
        "ConnectedRcvToken",
        "ConnectedRegister",
        "ConnectedSendToken",
        "ConnectedTimeout",
        "IdleConnect",
        "KeepAliveTimeout",
        "RegRejReset",
        "RegisteredError",
        "RegisteredLockout",
        "RegisteredTimeout",
        "TokenKeepAliveRspKeepAlive",
        "UnRegister",
        "WfConKeepAliveRspKeepAlive",
        "WfConnectCntReg",
        "WfConnectConAck",
        "WfConnectError",
        "WfConnectTimeout",
        "WfConnectWait",
        "WfRegAckKeepAliveRspTimeout",
        "WfRegKeepAliveRspError",
        "WfRegKeepAliveRspKeepAlive",
        "WfRegKeepAliveRspTimeout",
        "WfRegisterError",
        "WfRegisterRegistered",
        "WfUnRegAckTimeout",
        "WfUnRegAckUnRegAck",
        "TokenRegister",
        "WfTokenTimeout",
        "WfRegisterRejFunc",
        "TimeDateFunc",
        "WfUnRegAckUnRegNak",
        "ConnectionMonitor",
        "WfUnRegAckWait",
        "FuncDIMFunc"
    };
    /**
     * Activate after transition.
     */
    protected abstract void afterTransition ();
    /**
     * Find the execution handler to call.
     * @param a_state
     * @param a_event
     * @return instance
     */
    private int[] findTransition (int a_state, int a_event)
    {
        // sanity check
        if (a_state < 0 || a_state > 20 - 1)
        {
            if (LogHelper.isLoggable(LogLevel.ERROR))
                LogHelper.logger.error (
                      getClass().getName()
                    , "?"
                    , "[CmgrSm " + cmgrId + "]: State(" + a_state + ") is out of range"
                );
            return null;
        }
        
        // sanity check
        if (a_event < 0 || a_event > 25 - 1)
        {
            if (LogHelper.isLoggable(LogLevel.ERROR))
                LogHelper.logger.error (
                      getClass().getName()
                    , "?"
                    , "[CmgrSm " + cmgrId + "]: Event(" + a_event + ") is out of range"
                );
            return null;
        }

        // sanity check
        if (handlers[a_state].rowCount() == 0)
        {
            if (LogHelper.isLoggable(LogLevel.ERROR))
                LogHelper.logger.error (
                      getClass().getName()
                    , "?"
                    , "[CmgrSm " + cmgrId + "]: State: " + stateName (a_state) + " Has zero events"
                );
            return null;
        }
        
        // search for handler, assuming entries are sorted ascending
        for (int i=0;i<handlers[a_state].rowCount();i++)
        {
            final int[] current = handlers[a_state].rowAt(i);
            if (current[0] == a_event)
                return current;
            if (a_event < current[0])
                break;
        }
        return null;
    }
    
    /**
     * Retrieve an event name.
     * @param a_index
     * @return event name
     */
    public static String eventName (int a_index)
    {
        // The upper bound allows 25, the last index, so the array access stays in range.
        if (a_index < 0 || a_index > 25 || eventNames[a_index] == null)
            return "[Event Not Recognized]";
        else
            return eventNames[a_index];
    }
    
    /**
     * Retrieve a state name.
     * @param a_index
     * @return state name
     */
    public static String stateName (int a_index)
    {
        if (a_index < 0 || a_index > 20 || stateNames[a_index] == null)
            return "State Not Recognized";
        else
            return stateNames[a_index];
    }
    
    /**
     * Retrieve a function name.
     * @param a_index
     * @return function name
     */
    public static String functionName (int a_index)
    {
        // Index 34 is the final name, FuncDIMFunc.
        if (a_index < 0 || a_index > 34 || functionNames[a_index] == null)
            return "Function Not Recognized";
        else
            return functionNames[a_index];
    }
    /**
    * Function cleanUpDevNotify.
    * @return transition event (event after next)
    */
    protected abstract int cleanUpDevNotify ();
    /**
    * Function connectedRcvToken.
    * @return transition event (event after next)
    */
    protected abstract int connectedRcvToken ();
    /**
    * Function connectedRegister.
    * @return transition event (event after next)
    */
    protected abstract int connectedRegister ();
    /**
    * Function connectedSendToken.
    * @return transition event (event after next)
    */
    protected abstract int connectedSendToken ();
    /**
    * Function connectedTimeout.
    * @return transition event (event after next)
    */
    protected abstract int connectedTimeout ();
    /**
    * Function idleConnect.
    * @return transition event (event after next)
    */
    protected abstract int idleConnect ();
    /**
    * Function keepAliveTimeout.
    * @return transition event (event after next)
    */
    protected abstract int keepAliveTimeout ();
    /**
    * Function regRejReset.
    * @return transition event (event after next)
    */
    protected abstract int regRejReset ();
    /**
    * Function registeredError.
    * @return transition event (event after next)
    */
    protected abstract int registeredError ();
    /**
    * Function registeredLockout.
    * @return transition event (event after next)
    */
    protected abstract int registeredLockout ();
    /**
    * Function registeredTimeout.
    * @return transition event (event after next)
    */
    protected abstract int registeredTimeout ();
    /**
    * Function tokenKeepAliveRspKeepAlive.
    * @return transition event (event after next)
    */
    protected abstract int tokenKeepAliveRspKeepAlive ();
    /**
    * Function unRegister.
    * @return transition event (event after next)
    */
    protected abstract int unRegister ();
    /**
    * Function wfConKeepAliveRspKeepAlive.
    * @return transition event (event after next)
    */
    protected abstract int wfConKeepAliveRspKeepAlive ();
    /**
    * Function wfConnectCntReg.
    * @return transition event (event after next)
    */
    protected abstract int wfConnectCntReg ();
    /**
    * Function wfConnectConAck.
    * @return transition event (event after next)
    */
    protected abstract int wfConnectConAck ();
    /**
    * Function wfConnectError.
    * @return transition event (event after next)
    */
    protected abstract int wfConnectError ();
    /**
    * Function wfConnectTimeout.
    * @return transition event (event after next)
    */
    protected abstract int wfConnectTimeout ();
    /**
    * Function wfConnectWait.
    * @return transition event (event after next)
    */
    protected abstract int wfConnectWait ();
    /**
    * Function wfRegAckKeepAliveRspTimeout.
    * @return transition event (event after next)
    */
    protected abstract int wfRegAckKeepAliveRspTimeout ();
    /**
    * Function wfRegKeepAliveRspError.
    * @return transition event (event after next)
    */
    protected abstract int wfRegKeepAliveRspError ();
    /**
    * Function wfRegKeepAliveRspKeepAlive.
    * @return transition event (event after next)
    */
    protected abstract int wfRegKeepAliveRspKeepAlive ();
    /**
    * Function wfRegKeepAliveRspTimeout.
    * @return transition event (event after next)
    */
    protected abstract int wfRegKeepAliveRspTimeout ();
    /**
    * Function wfRegisterError.
    * @return transition event (event after next)
    */
    protected abstract int wfRegisterError ();
    /**
    * Function wfRegisterRegistered.
    * @return transition event (event after next)
    */
    protected abstract int wfRegisterRegistered ();
    /**
    * Function wfUnRegAckTimeout.
    * @return transition event (event after next)
    */
    protected abstract int wfUnRegAckTimeout ();
    /**
    * Function wfUnRegAckUnRegAck.
    * @return transition event (event after next)
    */
    protected abstract int wfUnRegAckUnRegAck ();
    /**
    * Function tokenRegister.
    * @return transition event (event after next)
    */
    protected abstract int tokenRegister ();
    /**
    * Function wfTokenTimeout.
    * @return transition event (event after next)
    */
    protected abstract int wfTokenTimeout ();
    /**
    * Function timeDateFunc.
    * @return transition event (event after next)
    */
    protected abstract int timeDateFunc ();
    /**
    * Function wfUnRegAckUnRegNak.
    * @return transition event (event after next)
    */
    protected abstract int wfUnRegAckUnRegNak ();
    /**
    * Function connectionMonitor.
    * @return transition event (event after next)
    */
    protected abstract int connectionMonitor ();
    /**
    * Function wfUnRegAckWait.
    * @return transition event (event after next)
    */
    protected abstract int wfUnRegAckWait ();

    /**
     * Execute the state machine.
     * @param a_initialEvent
     * @return false on an unhandled event
     */
    public boolean execute4 (int a_initialEvent)
    {
        // loop until null event
        int[] entry;
        // This local shadows the event field; the field records the event that drove the last
        // transition.
        int event = a_initialEvent;
        while (event != 25)
        {
            if (LogHelper.isLoggable(LogLevel.DEBUG))
                LogHelper.logger.debug (
                      getClass().getName()
                    , "?"
                    , "[CmgrSm " + cmgrId + "]: execute(" + eventName (event) + ")" 
                );
            // prevState holds the state the event arrived in, which is also the state used for the
            // lookup.
            prevState = state;
            prevEvent = this.event;
            entry = findTransition (prevState, event);
            if (entry == null)
            {
                // Unhandled events here are logged at debug level only, unlike the device recovery
                // machine, which logs them as errors.
                if (LogHelper.isLoggable(LogLevel.DEBUG))
                    LogHelper.logger.debug (
                          getClass().getName()
                        , "?"
                        , "[CmgrSm " + cmgrId + "]: Unhandled Event, CurState = " + stateName(state) 
                            + " Event = " + eventName(event) + " PrevState = " + stateName(prevState)
                    );
                return false;
            }
            // The state is updated before the function runs, so the function and afterTransition
            // see the new state.
            state = entry[1];
            this.event = event;
            if (LogHelper.isLoggable(LogLevel.DEBUG))
                LogHelper.logger.debug(
                      getClass().getName()
                    , "?"
                    , "[CmgrSm " + cmgrId + "]: Function: " + functionName(entry[2])
                );
            // The returned value is the next event, and 25 stops the loop. Function 29 and any
            // unknown index stop as well.
            switch (entry[2])
            {
                case 0:
                    event = cleanUpDevNotify ();
                    break;
                case 1:
                    event = connectedRcvToken ();
                    break;
                case 2:
                    event = connectedRegister ();
                    break;
                case 3:
                    event = connectedSendToken ();
                    break;
                case 4:
                    event = connectedTimeout ();
                    break;
                case 5:
                    event = idleConnect ();
                    break;
                case 6:
                    event = keepAliveTimeout ();
                    break;
                case 7:
                    event = regRejReset ();
                    break;
                case 8:
                    event = registeredError ();
                    break;
                case 9:
                    event = registeredLockout ();
                    break;
                case 10:
                    event = registeredTimeout ();
                    break;
                case 11:
                    event = tokenKeepAliveRspKeepAlive ();
                    break;
                case 12:
                    event = unRegister ();
                    break;
                case 13:
                    event = wfConKeepAliveRspKeepAlive ();
                    break;
                case 14:
                    event = wfConnectCntReg ();
                    break;
                case 15:
                    event = wfConnectConAck ();
                    break;
                case 16:
                    event = wfConnectError ();
                    break;
                case 17:
                    event = wfConnectTimeout ();
                    break;
                case 18:
                    event = wfConnectWait ();
                    break;
                case 19:
                    event = wfRegAckKeepAliveRspTimeout ();
                    break;
                case 20:
                    event = wfRegKeepAliveRspError ();
                    break;
                case 21:
                    event = wfRegKeepAliveRspKeepAlive ();
                    break;
                case 22:
                    event = wfRegKeepAliveRspTimeout ();
                    break;
                case 23:
                    event = wfRegisterError ();
                    break;
                case 24:
                    event = wfRegisterRegistered ();
                    break;
                case 25:
                    event = wfUnRegAckTimeout ();
                    break;
                case 26:
                    event = wfUnRegAckUnRegAck ();
                    break;
                case 27:
                    event = tokenRegister ();
                    break;
                case 28:
                    event = wfTokenTimeout ();
                    break;
                case 30:
                    event = timeDateFunc ();
                    break;
                case 31:
                    event = wfUnRegAckUnRegNak ();
                    break;
                case 32:
                    event = connectionMonitor ();
                    break;
                case 33:
                    event = wfUnRegAckWait ();
                    break;
                case 34:
                    event = 25;
                    break;
                default:
                    event = 25;
                    break;
            }
            // Runs after every handled transition, including the one that ends the loop.
            afterTransition ();
        }
        return true;
    }
}
