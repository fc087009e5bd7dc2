/*
 * Holds the transition rows for the headset-off-hook state as {event, next state, function}, read
 * by MediaMgrSM.getStateTableEntry when an event arrives in that state. The dispatcher moves to
 * the row's next state before it calls the handler named in the third column. The Headset, OffHook
 * and Speaker events lead to the on-hook state, and all other rows keep the machine in this state.
 */
package cip.mmgr;

class MediaMgrSM$StateHeadsetOffHook extends MediaMgrSM$StateTable {
	/**
	 * Unlike the handset table, this one answers OffHook (6) and has no OnHook (7) row, so OnHook
	 * posted here comes back unhandled. Keep the rows in ascending event order, because the scan
	 * gives up at the first larger id; for example DirectHandset (14) stops at GotRingerAccess
	 * (17) and gets null.
	 */
	private int[][] transitions = {
		 {MediaMgrSM.EventBrightEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookBrightFunc},
		 {MediaMgrSM.EventCameraEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookCameraFunc},
		 {MediaMgrSM.EventEndcallEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookEndcallFunc},
		 {MediaMgrSM.EventStartcallEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookStartcallFunc},
		 {MediaMgrSM.EventHeadsetEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.HeadsetOffHookHeadsetFunc},
		 {MediaMgrSM.EventMuteEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookMuteFunc},
		 {MediaMgrSM.EventOffHookEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.HeadsetOffHookOffHookFunc},
		 {MediaMgrSM.EventPanEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookPanFunc},
		 {MediaMgrSM.EventSpeakerEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.HeadsetOffHookSpeakerFunc},
		 {MediaMgrSM.EventTimeoutEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookTimeoutFunc},
		 {MediaMgrSM.EventVolDownEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookVolDownFunc},
		 {MediaMgrSM.EventVolUpEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookVolUpFunc},
		 {MediaMgrSM.EventZoomEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookZoomFunc},
		 {MediaMgrSM.EventGotRingerAccessEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.GotRingerAccessFunc},
		 {MediaMgrSM.EventLostRingerAccessEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.LostRingerAccessFunc},
		 {MediaMgrSM.EventAppGotFocusEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetAppGotFocusFunc},
		 {MediaMgrSM.EventAppLostFocusEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetAppLostFocusFunc},
		 {MediaMgrSM.EventServicesTxStartEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookSrvTxStartFunc},
		 {MediaMgrSM.EventServicesTxStopEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookSrvTxStopFunc},
		 {MediaMgrSM.EventServicesRxStartEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookSrvRxStartFunc},
		 {MediaMgrSM.EventServicesRxStopEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookSrvRxStopFunc},
		 {MediaMgrSM.EventICMPUnreachableEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookIcmpUnreachFunc},
		 {MediaMgrSM.EventDSPStartedEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.HeadsetOffHookDSPStartedFunc}};
	@Override
	public int getTransitionCount() {
		return transitions.length;
	}
	@Override
	public int[] getTransition(int i) {
		// Any index outside 0 to length-1 yields null instead of an exception.
		return ((i >= 0) && (i < transitions.length))? transitions[i] : null;
	}
	
}
