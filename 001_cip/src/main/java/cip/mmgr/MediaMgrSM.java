/*
 * Table-driven state machine with four working states (on hook, handset, headset and speaker),
 * each backed by a transition table, plus one abstract handler per transition function that a
 * subclass supplies. execute looks up the row for the current state and event, stores the new
 * state and then calls the handler. The handler's return value is the next event to run, and the
 * chain continues until a handler yields EventDIMEvent or an event finds no row. postEvent and
 * setState both feed execute, which is synchronized, so one instance runs only one event chain at
 * a time.
 */
package cip.mmgr;

import cip.logger.LogLevel;

abstract public class MediaMgrSM {
	public MediaMgrSM() {
		stateOnHook = new MediaMgrSM$StateOnHook();
		stateHandsetOffHook = new MediaMgrSM$StateHandsetOffHook();
		stateHeadsetOffHook = new MediaMgrSM$StateHeadsetOffHook();
		stateSpeakerOffHook = new MediaMgrSM$StateSpeakerOffHook();
		// The lookup indexes this array by state id, so its element order must match the State*
		// values 0 to 3.
		stateTables = new MediaMgrSM$StateTable[] { stateOnHook, stateHandsetOffHook, stateHeadsetOffHook, stateSpeakerOffHook};
	}

	/**
	 * State ids double as indexes into stateTables and stateNames, and the second column of every
	 * row holds one of them.
	 */
	public static final int StateOnHookState = 0;
	public static final int StateHandsetOffHookState = 1;
	public static final int StateHeadsetOffHookState = 2;
	public static final int StateSpeakerOffHookState = 3;
	/**
	 * StateDIMState has a name but no table, because stateTables holds four entries. A state of 4
	 * is rejected by the lookup as out of range, and no row targets it.
	 */
	public static final int StateDIMState = 4;
	/**
	 * Event ids fill the first column of every row and set the sort order the rows must follow;
	 * they also index eventNames.
	 */
	public static final int EventBrightEvent = 0;
	public static final int EventCameraEvent = 1;
	public static final int EventEndcallEvent = 2;
	public static final int EventStartcallEvent = 3;
	public static final int EventHeadsetEvent = 4;
	public static final int EventMuteEvent = 5;
	public static final int EventOffHookEvent = 6;
	public static final int EventOnHookEvent = 7;
	public static final int EventPanEvent = 8;
	public static final int EventSpeakerEvent = 9;
	public static final int EventTimeoutEvent = 10;
	public static final int EventVolDownEvent = 11;
	public static final int EventVolUpEvent = 12;
	public static final int EventZoomEvent = 13;
	public static final int EventDirectHandsetEvent = 14;
	public static final int EventDirectHeadsetEvent = 15;
	public static final int EventDirectSpeakerEvent = 16;
	public static final int EventGotRingerAccessEvent = 17;
	public static final int EventLostRingerAccessEvent = 18;
	public static final int EventAppGotFocusEvent = 19;
	public static final int EventAppLostFocusEvent = 20;
	public static final int EventServicesTxStartEvent = 21;
	public static final int EventServicesTxStopEvent = 22;
	public static final int EventServicesRxStartEvent = 23;
	public static final int EventServicesRxStopEvent = 24;
	public static final int EventICMPUnreachableEvent = 25;
	public static final int EventDSPStartedEvent = 26;
	public static final int EventSetSpeakerModeEvent = 27;
	public static final int EventSpeakerPathChangedEvent = 28;
	public static final int EventMicPathChangedEvent = 29;
	public static final int EventSetSpeakerModeOffEvent = 30;
	/**
	 * EventDIMEvent ends the dispatch loop in execute. It also sits outside the lookup's accepted
	 * range (the check is event >= MAX_EVENTS with MAX_EVENTS at 31), so it can never match a row.
	 */
	public static final int EventDIMEvent = 31;
	/**
	 * Function ids fill the third column of a row and are the case labels in execute's switch.
	 * Each value also indexes functionNames, so a new id needs a name at the same position as well
	 * as a case.
	 */
	public static final int GotRingerAccessFunc = 0;
	public static final int HandsetAppGotFocusFunc = 1;
	public static final int HandsetAppLostFocusFunc = 2;
	public static final int HandsetOffHookBrightFunc = 3;
	public static final int HandsetOffHookCameraFunc = 4;
	public static final int HandsetOffHookDSPStartedFunc = 5;
	public static final int HandsetOffHookEndcallFunc = 6;
	public static final int HandsetOffHookHeadsetFunc = 7;
	public static final int HandsetOffHookIcmpUnreachFunc = 8;
	public static final int HandsetOffHookMuteFunc = 9;
	public static final int HandsetOffHookOnHookFunc = 10;
	public static final int HandsetOffHookPanFunc = 11;
	public static final int HandsetOffHookSpeakerFunc = 12;
	public static final int HandsetOffHookSrvRxStartFunc = 13;
	public static final int HandsetOffHookSrvRxStopFunc = 14;
	public static final int HandsetOffHookSrvTxStartFunc = 15;
	public static final int HandsetOffHookSrvTxStopFunc = 16;
	public static final int HandsetOffHookStartcallFunc = 17;
	public static final int HandsetOffHookTimeoutFunc = 18;
	public static final int HandsetOffHookVolDownFunc = 19;
	public static final int HandsetOffHookVolUpFunc = 20;
	public static final int HandsetOffHookZoomFunc = 21;
	public static final int HeadsetAppGotFocusFunc = 22;
	public static final int HeadsetAppLostFocusFunc = 23;
	public static final int HeadsetOffHookBrightFunc = 24;
	public static final int HeadsetOffHookCameraFunc = 25;
	public static final int HeadsetOffHookDSPStartedFunc = 26;
	public static final int HeadsetOffHookEndcallFunc = 27;
	public static final int HeadsetOffHookHeadsetFunc = 28;
	public static final int HeadsetOffHookIcmpUnreachFunc = 29;
	public static final int HeadsetOffHookMuteFunc = 30;
	public static final int HeadsetOffHookOffHookFunc = 31;
	public static final int HeadsetOffHookPanFunc = 32;
	public static final int HeadsetOffHookSpeakerFunc = 33;
	public static final int HeadsetOffHookSrvRxStartFunc = 34;
	public static final int HeadsetOffHookSrvRxStopFunc = 35;
	public static final int HeadsetOffHookSrvTxStartFunc = 36;
	public static final int HeadsetOffHookSrvTxStopFunc = 37;
	public static final int HeadsetOffHookStartcallFunc = 38;
	public static final int HeadsetOffHookTimeoutFunc = 39;
	public static final int HeadsetOffHookVolDownFunc = 40;
	public static final int HeadsetOffHookVolUpFunc = 41;
	public static final int HeadsetOffHookZoomFunc = 42;
	public static final int LostRingerAccessFunc = 43;
	public static final int OnHookDirectHandsetFunc = 44;
	public static final int OnHookDirectHeadsetFunc = 45;
	public static final int OnHookDirectSpeakerFunc = 46;
	public static final int OnHookHeadsetFunc = 47;
	public static final int OnHookIcmpUnreachFunc = 48;
	public static final int OnHookOffHookFunc = 49;
	public static final int OnHookOnHookFunc = 50;
	public static final int OnHookServicesRxStartFunc = 51;
	public static final int OnHookServicesTxStartFunc = 52;
	public static final int OnHookSetSpeakerModeFunc = 53;
	public static final int OnHookSpeakerFunc = 54;
	public static final int OnHookStartcallFunc = 55;
	public static final int OnHookTimeoutFunc = 56;
	public static final int OnHookVolDownFunc = 57;
	public static final int OnHookVolUpFunc = 58;
	public static final int SpeakerAppGotFocusFunc = 59;
	public static final int SpeakerAppLostFocusFunc = 60;
	public static final int SpeakerOffDirectHeadsetFunc = 61;
	public static final int SpeakerOffHookBrightFunc = 62;
	public static final int SpeakerOffHookCameraFunc = 63;
	public static final int SpeakerOffHookDSPStartedFunc = 64;
	public static final int SpeakerOffHookEndcallFunc = 65;
	public static final int SpeakerOffHookHeadsetFunc = 66;
	public static final int SpeakerOffHookIcmpUnreachFunc = 67;
	public static final int SpeakerOffHookModeOffFunc = 68;
	public static final int SpeakerOffHookMuteFunc = 69;
	public static final int SpeakerOffHookNewAudioPathFunc = 70;
	public static final int SpeakerOffHookOffHookFunc = 71;
	public static final int SpeakerOffHookOnHookFunc = 72;
	public static final int SpeakerOffHookPanFunc = 73;
	public static final int SpeakerOffHookSpeakerFunc = 74;
	public static final int SpeakerOffHookSrvRxStartFunc = 75;
	public static final int SpeakerOffHookSrvRxStopFunc = 76;
	public static final int SpeakerOffHookSrvTxStartFunc = 77;
	public static final int SpeakerOffHookSrvTxStopFunc = 78;
	public static final int SpeakerOffHookStartcallFunc = 79;
	public static final int SpeakerOffHookTimeoutFunc = 80;
	public static final int SpeakerOffHookVolDownFunc = 81;
	public static final int SpeakerOffHookVolUpFunc = 82;
	public static final int SpeakerOffHookZoomFunc = 83;
	/**
	 * FuncDIMFunc has a case that ends the chain without calling a handler; no row in the four
	 * state tables uses it.
	 */
	public static final int FuncDIMFunc = 84;
	/**
	 * Current state id. It starts at 0 (on hook) and is replaced by a row's next state before that
	 * row's handler runs, so handlers read the state being entered.
	 */
	public int state = 0;
	/**
	 * Event that caused the most recent transition; like state, it changes only when a row is
	 * found.
	 */
	public int event = 0;
	/**
	 * Copied from state at the top of each loop pass in execute, even a pass that finds no row, so
	 * the starting value is overwritten on the first pass.
	 */
	public int previousState = 31;
	/**
	 * Copied from event at the top of each loop pass, so while a handler runs it holds the event
	 * of the transition before the current one.
	 */
	public int previousEvent = 31;
	/**
	 * Typed references to each table. Only stateTables is read by the lookup.
	 */
	private MediaMgrSM$StateOnHook stateOnHook;
	private MediaMgrSM$StateHandsetOffHook stateHandsetOffHook;
	private MediaMgrSM$StateHeadsetOffHook stateHeadsetOffHook;
	private MediaMgrSM$StateSpeakerOffHook stateSpeakerOffHook;
	private MediaMgrSM$StateTable[] stateTables;

	/**
	 * Returns the row for a state and event, or null when either id is out of range, the state's
	 * table is empty or no row matches. Example: state 3 (speaker) with event 2 (Endcall) skips
	 * Bright (0) and Camera (1) and then matches {2, 0, 65}, so execute moves to on hook and calls
	 * speakerOffHookEndcall.
	 */
	private final int[] getStateTableEntry(int state, int event) {
		// The state bound comes from the array length, not from MAX_STATES, so StateDIMState (4)
		// fails here.
		if(state < 0 || state >= stateTables.length) {
			if(TraceDefaults.checkLevel(LogLevel.WARN)) TraceDefaults.traceInterface.d(getClass().getName(), "?", "[MediaMgrSM]: State(" + state + ") is out of range");
			return null;
		}
		// Valid events are 0 to 30. Event 31 (EventDIMEvent) and negative ids are logged and get
		// null.
		if(event < 0 || event >= MAX_EVENTS) {
			if(TraceDefaults.checkLevel(LogLevel.WARN)) TraceDefaults.traceInterface.d(getClass().getName(), "?", "[MediaMgrSM]: Event(" + event + ") is out of range");
			return null;
		}
		MediaMgrSM$StateTable stateTable = stateTables[state];
		// An empty table is logged separately from a missing row, though both give null.
		if (stateTable.getTransitionCount() == 0) {
			if(TraceDefaults.checkLevel(LogLevel.WARN)) TraceDefaults.traceInterface.d(getClass().getName(), "?", "[MediaMgrSM]: State: " + getStateName(state) + " Has zero events");
			return null;
		}
		// Linear scan in row order. The largest table, the speaker one, has 27 rows.
		for(int i = 0; i < stateTable.getTransitionCount(); i++) {
			int[] transition = stateTable.getTransition(i);
			if (transition[0] == event) {
				return transition;
			} else if(event < transition[0]) { // events table must be in strict numbered order
				return null;
			}
		}
		// Reached only when the event is larger than every row's id, such as SetSpeakerModeOff
		// (30) in the on-hook state, whose last row is SetSpeakerMode (27).
		return null;
	}
	/**
	 * Accepts 0 to MAX_EVENTS inclusive, which is 0 to 31 and covers all 32 names. EventDIMEvent
	 * therefore has a printable name even though the lookup rejects it, and any other id gets the
	 * placeholder.
	 */
	public String getEventName(int i) {
		return (i >= 0 && i <= MAX_EVENTS && eventNames[i] != null) ?eventNames[i] : "[Event Not Recognized]";
	}
	/**
	 * Uses the same inclusive bound with MAX_STATES (4), so all five state names, StateDIMState
	 * included, can be printed.
	 */
	public String getStateName(int i) {
		return (i >= 0 && i <= MAX_STATES && stateNames[i] != null) ?stateNames[i] : "State Not Recognized";
	}
	/**
	 * Ids 0 to 84 map to names in Func-constant order, and the placeholder covers any other value
	 * found in a row's third column.
	 */
	public String getFunctionName(int i) {
		return (i >= 0 && i <= MAX_FUNCTIONS && functionNames[i] != null) ?functionNames[i] : "Function Not Recognized";
	}
	/**
	 * Used only for name lookup; the transition lookup bounds states by stateTables.length
	 * instead.
	 */
	private static final int MAX_STATES = 4;
	private final static String[] stateNames= {
		"StateOnHook", "StateHandsetOffHook", "StateHeadsetOffHook", "StateSpeakerOffHook", "StateDIMState", 
	};
	/**
	 * Serves as the exclusive bound for transition lookups and the inclusive bound for event
	 * names.
	 */
	private static final int MAX_EVENTS = 31;
	private final static String[] eventNames= {
		"EventBright", "EventCamera", "EventEndcall", "EventStartcall", "EventHeadset", "EventMute", "EventOffHook", "EventOnHook", "EventPan", "EventSpeaker", "EventTimeout", "EventVolDown", "EventVolUp", "EventZoom", "EventDirectHandset", "EventDirectHeadset", "EventDirectSpeaker", "EventGotRingerAccess", "EventLostRingerAccess", "EventAppGotFocus", "EventAppLostFocus", "EventServicesTxStart", "EventServicesTxStop", "EventServicesRxStart", "EventServicesRxStop", "EventICMPUnreachable", "EventDSPStarted", "EventSetSpeakerMode", "EventSpeakerPathChanged", "EventMicPathChanged", "EventSetSpeakerModeOff", "EventDIMEvent", 
	};
	private static final int MAX_FUNCTIONS = 84;
	private final static String[] functionNames= {
		"GotRingerAccess", "HandsetAppGotFocus", "HandsetAppLostFocus", "HandsetOffHookBright", "HandsetOffHookCamera", "HandsetOffHookDSPStarted", "HandsetOffHookEndcall", "HandsetOffHookHeadset", "HandsetOffHookIcmpUnreach", "HandsetOffHookMute", "HandsetOffHookOnHook", "HandsetOffHookPan", "HandsetOffHookSpeaker", "HandsetOffHookSrvRxStart", "HandsetOffHookSrvRxStop", "HandsetOffHookSrvTxStart", "HandsetOffHookSrvTxStop", "HandsetOffHookStartcall", "HandsetOffHookTimeout", "HandsetOffHookVolDown", "HandsetOffHookVolUp", "HandsetOffHookZoom", "HeadsetAppGotFocus", "HeadsetAppLostFocus", "HeadsetOffHookBright", "HeadsetOffHookCamera", "HeadsetOffHookDSPStarted", "HeadsetOffHookEndcall", "HeadsetOffHookHeadset", "HeadsetOffHookIcmpUnreach", "HeadsetOffHookMute", "HeadsetOffHookOffHook", "HeadsetOffHookPan", "HeadsetOffHookSpeaker", "HeadsetOffHookSrvRxStart", "HeadsetOffHookSrvRxStop", "HeadsetOffHookSrvTxStart", "HeadsetOffHookSrvTxStop", "HeadsetOffHookStartcall", "HeadsetOffHookTimeout", "HeadsetOffHookVolDown", "HeadsetOffHookVolUp", "HeadsetOffHookZoom", "LostRingerAccess", "OnHookDirectHandset", "OnHookDirectHeadset", "OnHookDirectSpeaker", "OnHookHeadset", "OnHookIcmpUnreach", "OnHookOffHook", "OnHookOnHook", "OnHookServicesRxStart", "OnHookServicesTxStart", "OnHookSetSpeakerMode", "OnHookSpeaker", "OnHookStartcall", "OnHookTimeout", "OnHookVolDown", "OnHookVolUp", "SpeakerAppGotFocus", "SpeakerAppLostFocus", "SpeakerOffDirectHeadset", "SpeakerOffHookBright", "SpeakerOffHookCamera", "SpeakerOffHookDSPStarted", "SpeakerOffHookEndcall", "SpeakerOffHookHeadset", "SpeakerOffHookIcmpUnreach", "SpeakerOffHookModeOff", "SpeakerOffHookMute", "SpeakerOffHookNewAudioPath", "SpeakerOffHookOffHook", "SpeakerOffHookOnHook", "SpeakerOffHookPan", "SpeakerOffHookSpeaker", "SpeakerOffHookSrvRxStart", "SpeakerOffHookSrvRxStop", "SpeakerOffHookSrvTxStart", "SpeakerOffHookSrvTxStop", "SpeakerOffHookStartcall", "SpeakerOffHookTimeout", "SpeakerOffHookVolDown", "SpeakerOffHookVolUp", "SpeakerOffHookZoom", "FuncDIMFunc", 
	};

	/** Runs an event (one of the Event* ids) through the machine. */
	public void postEvent(int postedEvent) {
		// The boolean result of execute is dropped here, so a caller cannot tell an unhandled
		// event from a handled one.
		execute(postedEvent);
	}

	/** Same as postEvent; the reservation and stream listeners use this name. */
	public void setState(int postedEvent) {
		// The parameter is an event id, not a state id; passing a State* constant runs whichever
		// event has that number, for example 1 runs EventCameraEvent.
		execute(postedEvent);
	}

	/**
	 * Returns true when the chain ends on EventDIMEvent and false when an event has no row. In the
	 * false case every transition made earlier in the same chain stays in effect. Example: in
	 * state 0, execute(6) matches the on-hook row {6, 1, 49}, moves to state 1 and calls
	 * onHookOffHook(). If that returns 31 the loop exits with true; if it returns 5 (Mute), the
	 * loop looks that event up in the handset table.
	 */
	public synchronized boolean execute(int executeEvent) {
		int currentEvent = executeEvent;
		// The loop stops only on EventDIMEvent or an unhandled event, so a handler chain that
		// keeps returning handled events keeps it running. Posting 31 directly returns true
		// without changing any field.
		while(currentEvent != EventDIMEvent){
			// The trace string, with its name lookup, is built only when INFO tracing is enabled.
			if(TraceDefaults.checkLevel(LogLevel.INFO)) TraceDefaults.traceInterface.b(getClass().getName(), "?", "[MediaMgrSM]: execute(" + getEventName(currentEvent) + ")");
			// Both snapshots are taken before the lookup, so a failed lookup still overwrites them
			// and leaves previousState equal to state.
			previousState = state;
			previousEvent = event;
			int[] transition = getStateTableEntry(previousState, currentEvent); // look for a recognized transition for this state/event pair
			if (transition != null) {
				// The new state is stored before the handler runs. The handler sees the target
				// state in state and the state it came from in previousState, and any event it
				// returns is looked up from the target state.
				state = transition[1];
				event = currentEvent;
				if(TraceDefaults.checkLevel(LogLevel.INFO)) TraceDefaults.traceInterface.b(getClass().getName(), "?", "[MediaMgrSM]: Function: " + getFunctionName(transition[2])); 
				// Dispatches on the row's function id. Each case stores the handler's return value
				// as the next event, so a handler must return an Event* id or EventDIMEvent.
				switch(transition[2]) {
					case GotRingerAccessFunc: currentEvent =  gotRingerAccess(); break;
					case HandsetAppGotFocusFunc: currentEvent =  handsetAppGotFocus(); break;
					case HandsetAppLostFocusFunc: currentEvent =  handsetAppLostFocus(); break;
					case HandsetOffHookBrightFunc: currentEvent =  handsetOffHookBright(); break;
					case HandsetOffHookCameraFunc: currentEvent =  handsetOffHookCamera(); break;
					case HandsetOffHookDSPStartedFunc: currentEvent =  handsetOffHookDSPStarted(); break;
					case HandsetOffHookEndcallFunc: currentEvent =  handsetOffHookEndcall(); break;
					case HandsetOffHookHeadsetFunc: currentEvent =  handsetOffHookHeadset(); break;
					case HandsetOffHookIcmpUnreachFunc: currentEvent =  handsetOffHookIcmpUnreach(); break;
					case HandsetOffHookMuteFunc: currentEvent =  handsetOffHookMute(); break;
					case HandsetOffHookOnHookFunc: currentEvent =  handsetOffHookOnHook(); break;
					case HandsetOffHookPanFunc: currentEvent =  handsetOffHookPan(); break;
					case HandsetOffHookSpeakerFunc: currentEvent =  handsetOffHookSpeaker(); break;
					case HandsetOffHookSrvRxStartFunc: currentEvent =  handsetOffHookSrvRxStart(); break;
					case HandsetOffHookSrvRxStopFunc: currentEvent =  handsetOffHookSrvRxStop(); break;
					case HandsetOffHookSrvTxStartFunc: currentEvent =  handsetOffHookSrvTxStart(); break;
					case HandsetOffHookSrvTxStopFunc: currentEvent =  handsetOffHookSrvTxStop(); break;
					case HandsetOffHookStartcallFunc: currentEvent =  handsetOffHookStartcall(); break;
					case HandsetOffHookTimeoutFunc: currentEvent =  handsetOffHookTimeout(); break;
					case HandsetOffHookVolDownFunc: currentEvent =  handsetOffHookVolDown(); break;
					case HandsetOffHookVolUpFunc: currentEvent =  handsetOffHookVolUp(); break;
					case HandsetOffHookZoomFunc: currentEvent =  handsetOffHookZoom(); break;
					case HeadsetAppGotFocusFunc: currentEvent =  headsetAppGotFocus(); break;
					case HeadsetAppLostFocusFunc: currentEvent =  headsetAppLostFocus(); break;
					case HeadsetOffHookBrightFunc: currentEvent =  headsetOffHookBright(); break;
					case HeadsetOffHookCameraFunc: currentEvent =  headsetOffHookCamera(); break;
					case HeadsetOffHookDSPStartedFunc: currentEvent =  headsetOffHookDSPStarted(); break;
					case HeadsetOffHookEndcallFunc: currentEvent =  headsetOffHookEndcall(); break;
					case HeadsetOffHookHeadsetFunc: currentEvent =  headsetOffHookHeadset(); break;
					case HeadsetOffHookIcmpUnreachFunc: currentEvent =  headsetOffHookIcmpUnreach(); break;
					case HeadsetOffHookMuteFunc: currentEvent =  headsetOffHookMute(); break;
					case HeadsetOffHookOffHookFunc: currentEvent =  headsetOffHookOffHook(); break;
					case HeadsetOffHookPanFunc: currentEvent =  headsetOffHookPan(); break;
					case HeadsetOffHookSpeakerFunc: currentEvent =  headsetOffHookSpeaker(); break;
					case HeadsetOffHookSrvRxStartFunc: currentEvent =  headsetOffHookSrvRxStart(); break;
					case HeadsetOffHookSrvRxStopFunc: currentEvent =  headsetOffHookSrvRxStop(); break;
					case HeadsetOffHookSrvTxStartFunc: currentEvent =  headsetOffHookSrvTxStart(); break;
					case HeadsetOffHookSrvTxStopFunc: currentEvent =  headsetOffHookSrvTxStop(); break;
					case HeadsetOffHookStartcallFunc: currentEvent =  headsetOffHookStartcall(); break;
					case HeadsetOffHookTimeoutFunc: currentEvent =  headsetOffHookTimeout(); break;
					case HeadsetOffHookVolDownFunc: currentEvent =  headsetOffHookVolDown(); break;
					case HeadsetOffHookVolUpFunc: currentEvent =  headsetOffHookVolUp(); break;
					case HeadsetOffHookZoomFunc: currentEvent =  headsetOffHookZoom(); break;
					case LostRingerAccessFunc: currentEvent =  lostRingerAccess(); break;
					case OnHookDirectHandsetFunc: currentEvent =  onHookDirectHandset(); break;
					case OnHookDirectHeadsetFunc: currentEvent =  onHookDirectHeadset(); break;
					case OnHookDirectSpeakerFunc: currentEvent =  onHookDirectSpeaker(); break;
					case OnHookHeadsetFunc: currentEvent =  onHookHeadset(); break;
					case OnHookIcmpUnreachFunc: currentEvent =  onHookIcmpUnreach(); break;
					case OnHookOffHookFunc: currentEvent =  onHookOffHook(); break;
					case OnHookOnHookFunc: currentEvent =  onHookOnHook(); break;
					case OnHookServicesRxStartFunc: currentEvent =  onHookServicesRxStart(); break;
					case OnHookServicesTxStartFunc: currentEvent =  onHookServicesTxStart(); break;
					case OnHookSetSpeakerModeFunc: currentEvent =  onHookSetSpeakerMode(); break;
					case OnHookSpeakerFunc: currentEvent =  onHookSpeaker(); break;
					case OnHookStartcallFunc: currentEvent =  onHookStartcall(); break;
					case OnHookTimeoutFunc: currentEvent =  onHookTimeout(); break;
					case OnHookVolDownFunc: currentEvent =  onHookVolDown(); break;
					case OnHookVolUpFunc: currentEvent =  onHookVolUp(); break;
					case SpeakerAppGotFocusFunc: currentEvent =  speakerAppGotFocus(); break;
					case SpeakerAppLostFocusFunc: currentEvent =  speakerAppLostFocus(); break;
					case SpeakerOffDirectHeadsetFunc: currentEvent =  speakerOffDirectHeadset(); break;
					case SpeakerOffHookBrightFunc: currentEvent =  speakerOffHookBright(); break;
					case SpeakerOffHookCameraFunc: currentEvent =  speakerOffHookCamera(); break;
					case SpeakerOffHookDSPStartedFunc: currentEvent =  speakerOffHookDSPStarted(); break;
					case SpeakerOffHookEndcallFunc: currentEvent =  speakerOffHookEndcall(); break;
					case SpeakerOffHookHeadsetFunc: currentEvent =  speakerOffHookHeadset(); break;
					case SpeakerOffHookIcmpUnreachFunc: currentEvent =  speakerOffHookIcmpUnreach(); break;
					case SpeakerOffHookModeOffFunc: currentEvent =  speakerOffHookModeOff(); break;
					case SpeakerOffHookMuteFunc: currentEvent =  speakerOffHookMute(); break;
					case SpeakerOffHookNewAudioPathFunc: currentEvent =  speakerOffHookNewAudioPath(); break;
					case SpeakerOffHookOffHookFunc: currentEvent =  speakerOffHookOffHook(); break;
					case SpeakerOffHookOnHookFunc: currentEvent =  speakerOffHookOnHook(); break;
					case SpeakerOffHookPanFunc: currentEvent =  speakerOffHookPan(); break;
					case SpeakerOffHookSpeakerFunc: currentEvent =  speakerOffHookSpeaker(); break;
					case SpeakerOffHookSrvRxStartFunc: currentEvent =  speakerOffHookSrvRxStart(); break;
					case SpeakerOffHookSrvRxStopFunc: currentEvent =  speakerOffHookSrvRxStop(); break;
					case SpeakerOffHookSrvTxStartFunc: currentEvent =  speakerOffHookSrvTxStart(); break;
					case SpeakerOffHookSrvTxStopFunc: currentEvent =  speakerOffHookSrvTxStop(); break;
					case SpeakerOffHookStartcallFunc: currentEvent =  speakerOffHookStartcall(); break;
					case SpeakerOffHookTimeoutFunc: currentEvent =  speakerOffHookTimeout(); break;
					case SpeakerOffHookVolDownFunc: currentEvent =  speakerOffHookVolDown(); break;
					case SpeakerOffHookVolUpFunc: currentEvent =  speakerOffHookVolUp(); break;
					case SpeakerOffHookZoomFunc: currentEvent =  speakerOffHookZoom(); break;
					// Ends the chain without calling any handler.
					case FuncDIMFunc: currentEvent =  EventDIMEvent; break;
					// An id with no case also ends the chain, and execute reports success because
					// the loop exits normally.
					default: currentEvent =  EventDIMEvent; break;
				}
			} else {
				// state still holds its value from before this lookup, so the log names the state
				// in which the event was rejected.
				if(TraceDefaults.checkLevel(LogLevel.WARN)) TraceDefaults.traceInterface.d(getClass().getName(), "?", "[MediaMgrSM]: Unhandled Event, State = " + getStateName(state) + " Event = " + getEventName(currentEvent));
				return false; // state-event transition not found for this machine
			}
		}
		return true;
	}

	/**
	 * Handlers run inside the synchronized execute after state has already been set, and each
	 * returns the next event to process or EventDIMEvent to finish. A handler that calls postEvent
	 * or execute re-enters the same monitor, since Java monitors are reentrant, and runs a nested
	 * chain that changes state under the outer one. gotRingerAccess is named by the on-hook,
	 * handset and headset tables, so it runs in any of those states.
	 */
	abstract protected int gotRingerAccess(); 
	abstract protected int handsetAppGotFocus(); 
	abstract protected int handsetAppLostFocus(); 
	abstract protected int handsetOffHookBright(); 
	abstract protected int handsetOffHookCamera(); 
	abstract protected int handsetOffHookDSPStarted(); 
	abstract protected int handsetOffHookEndcall(); 
	abstract protected int handsetOffHookHeadset(); 
	abstract protected int handsetOffHookIcmpUnreach(); 
	abstract protected int handsetOffHookMute(); 
	abstract protected int handsetOffHookOnHook(); 
	abstract protected int handsetOffHookPan(); 
	abstract protected int handsetOffHookSpeaker(); 
	abstract protected int handsetOffHookSrvRxStart(); 
	abstract protected int handsetOffHookSrvRxStop(); 
	abstract protected int handsetOffHookSrvTxStart(); 
	abstract protected int handsetOffHookSrvTxStop(); 
	abstract protected int handsetOffHookStartcall(); 
	abstract protected int handsetOffHookTimeout(); 
	abstract protected int handsetOffHookVolDown(); 
	abstract protected int handsetOffHookVolUp(); 
	abstract protected int handsetOffHookZoom(); 
	abstract protected int headsetAppGotFocus(); 
	abstract protected int headsetAppLostFocus(); 
	abstract protected int headsetOffHookBright(); 
	abstract protected int headsetOffHookCamera(); 
	abstract protected int headsetOffHookDSPStarted(); 
	abstract protected int headsetOffHookEndcall(); 
	abstract protected int headsetOffHookHeadset(); 
	abstract protected int headsetOffHookIcmpUnreach(); 
	abstract protected int headsetOffHookMute(); 
	abstract protected int headsetOffHookOffHook(); 
	abstract protected int headsetOffHookPan(); 
	abstract protected int headsetOffHookSpeaker(); 
	abstract protected int headsetOffHookSrvRxStart(); 
	abstract protected int headsetOffHookSrvRxStop(); 
	abstract protected int headsetOffHookSrvTxStart(); 
	abstract protected int headsetOffHookSrvTxStop(); 
	abstract protected int headsetOffHookStartcall(); 
	abstract protected int headsetOffHookTimeout(); 
	abstract protected int headsetOffHookVolDown(); 
	abstract protected int headsetOffHookVolUp(); 
	abstract protected int headsetOffHookZoom(); 
	/**
	 * lostRingerAccess is the only handler named in all four state tables.
	 */
	abstract protected int lostRingerAccess(); 
	abstract protected int onHookDirectHandset(); 
	abstract protected int onHookDirectHeadset(); 
	abstract protected int onHookDirectSpeaker(); 
	abstract protected int onHookHeadset(); 
	abstract protected int onHookIcmpUnreach(); 
	abstract protected int onHookOffHook(); 
	abstract protected int onHookOnHook(); 
	abstract protected int onHookServicesRxStart(); 
	abstract protected int onHookServicesTxStart(); 
	abstract protected int onHookSetSpeakerMode(); 
	abstract protected int onHookSpeaker(); 
	abstract protected int onHookStartcall(); 
	abstract protected int onHookTimeout(); 
	abstract protected int onHookVolDown(); 
	abstract protected int onHookVolUp(); 
	abstract protected int speakerAppGotFocus(); 
	abstract protected int speakerAppLostFocus(); 
	/**
	 * Runs for DirectHeadset in the speaker state after the table has moved the machine to on
	 * hook, not to the headset state.
	 */
	abstract protected int speakerOffDirectHeadset(); 
	abstract protected int speakerOffHookBright(); 
	abstract protected int speakerOffHookCamera(); 
	/**
	 * Runs after the move to on hook, whereas in the handset and headset tables DSPStarted keeps
	 * the current state.
	 */
	abstract protected int speakerOffHookDSPStarted(); 
	abstract protected int speakerOffHookEndcall(); 
	abstract protected int speakerOffHookHeadset(); 
	abstract protected int speakerOffHookIcmpUnreach(); 
	/**
	 * Called on SetSpeakerModeOff, when the machine has already been set to on hook.
	 */
	abstract protected int speakerOffHookModeOff(); 
	abstract protected int speakerOffHookMute(); 
	/**
	 * Serves both the speaker-path and the mic-path changed events; the machine stays in the
	 * speaker state for both.
	 */
	abstract protected int speakerOffHookNewAudioPath(); 
	abstract protected int speakerOffHookOffHook(); 
	abstract protected int speakerOffHookOnHook(); 
	abstract protected int speakerOffHookPan(); 
	abstract protected int speakerOffHookSpeaker(); 
	abstract protected int speakerOffHookSrvRxStart(); 
	abstract protected int speakerOffHookSrvRxStop(); 
	abstract protected int speakerOffHookSrvTxStart(); 
	abstract protected int speakerOffHookSrvTxStop(); 
	abstract protected int speakerOffHookStartcall(); 
	abstract protected int speakerOffHookTimeout(); 
	abstract protected int speakerOffHookVolDown(); 
	abstract protected int speakerOffHookVolUp(); 
	/**
	 * A new handler needs four matching pieces: a Func constant, a functionNames entry at the same
	 * index, a case in execute's switch and a row in at least one state table.
	 */
	abstract protected int speakerOffHookZoom(); 
}
