/*
 * Holds the transition rows for the handset-off-hook state, which MediaMgrSM.getStateTableEntry
 * scans to turn an incoming event into a next state and a handler id. Each row is {event, next
 * state, function}, and the dispatcher sets the state from the second column before it runs the
 * handler named by the third. Only the Headset, OnHook and Speaker events move the machine out,
 * each to the on-hook state; every other listed event keeps it here.
 */
package cip.mmgr;

class MediaMgrSM$StateHandsetOffHook extends MediaMgrSM$StateTable {
	/**
	 * Rows must stay in ascending event-id order, because the lookup stops at the first row whose
	 * event is larger. OffHook (6) has no row, so a search for it passes Mute (5), stops at OnHook
	 * (7) and returns null, and execute then reports the event as unhandled.
	 */
	private int[][] transitions = {
		 {MediaMgrSM.EventBrightEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookBrightFunc},
		 {MediaMgrSM.EventCameraEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookCameraFunc},
		 {MediaMgrSM.EventEndcallEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookEndcallFunc},
		 {MediaMgrSM.EventStartcallEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookStartcallFunc},
		 {MediaMgrSM.EventHeadsetEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.HandsetOffHookHeadsetFunc},
		 {MediaMgrSM.EventMuteEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookMuteFunc},
		 {MediaMgrSM.EventOnHookEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.HandsetOffHookOnHookFunc},
		 {MediaMgrSM.EventPanEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookPanFunc},
		 {MediaMgrSM.EventSpeakerEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.HandsetOffHookSpeakerFunc},
		 {MediaMgrSM.EventTimeoutEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookTimeoutFunc},
		 {MediaMgrSM.EventVolDownEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookVolDownFunc},
		 {MediaMgrSM.EventVolUpEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookVolUpFunc},
		 {MediaMgrSM.EventZoomEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookZoomFunc},
		 {MediaMgrSM.EventGotRingerAccessEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.GotRingerAccessFunc},
		 {MediaMgrSM.EventLostRingerAccessEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.LostRingerAccessFunc},
		 {MediaMgrSM.EventAppGotFocusEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetAppGotFocusFunc},
		 {MediaMgrSM.EventAppLostFocusEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetAppLostFocusFunc},
		 {MediaMgrSM.EventServicesTxStartEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookSrvTxStartFunc},
		 {MediaMgrSM.EventServicesTxStopEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookSrvTxStopFunc},
		 {MediaMgrSM.EventServicesRxStartEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookSrvRxStartFunc},
		 {MediaMgrSM.EventServicesRxStopEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookSrvRxStopFunc},
		 {MediaMgrSM.EventICMPUnreachableEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookIcmpUnreachFunc},
		 {MediaMgrSM.EventDSPStartedEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.HandsetOffHookDSPStartedFunc}};
	@Override
	public int getTransitionCount() {
		return transitions.length;
	}
	@Override
	public int[] getTransition(int i) {
		// An out-of-range index gives null rather than throwing; the lookup only asks for 0 to
		// getTransitionCount()-1, so it never receives that null.
		return ((i >= 0) && (i < transitions.length))? transitions[i] : null;
	}
	
}
