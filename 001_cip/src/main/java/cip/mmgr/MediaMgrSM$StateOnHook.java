/*
 * Holds the transition rows for the on-hook state, which is state 0 and so the state a new
 * MediaMgrSM starts in. Each {event, next state, function} row is looked up by event id.
 * Startcall, Speaker, DirectSpeaker, SetSpeakerMode and the services Tx and Rx start events go to
 * the speaker state, OffHook and DirectHandset go to the handset state, and Headset and
 * DirectHeadset go to the headset state.
 */
package cip.mmgr;

class MediaMgrSM$StateOnHook extends MediaMgrSM$StateTable {
	/**
	 * Call-control events such as Endcall, Mute or the services stop events have no row here, so
	 * execute returns false for them while on hook. Keep the rows sorted by event id, because the
	 * lookup stops early.
	 */
	private int[][] transitions = {
		 {MediaMgrSM.EventStartcallEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.OnHookStartcallFunc},
		 {MediaMgrSM.EventHeadsetEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.OnHookHeadsetFunc},
		 {MediaMgrSM.EventOffHookEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.OnHookOffHookFunc},
		 {MediaMgrSM.EventOnHookEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.OnHookOnHookFunc},
		 {MediaMgrSM.EventSpeakerEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.OnHookSpeakerFunc},
		 {MediaMgrSM.EventTimeoutEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.OnHookTimeoutFunc},
		 {MediaMgrSM.EventVolDownEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.OnHookVolDownFunc},
		 {MediaMgrSM.EventVolUpEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.OnHookVolUpFunc},
		 {MediaMgrSM.EventDirectHandsetEvent, MediaMgrSM.StateHandsetOffHookState, MediaMgrSM.OnHookDirectHandsetFunc},
		 {MediaMgrSM.EventDirectHeadsetEvent, MediaMgrSM.StateHeadsetOffHookState, MediaMgrSM.OnHookDirectHeadsetFunc},
		 {MediaMgrSM.EventDirectSpeakerEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.OnHookDirectSpeakerFunc},
		 {MediaMgrSM.EventGotRingerAccessEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.GotRingerAccessFunc},
		 {MediaMgrSM.EventLostRingerAccessEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.LostRingerAccessFunc},
		 {MediaMgrSM.EventServicesTxStartEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.OnHookServicesTxStartFunc},
		 {MediaMgrSM.EventServicesRxStartEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.OnHookServicesRxStartFunc},
		 {MediaMgrSM.EventICMPUnreachableEvent, MediaMgrSM.StateOnHookState, MediaMgrSM.OnHookIcmpUnreachFunc},
		 {MediaMgrSM.EventSetSpeakerModeEvent, MediaMgrSM.StateSpeakerOffHookState, MediaMgrSM.OnHookSetSpeakerModeFunc}};
	@Override
	public int getTransitionCount() {
		return transitions.length;
	}
	@Override
	public int[] getTransition(int i) {
		return ((i >= 0) && (i < transitions.length))? transitions[i] : null;
	}
	
}
