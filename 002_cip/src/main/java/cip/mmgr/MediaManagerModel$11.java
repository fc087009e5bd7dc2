/*
 * Carries out the actions of a media state machine for an on-hook group and for the handset,
 * headset and speaker groups, each written as an override of a MediaMgrSM hook. The class keeps no
 * state of its own. Every action reads and writes fields on the shared MediaManagerModel given to
 * the constructor, such as hookState, muteState, the volume levels and pendingVolumePercent, and
 * drives the hardware through MediaTermination and model helpers. A volume key moves a level by
 * one step, refreshes the slider and restarts a volume timer, and the matching timeout handler
 * ends the adjustment. Call-end, hang-up and release events reset mute and hook state, and in
 * terminal mode several return other state values.
 */
package cip.mmgr;

import cip.l10n.Messages;
import cip.logger.LogLevel;
import cip.sys.TimerInfo;

/**
 * State Machine definition for the media termination interface. Each action
 * returns the next state; 31 keeps the current state.
 */
class MediaManagerModel$11 extends MediaMgrSM {
	/**
	 * Shared model that holds all state these actions change. Set once in the constructor and
	 * never replaced.
	 */
	final MediaManagerModel model;

	MediaManagerModel$11(MediaManagerModel jthisObject) {
		model = jthisObject;
	} // end constructor

	@Override
	protected int onHookVolumeUp() {
		// When the ringer is not adjustable the key is ignored: no slider update, no timer and no
		// preview.
		if (!model.ringerAdjustable)
			return 31;

		// The level stays in 0..max-1. With ringerVolumeMax 8, a level of 6 becomes 7; at 7 the
		// test 8 < 8 fails and the level stays at 7. The slider still refreshes and the timer
		// still restarts.
		if (model.ringerVolumeLevel + 1 < model.ringerVolumeMax)
			MediaTermination.setVolume(3,
					++model.ringerVolumeLevel);
		model.sliderFeature.update(0, model.ringerVolumeMax, model.ringerVolumeLevel);
		model.startVolumeTimer(4000);
		// A preview that is not playing is started only when its source has no timer info or the
		// timer value is above 30. Either way the state is kept and the tone is left alone. A
		// preview that is already playing goes to onHookStopTone instead.
		if (!model.ringerPreview.isPlaying()) {
			TimerInfo timerInfo = model.ringerPreview.getSource().getTimerInfo();
			if (timerInfo == null || timerInfo.getValue() > 30) {
				model.ringerPreview.setPlaying(true);
			}
			return 31;
		}
		return onHookStopTone();
	}

	@Override
	protected int onHookVolumeDown() {
		if (!model.ringerAdjustable)
			return 31;

		// The lower bound is 0. At level 0 nothing is sent to MediaTermination, but the slider and
		// the 4000 ms timer are still refreshed.
		if (model.ringerVolumeLevel - 1 >= 0)
			MediaTermination.setVolume(3,
					--model.ringerVolumeLevel);
		model.sliderFeature.update(0, model.ringerVolumeMax, model.ringerVolumeLevel);
		model.startVolumeTimer(4000);
		if (!model.ringerPreview.isPlaying()) {
			TimerInfo timerInfo = model.ringerPreview.getSource().getTimerInfo();
			if (timerInfo == null || timerInfo.getValue() > 30) {
				model.ringerPreview.setPlaying(true);
			}
			return 31;
		}
		return onHookStopTone();
	}

	@Override
	protected int onHookVolumeTimeout() {
		// Runs when the volume timer started by the on-hook volume keys expires, and also when
		// handset or headset volume times out outside terminal mode. It ends the adjustment, stops
		// the preview and stores the final ringer level under the settings key.
		model.endVolumeAdjust();
		model.ringerPreview.setPlaying(false);
		if (TraceDefaults.checkLevel(LogLevel.DEBUG))
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "OnHooktimeout(): saving ringerVolumeLevel=" + model.ringerVolumeLevel+ " to RMS");
		model.saveSetting("device.settings.mediamanager.ringervolumelevel",
				model.ringerVolumeLevel, true);
		return 31;
	}

	@Override
	protected int onHookStopTone() {
		// The tone player is stopped and closed only when outputState is -1 or 0 and the player
		// reports active. Otherwise the call does nothing.
		if ((model.outputState == -1 || model.outputState == 0)
				&& model.tonePlayer.isActive()) {
			model.tonePlayer.stop();
			model.tonePlayer.close();
		}
		return 31;
	}

	@Override
	protected int onHookEnter() {
		// Guards against a null tonePlayer before stopping it. onHookStopTone makes no such check.
		if (model.tonePlayer != null)
			model.tonePlayer.stop();
		model.ringerPreview.start();
		return 31;
	}

	@Override
	protected int onHookUndo() {
		return 31;
	}

	@Override
	protected int onHookHandsetLifted() {
		model.setAudioPath(0);
		// Marks off-hook and starts offHookTimer. Both the headset key and the speaker key take
		// the same two steps after choosing their audio path.
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.offHookTimer.start();
		return 31;
	}

	@Override
	protected int onHookHeadsetKey() {
		model.setAudioPath(1);

		model.headsetKeyState = 1;
		model.headsetInput.setState(
				InputFeature.STATE_ACTIVE.getValue());
		model.headsetIndicator.setValue(true);
		model.headsetIndicator.commit();
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.offHookTimer.start();
		return 31;
	}

	@Override
	protected int onHookSpeakerKey() {
		model.setAudioPath(2);
		model.speakerInput.setState(InputFeature.STATE_ACTIVE.getValue());
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.offHookTimer.start();
		return 31;
	}

	@Override
	protected int onHookSpeakerRequested() {
		// setAudioPath is skipped when the audio path feature already reports the speaker state.
		// Unlike onHookSpeakerKey, no off-hook timer is started.
		if (model.audioPathFeature.getState() != AudioPathFeature.SPEAKER_STATE.getValue())
			model.setAudioPath(2);
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
		model.speakerInput.setState(InputFeature.STATE_ACTIVE.getValue());

		return 31;
	}

	@Override
	protected int onHookHandsetConnected() {
		model.setAudioPath(0);
		// Mute is cleared only when no mute is requested, mute is not locked and the device is
		// muted, so a requested or locked mute survives connecting the handset.
		if (!model.isMuteRequested() && !model.muteLocked
				&& model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}
		if (model.isTerminalMode()) {
			// activate sidetone for the line
			MediaTermination.setSideTone(true);
		}
		return 31;
	}

	@Override
	protected int onHookHeadsetConnected() {
		model.setAudioPath(1);
		// Applies the same mute-clearing rule as the handset case, then marks the headset key and
		// input active and commits the indicator so that it shows on.
		if (!model.isMuteRequested() && !model.muteLocked
				&& model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}

		model.headsetKeyState = 1;
		model.headsetInput.setState(
				InputFeature.STATE_ACTIVE.getValue());
		model.headsetIndicator.setValue(true);
		model.headsetIndicator.commit();

		if (model.isTerminalMode()) {
			// activate sidetone for the line
			MediaTermination.setSideTone(true);
		}
		return 31;
	}

	@Override
	protected int onHookSpeakerConnected() {
		model.setAudioPath(2);
		if (!model.isMuteRequested() && !model.muteLocked
				&& model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}

		model.speakerInput.setState(InputFeature.STATE_ACTIVE.getValue());
		return 31;
	}

	@Override
	protected int onHookSpeakerStreams() {
		// Starts audio before choosing the path; onHookSpeakerResume takes these two steps in the
		// opposite order.
		model.startAudio();

		// init audio transducer
		model.setAudioPath(2);

		model.speakerInput.setState(InputFeature.STATE_ACTIVE.getValue());

		if (model.isMuteRequested()) {
			// mute on
			model.muteState = true;
			model.setMute(true, true);
		}

		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		// A pending volume below 0 means none. The percent is scaled with integer math,
		// multiplying first: 50% with a max of 10 gives 5, and 33% with a max of 7 gives 231/100 =
		// 2. It is then reset to -1 so that it is applied only once.
		if (model.pendingVolumePercent >= 0) {
			model.speakerVolume = model.pendingVolumePercent * model.speakerVolumeMax / 100;
			MediaTermination.setVolume(2, model.speakerVolume);
			model.pendingVolumePercent = -1; // reset
		}

		return 31;
	}

	@Override
	protected int onHookSpeakerResume() {
		// init audio transducer
		model.setAudioPath(2);
		model.startAudio();

		model.speakerInput.setState(InputFeature.STATE_ACTIVE.getValue());
		// if mute is on
		if (model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
		return 31;
	}

	@Override
	protected int onHookIcmpUnreachable()
	{
		if (TraceDefaults.checkLevel(LogLevel.INFO)) {
			TraceDefaults.traceInterface
					.info(this.getClass().getName(), "?",
							"SM On Hook ICMP Unreachable - closing all channels");
		}
		model.closeAllChannels(false);
		return 31;
	}

	@Override
	protected int onHookSpeakerRestore() {
		// init audio transducer
		model.setAudioPath(2);

		model.speakerInput.setState(InputFeature.STATE_ACTIVE.getValue());

		// if mute is on
		if (model.muted()) {
			// mute off
			model.muteState = false;
			// Unlike the resume path, setMute is called here with false as its second argument.
			model.setMute(model.muteState, false);
		}
		return 31;
	}

	@Override
	protected int handsetVolumeUp() {
		// Outside terminal mode the handset volume key acts on the ringer volume instead.
		if (!model.isTerminalMode())
			return onHookVolumeUp();

		// Bounded to 0..handsetVolumeMax-1 as for the ringer. This path uses a 2000 ms timer and
		// sets outputState to 0, which later lets onHookStopTone act on the tone player.
		if (model.handsetVolume + 1 < model.handsetVolumeMax) // range 0 - current
														// limit
			MediaTermination.setVolume(0,
					++model.handsetVolume);
		model.sliderFeature.update(0, model.handsetVolumeMax, model.handsetVolume);
		model.setLocalAudio(false);
		model.setHandsetAudio(true);
		model.startVolumeTimer(2000);
		model.outputState = 0;
		return 31;
	}

	@Override
	protected int handsetVolumeDown() {
		if (!model.isTerminalMode())
			return onHookVolumeDown();

		if (model.handsetVolume - 1 >= 0) // range 0 - current limit
			MediaTermination.setVolume(0,
					--model.handsetVolume);
		model.sliderFeature.update(0, model.handsetVolumeMax, model.handsetVolume);
		model.setLocalAudio(false);
		model.setHandsetAudio(true);
		model.startVolumeTimer(2000);
		model.outputState = 0;
		return 31;
	}

	@Override
	protected int handsetVolumeTimeout() {
		// Outside terminal mode this delegates to the ringer timeout, which also saves the ringer
		// level. In terminal mode it only ends the adjustment, so the handset level is not saved
		// here.
		if (!model.isTerminalMode())
			return onHookVolumeTimeout();

		model.endVolumeAdjust();
		return 31;
	}

	@Override
	protected int handsetSliderRefresh() {
		model.sliderFeature.update(0, model.handsetVolumeMax, model.handsetVolume);
		return 31;
	}

	@Override
	protected int handsetUndo()
	{
		return 31;
	}

	@Override
	protected int handsetMuteKey()
	{
		toggleMute();
		return 31;
	}

	@Override
	protected int handsetIgnoredKeyPress() {
		return 31;
	}

	@Override
	protected int handsetIgnoredKeyRelease() {
		return 31;
	}

	@Override
	protected int handsetIgnoredLineEvent() {
		return 31;
	}

	@Override
	protected int handsetIgnoredBluetoothEvent() {
		return 31;
	}

	@Override
	protected int handsetRingStart() {
		// activate sidetone for the line
		MediaTermination.setSideTone(true);
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		// adjust handset volume to ringer volume
		if ((model.handsetVolume != model.handsetRingVolume)
				&& !model.volumeOverridden) {
			model.handsetVolume = model.handsetRingVolume;
			MediaTermination.setVolume(0,
					model.handsetVolume);
		}
		return 31;
	}

	@Override
	protected int handsetCallEnd() {
		model.stopAudio();
		model.hookState = HookSwitchFeature.ON_HOOK.getValue();
		model.muteState = false;
		model.setMute(model.muteState, false);

		model.reactivate(true);
		// Sends the current handsetVolume field to the handset output again once reactivate has
		// run.
		MediaTermination.setVolume(0,
				model.handsetVolume);
		return 31;
	}

	@Override
	protected int handsetHangUp() {

		// Releases audio before clearing mute, switching the path to 7 and stopping audio.
		// onHookTimer then starts the on-hook period.
		model.releaseAudio(true, true);
		model.muteState = false;
		model.setMute(model.muteState, false);
		model.setAudioPath(7);
		model.stopAudio();
		model.hookState = HookSwitchFeature.ON_HOOK.getValue();
		model.onHookTimer.start();
		return 31;
	}

	@Override
	protected int handsetHeadsetKey() {
		// The off-hook state and timer are set only outside terminal mode. In both modes it
		// returns 15, the value that headsetCallReleased returns when neither flag is set.
		if (!model.isTerminalMode()) {
			// activate the handset for off-hook state
			model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
			model.offHookTimer.start();
		}
		return 15;
	}

	@Override
	protected int handsetSpeakerKey() {
		if (!model.isTerminalMode()) {
			// activate the handset for off-hook state
			model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
			model.offHookTimer.start();
		}
		return 16;
	}

	@Override
	protected int handsetIcmpUnreachable()
	{
		// When already on hook, every channel is closed. When off hook, it performs the same
		// release, unmute and on-hook steps as handsetHangUp, except that the audio path is not
		// changed.
		if (model.hookState == HookSwitchFeature.ON_HOOK.getValue()) {
			if (TraceDefaults.checkLevel(LogLevel.INFO)) {
				TraceDefaults.traceInterface
						.info(this.getClass().getName(), "?",
								"SM Handset Off Hook ICMP Unreachable - closing all channels");
			}
			model.closeAllChannels(false);
		} else {
			model.releaseAudio(true, true);
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.stopAudio();
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();
			model.onHookTimer.start();
		}
		return 31;
	}

	// establish streams
	@Override
	protected int handsetStreamsEstablished() {

		// Mute is applied before audio starts, so the stream begins muted when mute was requested.
		if (model.isMuteRequested()) {
			model.muteState = true; // mute on
			model.setMute(true, true);
		}

		// activate the handset for off-hook state
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.startAudio();

		if (model.pendingVolumePercent >= 0) {
			// Same one-shot percent scaling as the speaker case, here against handsetVolumeMax.
			model.handsetVolume = model.pendingVolumePercent * model.handsetVolumeMax / 100;
			MediaTermination.setVolume(0,
					model.handsetVolume);
			model.pendingVolumePercent = -1; // reset
		}

		return 31;
	}

	@Override
	protected int handsetCallReleased() {
		if (model.isTerminalMode()) {
			// In terminal mode it returns 21 if muteFlag or offHookFlag is set, and 14 otherwise.
			// Outside terminal mode it clears mute, goes on hook and keeps the state.
			if (model.muteFlag == true || model.offHookFlag)
				return 21;
			else
				return 14;
		} else {
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();

			return 31;
		}
	}

	@Override
	protected int handsetAudioResume() {
		// init audio transducer
		model.startAudio();

		// if mute is on
		if (model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}
		// activate the handset for off-hook state
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		return 31;
	}

	@Override
	protected int handsetMuteCheck() {
		// In terminal mode a requested mute is applied only if the device is not yet muted, and 23
		// is returned. Without a request it returns 14. Outside terminal mode it acts like
		// handsetCallReleased.
		if (model.isTerminalMode()) {
			if (model.isMuteRequested()) {
				// mute on
				if (!model.muted()) {
					model.muteState = true;
					model.setMute(model.muteState, true);
				}
				return 23;
			}
			return 14;
		} else {
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();

			return 31;
		}
	}

	@Override
	protected int handsetDspStarted() {
		if (TraceDefaults.checkLevel(LogLevel.INFO)) {
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Handset Off Hook DSP Started");
		}
		// Only an off-hook state is moved to on hook and has onHookTimer started. An on-hook state
		// stays untouched.
		if (model.hookState == HookSwitchFeature.OFF_HOOK.getValue()) {
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();
			model.onHookTimer.start();
		}
		return 31;
	}

	@Override
	protected int headsetVolumeUp() {
		// Mirrors handsetVolumeUp for the headset level and falls back to the ringer outside
		// terminal mode. It also calls setHandsetAudio(true).
		if (!model.isTerminalMode())
			return onHookVolumeUp();

		if (model.headsetVolume + 1 < model.headsetVolumeMax) // range 0 - current
														// limit
			MediaTermination.setVolume(1,
					++model.headsetVolume);
		model.sliderFeature.update(0, model.headsetVolumeMax, model.headsetVolume);
		model.setLocalAudio(false);
		model.setHandsetAudio(true);
		model.startVolumeTimer(2000);
		model.outputState = 0;
		return 31;
	}

	@Override
	protected int headsetVolumeDown() {
		if (!model.isTerminalMode())
			return onHookVolumeDown();

		// Lower bound 0, with the same slider, local audio and timer steps as for volume up.
		if (model.headsetVolume - 1 >= 0) // range 0 - current limit
			MediaTermination.setVolume(1,
					--model.headsetVolume);
		model.sliderFeature.update(0, model.headsetVolumeMax, model.headsetVolume);
		model.setLocalAudio(false);
		model.setHandsetAudio(true);
		model.startVolumeTimer(2000);
		model.outputState = 0;
		return 31;
	}

	@Override
	protected int headsetVolumeTimeout() {
		// As with the handset, the headset level is not saved in terminal mode.
		if (!model.isTerminalMode())
			return onHookVolumeTimeout();

		model.endVolumeAdjust();
		return 31;
	}

	@Override
	protected int headsetSliderRefresh()
	{
		return 31;
	}

	@Override
	protected int headsetUndo()
	{
		return 31;
	}

	@Override
	protected int headsetMuteKey()
	{
		toggleMute();
		return 31;
	}

	@Override
	protected int headsetIgnoredKeyPress() {
		return 31;
	}

	@Override
	protected int headsetIgnoredKeyRelease() {
		return 31;
	}

	@Override
	protected int headsetIgnoredLineEvent() {
		return 31;
	}

	@Override
	protected int headsetIgnoredBluetoothEvent() {
		return 31;
	}

	@Override
	protected int headsetRingStart()
	{
		// activate sidetone for the line
		MediaTermination.setSideTone(true);
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
		// adjust headset volume to ringer volume
		if ((model.headsetVolume != model.headsetRingVolume)
				&& !model.volumeOverridden) {
			model.headsetVolume = model.headsetRingVolume;
			MediaTermination.setVolume(
					1, model.headsetVolume);
		}
		return 31;
	}

	@Override
	protected int headsetCallEnd() {
		model.stopAudio();
		model.hookState = HookSwitchFeature.ON_HOOK.getValue();
		model.muteState = false;
		model.setMute(model.muteState, false);
		model.reactivate(true);
		// return headset volume to previous set volume
		MediaTermination.setVolume(
				1, model.headsetVolume);
		return 31;
	}

	@Override
	protected int headsetHangUp() {
		// Stops audio and marks the headset inactive first. When lineMode is 2 it returns 14 and
		// skips the release, the mute reset and the on-hook steps.
		model.stopAudio();
		model.headsetKeyState = 0;
		model.headsetInput
				.setState(InputFeature.STATE_INACTIVE.getValue());
		model.headsetIndicator.setValue(false);
		model.headsetIndicator.commit();

		if (model.lineMode == 2) {
			return 14;
		}
		model.releaseAudio(true, true);
		model.muteState = false;
		model.setMute(model.muteState, false);

		model.hookState = HookSwitchFeature.ON_HOOK.getValue();
		model.onHookTimer.start();
		model.setAudioPath(7);
		return 31;
	}

	@Override
	protected int headsetHeadsetKey() {
		// Clears the headset key and its indicator in any mode, marks off hook only outside
		// terminal mode, and returns 14.
		model.headsetKeyState = 0;
		model.headsetInput
				.setState(InputFeature.STATE_INACTIVE.getValue());
		model.headsetIndicator.setValue(false);
		model.headsetIndicator.commit();
		if (!model.isTerminalMode()) {
			// activate the handset for off-hook state
			model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
			model.offHookTimer.start();
		}
		return 14;
	}

	@Override
	protected int headsetSpeakerKey() {
		if (!model.isTerminalMode()) {
			// activate the handset for off-hook state
			model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
			model.offHookTimer.start();
		}
		return 16;
	}

	@Override
	protected int headsetIcmpUnreachable() {
		if (model.hookState == HookSwitchFeature.ON_HOOK.getValue()) {
			if (TraceDefaults.checkLevel(LogLevel.INFO)) {
				TraceDefaults.traceInterface
						.info(this.getClass().getName(), "?",
								"SM Headset Offhook ICMP Unreachable - closing all channels");
			}
			model.closeAllChannels(false);
		} else {
			// Off-hook branch: stopAudio runs right after releaseAudio, before mute is cleared,
			// unlike the handset version.
			model.releaseAudio(true, true);
			model.stopAudio();
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();
			model.onHookTimer.start();
		}
		return 31;
	}

	// establish streams
	@Override
	protected int headsetStreamsEstablished() {
		if (model.isMuteRequested()) {
			// mute on
			model.muteState = true;
			model.setMute(true, true);
		}

		// activate the handset for off-hook state
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.startAudio();

		if (model.pendingVolumePercent >= 0) {
			// One-shot pending volume, scaled against headsetVolumeMax.
			model.headsetVolume = model.pendingVolumePercent * model.headsetVolumeMax / 100;
			MediaTermination.setVolume(
					1, model.headsetVolume);
			model.pendingVolumePercent = -1; // reset
		}
		return 31;
	}

	@Override
	protected int headsetCallReleased() {
		if (model.isTerminalMode()) {
			// Same as the handset rule, except that the fallback in terminal mode is 15.
			if (model.muteFlag == true || model.offHookFlag)
				return 21;
			else
				return 15;
		} else {
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();

			return 31;
		}
	}

	@Override
	protected int headsetAudioResume() {
		// if mute is on
		if (model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}
		// activate the handset for off-hook state
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.startAudio();

		return 31;
	}

	@Override
	protected int headsetMuteCheck() {
		// Same as handsetMuteCheck, with 15 as the unmuted result in terminal mode.
		if (model.isTerminalMode()) {
			if (model.isMuteRequested()) {
				// mute on
				if (!model.muted()) {
					model.muteState = true;
					model.setMute(model.muteState, true);
				}
				return 23;
			}
			return 15;
		} else {
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();

			return 31;
		}
	}

	@Override
	protected int headsetDspStarted() {
		if (TraceDefaults.checkLevel(LogLevel.INFO)) {
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Headset Off Hook DSPStarted");
		}
		// Moves to on hook only from off hook, like the handset version.
		if (model.hookState == HookSwitchFeature.OFF_HOOK.getValue()) {
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();
			model.onHookTimer.start();
		}

		return 31;
	}

	@Override
	protected int speakerVolumeUp() {
		// The speaker volume has no terminal-mode check and is bounded to 0..speakerVolumeMax-1.
		if (model.speakerVolume + 1 < model.speakerVolumeMax) // range 0 -
																					// current
																					// limit
			MediaTermination.setVolume(
					2, ++model.speakerVolume);
		model.sliderFeature.update(0, model.speakerVolumeMax, model.speakerVolume);
		model.setLocalAudio(false);
		model.setHandsetAudio(true);
		model.startVolumeTimer(2000);
		model.outputState = 0;
		return 31;
	}

	@Override
	protected int speakerVolumeDown() {
		if (model.speakerVolume - 1 >= 0) // range 0 - current limit
			MediaTermination.setVolume(
					2, --model.speakerVolume);

		model.sliderFeature.update(0, model.speakerVolumeMax, model.speakerVolume);
		model.setLocalAudio(false);
		model.setHandsetAudio(true);
		model.startVolumeTimer(2000);
		model.outputState = 0;
		return 31;
	}

	@Override
	protected int speakerVolumeTimeout() {
		// Ends the adjustment without saving the speaker level.
		model.endVolumeAdjust();
		return 31;
	}

	@Override
	protected int speakerSliderRefresh() {
		return 31;
	}

	@Override
	protected int speakerUndo() {
		return 31;
	}

	@Override
	protected int speakerMuteKey()
	{
		toggleMute();
		return 31;
	}

	@Override
	protected int speakerIgnoredKeyPress() {
		return 31;
	}

	@Override
	protected int speakerIgnoredKeyRelease() {
		return 31;
	}

	@Override
	protected int speakerIgnoredLineEvent() {
		return 31;
	}

	@Override
	protected int speakerIgnoredBluetoothEvent() {
		return 31;
	}

	@Override
	protected int speakerRingStart()
	{
		// Sidetone is turned off here, where the handset and headset ring handlers turn it on.
		MediaTermination.setSideTone(false);
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		// adjust speaker volume to ringer volume
		if ((model.speakerVolume != model.speakerRingVolume)
				&& !model.volumeOverridden) {
			model.speakerVolume = model.speakerRingVolume;
			MediaTermination.setVolume(
					2, model.speakerVolume);
		}
		return 31;
	}

	@Override
	protected int speakerCallEnd() {
		model.stopAudio();
		model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
		// An active headset key returns 15 and lineMode 2 returns 14. Both skip the mute reset and
		// on-hook steps, and the speaker input is already inactive before either check.
		if (model.headsetKeyState == 1) {
			return 15;
		}
		if (model.lineMode == 2) {
			return 14;
		}
		model.muteState = false;
		model.setMute(model.muteState, false);
		model.setAudioPath(7);

		model.hookState = HookSwitchFeature.ON_HOOK.getValue();
		return 31;
	}

	@Override
	protected int speakerHangUp() {
		model.stopAudio();
		model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
		if (model.headsetKeyState == 1) {
			return 15;
		}
		if (model.lineMode == 2) {
			return 14;
		}
		// Same early returns as speakerCallEnd, and additionally releases audio and starts
		// onHookTimer.
		model.releaseAudio(true, true);
		model.muteState = false;
		model.setMute(model.muteState, false);
		model.hookState = HookSwitchFeature.ON_HOOK.getValue();
		model.onHookTimer.start();
		model.setAudioPath(7);
		return 31;
	}

	@Override
	protected int speakerSpeakerKey() {
		// A second speaker key press is handled exactly as a call end.
		return speakerCallEnd();
	}

	@Override
	protected int speakerHandsetLifted() {
		model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
		return 14;
	}

	@Override
	protected int speakerHeadsetKey() {
		// With the headset key active, this only turns the headset off and stays in the current
		// state. Otherwise it deactivates the speaker input and returns 15.
		if (model.headsetKeyState == 1) {
			model.headsetKeyState = 0;
			model.headsetInput.setState(InputFeature.STATE_INACTIVE.getValue());
			model.headsetIndicator.setValue(false);
			model.headsetIndicator.commit();
			return 31;
		}
		model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
		return 15;
	}

	@Override
	protected int speakerHeadsetConnected() {
		model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
		return 15;
	}

	@Override
	protected int speakerSwitchOver() {
		return 9;
	}

	// establish streams
	@Override
	protected int speakerStreamsEstablished() {

		// Mute first, then off hook and audio start, and then the pending speaker volume, applied
		// once and reset to -1.
		if (model.isMuteRequested()) {
			// mute on
			model.muteState = true;
			model.setMute(true, true);
		}

		// activate the handset for off-hook state
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();
		model.startAudio();

		if (model.pendingVolumePercent >= 0) {
			model.speakerVolume = model.pendingVolumePercent * model.speakerVolumeMax / 100;
			MediaTermination.setVolume(
					2, model.speakerVolume);
			model.pendingVolumePercent = -1; // reset
		}
		return 31;
	}

	@Override
	protected int speakerCallReleased() {
		if (model.isTerminalMode()) {
			// In terminal mode it returns 21 if either flag is set, and 16 otherwise. Outside
			// terminal mode it also deactivates the speaker input and switches the path to 7.
			if (model.muteFlag == true || model.offHookFlag)
				return 21;
			else
				return 16;
		} else {
			model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.setAudioPath(7);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();
			return 31;
		}
	}

	@Override
	protected int speakerAudioResume() {
		// if mute is on
		if (model.muted()) {
			// mute off
			model.muteState = false;
			model.setMute(model.muteState, true);
		}

		// activate the handset for off-hook state
		model.hookState = HookSwitchFeature.OFF_HOOK.getValue();

		model.startAudio();

		return 31;
	}

	@Override
	protected int speakerMuteCheck() {
		// Same pattern as the other mute checks, with 16 as the unmuted result and the extra
		// speaker-input and path steps outside terminal mode.
		if (model.isTerminalMode()) {

			if (model.isMuteRequested()) {
				// mute on
				if (!model.muted()) {
					model.muteState = true;
					model.setMute(model.muteState, true);
				}
				return 23;
			}
			return 16;
		} else {
			model.speakerInput.setState(InputFeature.STATE_INACTIVE.getValue());
			model.muteState = false;
			model.setMute(model.muteState, false);
			model.setAudioPath(7);
			model.hookState = HookSwitchFeature.ON_HOOK.getValue();
			return 31;
		}
	}

	@Override
	protected int speakerPathRestore() {
		model.setAudioPath(2);
		return 31;
	}

	@Override
	protected int speakerDspStarted() {
		if (TraceDefaults.checkLevel(LogLevel.INFO)) {
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Speaker Off Hook DSPStarted");
		}
		// Logs and returns 9 without changing the hook state, unlike the handset and headset
		// versions.
		return 9;
	}

	@Override
	protected int speakerPathReset()
	{
		model.setAudioPath(2);
		return 31;
	}

	// toggles mute in terminal mode, or shows a notice when muting is not possible
	private void toggleMute() {
		// Does nothing outside terminal mode. In terminal mode it flips muteState when
		// canToggleMute allows it, and otherwise shows message 341 for 2000 ms.
		if (model.isTerminalMode()) {
			if (model.canToggleMute()) {
				if (model.muted()) {
					model.muteState = false;
				} else {
					model.muteState = true;
				}
				model.setMute(model.muteState, true);
			} else {
				model.showMessage(Messages.getString(341), 2000L, 0);
			}
		}
	}
}
