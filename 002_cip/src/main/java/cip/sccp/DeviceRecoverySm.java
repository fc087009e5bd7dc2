/*
 * Table-driven device recovery state machine that runs on a system thread; subclasses supply
 * runLoop, onShutdown and the numbered actions. handlers holds one RowTable per state, indexed by
 * state number, and each row is {event, next state, function index}, as PriorityCheckState shows.
 * execute3 looks up the row for the current state2 and the event, moves to the row's next state,
 * and runs the indexed action. It then loops on the event that action returns until that event is
 * 9, the no-event value. The name arrays feed only log text.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.sys.SystemThread;

/**
 * <p>Desc: Device recovery state machine</p>
 */
public abstract class DeviceRecoverySm extends SystemThread 
{
    protected int           state1 = 0;
    /**
     * Current state and index into handlers. execute3 overwrites it with the matched row's target
     * before the action runs.
     */
    public int              state2 = 0;
    /**
     * Last accepted event. It is assigned only after a row is found, so an unhandled event leaves
     * it unchanged.
     */
    public int              event = 0;
    /**
     * State at the start of the latest pass. The initial 9 is one past the last table and prints
     * as StateDIMState.
     */
    public int              prevState = 9;  // previous state
    /**
     * Value of event before the latest pass. It starts at 9, the terminator, which prints as
     * EventDIMEvent.
     */
    public int              prevEvent = 9;  // previous event
    private final OwnedTableDecoder        ownedTable     = new OwnedTableDecoder (this);
    private final SccpLayoutC             layoutC        = new SccpLayoutC (this); 
    private final PointCodeTable    pointCodeTable  = new PointCodeTable (this);
    private final DeviceRowTable          errorTable = new DeviceRowTable (this);
    private final PriorityCheckState           priorityCheck = new PriorityCheckState (this);
    private final RecoveryRowTable         timerTable       = new RecoveryRowTable (this);
    private final PointCodeTableAlt pointCodeAlt = new PointCodeTableAlt (this); 
    private final ProfileMapping     profileMapping  = new ProfileMapping (this);
    private final ChannelMapping   channelMapping    = new ChannelMapping (this);
    /**
     * Array position defines the state number: handlers[i] must hold the rows for state i.
     * Reordering this array remaps every transition target, and priorityCheck at index 4 serves
     * StateSecCheck.
     */
    private final RowTable[]   handlers    = { 
        ownedTable, 
        layoutC, 
        pointCodeTable, 
        errorTable,
        priorityCheck,
        timerTable,
        pointCodeAlt,
        profileMapping,
        channelMapping
    }; 
    /**
     * Nine real states plus StateDIMState at index 9, which has no table in handlers.
     */
    private static final String[] stateNames = {
        "AfterInit",
        "StateIdle",
        "StatePriCheck",
        "StateFindPri",
        "StateSecCheck",
        "StateFindSec",
        "StateMakePriConnection",
        "StatePriOptimize",
        "StateSecOptimize",
        "StateDIMState"
    };
    /**
     * Indexed by event number. Index 9 is the loop terminator and never reaches a table lookup.
     */
    private static final String[] eventNames = { 
        "Ok",
        "EventPriCheck",
        "EventDevNotify",
        "EventFindPri",
        "EventSecCheck",
        "EventDone",
        "EventFindSec",
        "EventPriOptimize",
        "EventSecOptimize",
        "EventDIMEvent"
    }; 
    /**
     * Indexed by a row's third column. Index 7 runs no action and ends the loop.
     */
    private static final String[] functionNames = { 
        "CheckPrimary",
        "CheckSecondary",
        "DevRecDone",
        "FindPrimary",
        "FindSecondary",
        "OptimizePrimary",
        "OptimizeSecondary",
        "FuncDIMFunc"
    };

    @Override
    public abstract void runLoop ();

    @Override
    public abstract void onShutdown ();
    /**
     * Construct a new instance.
     */
    protected DeviceRecoverySm ()
    {
        super (null, "Device Recovery");
    }
    /**
     * Find the execution handler to call.
     * @param a_state
     * @param a_event
     * @return instance
     */
    private int[] findTransition (int a_state, int a_event)
    {
        // sanity check
        if (a_state < 0 || a_state > 9 - 1)
        {
            // Valid states are 0 to 8 because handlers has nine tables, so 9 (StateDIMState) is
            // rejected here.
            if (LogHelper.isLoggable(LogLevel.ERROR))
                LogHelper.logger.error (
                      getClass().getName()
                    , "?"
                    , "[DevRecSm]: State(" + a_state + ") is out of range"
                );
            return null;
        }
        
        // sanity check
        if (a_event < 0 || a_event > 9 - 1)
        {
            // Valid events are 0 to 8. Event 9 ends execute3's loop before this method is called.
            if (LogHelper.isLoggable(LogLevel.ERROR))
                LogHelper.logger.error (
                      getClass().getName()
                    , "?"
                    , "[DevRecSm]: Event(" + a_event + ") is out of range"
                );
            return null;
        }

        // sanity check
        if (handlers[a_state].rowCount() == 0)
        {
            // A state with no rows can never advance. Returning null makes execute3 return false.
            if (LogHelper.isLoggable(LogLevel.ERROR))
                LogHelper.logger.error (
                      getClass().getName()
                    , "?"
                    , "[DevRecSm]: State: " + stateName (a_state) + " Has zero events"
                );
            return null;
        }
        
        // search for handler, assuming entries are sorted ascending
        for (int i=0;i<handlers[a_state].rowCount();i++)
        {
            // Rows must be sorted by event, ascending. The scan stops at the first row whose event
            // exceeds the one sought, so for rows {6,..},{7,..} and event 5 it stops at once and
            // returns null.
            final int[] current = handlers[a_state].row(i);
            if (current[0] == a_event)
                return current;
            if (a_event < current[0])
                break;
        }
        // No row matches this event in this state.
        return null;
    }
    
    /**
     * Retrieve an event name.
     * @param a_index
     * @return event name
     */
    public String eventName (int a_index)
    {
        // The bound admits 9 because there are ten names. For 10 or more the first tests
        // short-circuit, so the array is never indexed out of range.
        if (a_index < 0 || a_index > 9 || eventNames[a_index] == null)
            return "[Event Not Recognized]";
        else
            return eventNames[a_index];
    }
    
    /**
     * Retrieve a state name.
     * @param a_index
     * @return state name
     */
    public String stateName (int a_index)
    {
        // Same scheme as eventName: indices 0 to 9, with StateDIMState last.
        if (a_index < 0 || a_index > 9 || stateNames[a_index] == null)
            return "State Not Recognized";
        else
            return stateNames[a_index];
    }
    
    /**
     * Retrieve a function name.
     * @param a_index
     * @return function name
     */
    public String functionName (int a_index)
    {
        // There are eight names, so only 0 to 7 are accepted and anything else yields the fallback
        // text.
        if (a_index < 0 || a_index > 7 || functionNames[a_index] == null)
            return "Function Not Recognized";
        else
            return functionNames[a_index];
    }
    /**
    * Activate function CheckPrimary.
    */
    protected abstract int checkPrimary ();
    /**
    * Activate function CheckSecondary.
    */
    protected abstract int checkSecondary ();
    /**
    * Activate function DevRecDone.
    */
    protected abstract int checkReset ();
    /**
    * Activate function FindPrimary.
    */
    protected abstract int findPrimaryState ();
    /**
    * Activate function FindSecondary.
    */
    protected abstract int findSecondaryState ();
    /**
    * Activate function OptimizePrimary.
    */
    protected abstract int optimizePrimary ();
    /**
    * Activate function OptimizeSecondary.
    */
    protected abstract int optimizeSecondary ();

    /**
     * Execute this state machine.
     * @param a_initialEvent
     * @return false on an unhandled event
     */
    public boolean execute3 (int a_initialEvent)
    {
        // loop until null event
        int[] entry;
        int event = a_initialEvent;
        // The run ends with true when an action returns 9, and also on function index 7 or any
        // index the switch does not list.
        while (event != 9)
        {
            if (LogHelper.isLoggable(LogLevel.DEBUG))
                LogHelper.logger.debug (
                    getClass().getName(), 
                    "?", 
                    "[DevRecSm]: execute(" + eventName (event) + ")" 
                );
            // The lookup uses prevState, and both fields keep the values from before this pass.
            // Example: state2 = 4 and event 6 match row {6,5,4}, so state2 becomes 5 and
            // findSecondaryState's return value is the next event.
            prevState = state2;
            prevEvent = this.event;
            entry = findTransition (prevState, event);
            // The state stays as it was and the caller gets false. Transitions already made
            // earlier in this run are not undone.
            if (entry == null)
            {
                if (LogHelper.isLoggable(LogLevel.ERROR))
                    LogHelper.logger.error (
                        getClass().getName(), 
                        "?", 
                        "[DevRecSm]: Unhandled Event, State = " + stateName(state2) + " Event = " + eventName(event)
                    );
                return false;
            }
            // The state is switched before the action runs, so state2 already holds the target
            // inside the action.
            state2 = entry[1];
            this.event = event;
            if (LogHelper.isLoggable(LogLevel.INFO))
                LogHelper.logger.info(
                    getClass().getName(),
                    "?",
                    "[DevRecSm]: Function: " + functionName(entry[2])
                );
            // Dispatch on the row's function index. Each action returns the next event, which is
            // fed back into the loop.
            switch (entry[2])
            {
                case 0:
                    event = checkPrimary ();
                    break;
                case 1:
                    event = checkSecondary ();
                    break;
                case 2:
                    event = checkReset ();
                    break;
                case 3:
                    event = findPrimaryState ();
                    break;
                case 4:
                    event = findSecondaryState ();
                    break;
                case 5:
                    event = optimizePrimary ();
                    break;
                case 6:
                    event = optimizeSecondary ();
                    break;
                // Index 7 (FuncDIMFunc) and unknown indices perform no action and stop the loop.
                case 7:
                    event = 9;
                    break;
                default:
                    event = 9;
                    break;
            }
        }
        // Reached only when the event becomes 9.
        return true;
    }
}
