/*
 * Holds the transition rows for the speaker-off-hook state, which MediaMgrSM.getStateTableEntry
 * reads as {event, next state, function}. Endcall, OffHook, Speaker, DirectHeadset, services Tx
 * stop, services Rx stop, DSPStarted and SetSpeakerModeOff each return the machine to the on-hook
 * state, and the remaining rows keep it here. The Headset event is handled without leaving this
 * state, and DirectHeadset goes to on hook rather than to the headset state.
 */
package cip.mmgr;

class MediaMgrSM$StateSpeakerOffHook extends MediaMgrSM$StateTable {
	/**
	 * This is the only table with rows for the speaker-path and mic-path changed events, and both
	 * are dispatched to the same new-audio-path handler. It has no GotRingerAccess (17) row, so
	 * that lookup passes DirectHeadset (15), stops at LostRingerAccess (18) and returns null. Keep
	 * the rows in ascending event order so that early stop still finds every row.
	 */
	private int[][] transitions = {
		 {MediaMgrSM.EventBrightEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookBrightFunc},
		 {MediaMgrSM.EventCameraEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookCameraFunc},
		 {MediaMgrSM.EventEndcallEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookEndcallFunc},
		 {MediaMgrSM.EventStartcallEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookStartcallFunc},
		 {MediaMgrSM.EventHeadsetEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookHeadsetFunc},
		 {MediaMgrSM.EventMuteEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookMuteFunc},
		 {MediaMgrSM.EventOffHookEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookOffHookFunc},
		 {MediaMgrSM.EventOnHookEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookOnHookFunc},
		 {MediaMgrSM.EventPanEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookPanFunc},
		 {MediaMgrSM.EventSpeakerEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookSpeakerFunc},
		 {MediaMgrSM.EventTimeoutEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookTimeoutFunc},
		 {MediaMgrSM.EventVolDownEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookVolDownFunc},
		 {MediaMgrSM.EventVolUpEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookVolUpFunc},
		 {MediaMgrSM.EventZoomEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookZoomFunc},
		 {MediaMgrSM.EventDirectHeadsetEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffDirectHeadsetFunc},
		 {MediaMgrSM.EventLostRingerAccessEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.LostRingerAccessFunc},
		 {MediaMgrSM.EventAppGotFocusEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerAppGotFocusFunc},
		 {MediaMgrSM.EventAppLostFocusEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerAppLostFocusFunc},
		 {MediaMgrSM.EventServicesTxStartEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookSrvTxStartFunc},
		 {MediaMgrSM.EventServicesTxStopEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookSrvTxStopFunc},
		 {MediaMgrSM.EventServicesRxStartEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookSrvRxStartFunc},
		 {MediaMgrSM.EventServicesRxStopEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookSrvRxStopFunc},
		 {MediaMgrSM.EventICMPUnreachableEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookIcmpUnreachFunc},
		 {MediaMgrSM.EventDSPStartedEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookDSPStartedFunc},
		 {MediaMgrSM.EventSpeakerPathChangedEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookNewAudioPathFunc},
		 {MediaMgrSM.EventMicPathChangedEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.SpeakerOffHookNewAudioPathFunc},
		 {MediaMgrSM.EventSetSpeakerModeOffEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.SpeakerOffHookModeOffFunc}};
	@Override
	public int getTransitionCount() {
		return transitions.length;
	}
	@Override
	public int[] getTransition(int i) {
		// Indexes outside 0 to length-1 yield null rather than an exception.
		return ((i >= 0) && (i < transitions.length))? transitions[i] : null;
	}
	
}
