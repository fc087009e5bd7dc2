/*
 * Handles media-manager events for a phone. Each overridden MediaMgrSM method reacts to one event
 * in one hook group: on hook, or handset, headset or speaker off hook. It changes fields of the
 * shared MediaManagerModel, calls its audio, mute and volume helpers, and returns an int code to
 * its caller. Most handlers return 31; the others return 9, 14, 15, 16, 21 or 23, depending on the
 * branch taken. Volume handlers step one of four volume fields, refresh the slider and schedule a
 * timeout whose handler saves the level; for handset and headset, off-hook volume and timeout
 * handlers fall back to the on-hook ones, which act on the ringer, when no stream is active.
 * Changes to OFF_HOOK notify flashHookFeature listeners, while changes back to ON_HOOK notify
 * hookSwitchFeature listeners, where they notify at all.
 */
package cip.mmgr;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.sys.Reservation;

class MediaManagerModel$11 extends MediaMgrSM
{
    /**
     * The model whose fields every handler reads and writes; this class keeps no state of its own.
     */
    final MediaManagerModel model;

    MediaManagerModel$11(final MediaManagerModel model) {
        this.model = model;
    }
    
    /**
     * Raises the ringer level by one, capped at ringerVolumeSteps - 1: with 8 steps, 6 goes to 7
     * and 7 stays 7. The slider is refreshed and the 4000 ms timeout rescheduled even at the cap,
     * so each press extends the time before onHookTimeout saves the level. Nothing happens unless
     * settingsRestricted is true.
     */
    @Override
    protected int onHookVolUp() {
        if (!this.model.settingsRestricted) {
            return 31;
        }
        if (this.model.masterRingerVolume + 1 < this.model.ringerVolumeSteps) {
            MediaTermination.setVolume(3, ++this.model.masterRingerVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.ringerVolumeSteps, this.model.masterRingerVolume);
        this.model.scheduleTimeout(4000);
        // Without the ringer reservation no sample plays yet. The reservation is requested only
        // when the queue is empty or its head has a priority above 30: a head at 40 leads to a
        // request, one at 20 does not. With the reservation held, gotRingerAccess plays the sample
        // at the new level.
        if (!this.model.ringerReservation.isActive()) {
            final Reservation reservation = this.model.ringerReservation.getQueue().peek();
            if (reservation == null || reservation.getPriority() > 30) {
                this.model.ringerReservation.setRequested(true);
            }
            return 31;
        }
        return this.gotRingerAccess();
    }
    
    /**
     * Mirror of onHookVolUp that lowers the ringer level by one with a floor of 0; at 0 the level
     * stays 0, but the slider, timeout and reservation steps still run.
     */
    @Override
    protected int onHookVolDown() {
        if (!this.model.settingsRestricted) {
            return 31;
        }
        if (this.model.masterRingerVolume - 1 >= 0) {
            MediaTermination.setVolume(3, --this.model.masterRingerVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.ringerVolumeSteps, this.model.masterRingerVolume);
        this.model.scheduleTimeout(4000);
        if (!this.model.ringerReservation.isActive()) {
            final Reservation reservation = this.model.ringerReservation.getQueue().peek();
            if (reservation == null || reservation.getPriority() > 30) {
                this.model.ringerReservation.setRequested(true);
            }
            return 31;
        }
        return this.gotRingerAccess();
    }
    
    /**
     * Runs when the scheduled volume timeout fires, and also for handset and headset timeouts when
     * no stream is active. It clears the reservation request set by the volume handlers, then
     * writes masterRingerVolume to the ringervolumelevel property, so the stored level is the one
     * the last press left.
     */
    @Override
    protected int onHookTimeout() {
        this.model.handleVolumeSave();
        this.model.ringerReservation.setRequested(false);
        if (TraceDefaults.checkLevel(LogLevel.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "OnHooktimeout(): saving ringerVolumeLevel=" + this.model.masterRingerVolume + " to RMS");
        }
        this.model.setIntegerProperty("device.settings.mediamanager.ringervolumelevel", this.model.masterRingerVolume, true);
        return 31;
    }
    
    @Override
    protected int gotRingerAccess() {
        // volumeSaveState must be -1 or 0 here; the off-hook volume handlers set it to 0.
        if ((this.model.volumeSaveState == -1 || this.model.volumeSaveState == 0) && this.model.defaultRinger.isIdle()) {
            // The sample is started only while no sample rings (the ringer is idle); one that
            // still rings goes on at the new level. The model is called directly: this runs on the
            // media manager's own queue, where a call through its service would wait for itself.
            this.model.defaultRinger.stopInstance();
            this.model.defaultRinger.startInstance();
        }
        return 31;
    }
    
    /**
     * Stops the ringer if one exists, then gives up the reservation, so a later volume press has
     * to request it again through the queue check.
     */
    @Override
    protected int lostRingerAccess() {
        if (this.model.defaultRinger != null) {
            this.model.defaultRinger.stop();
        }
        this.model.ringerReservation.release();
        return 31;
    }
    
    /**
     * Already on hook: nothing changes.
     */
    @Override
    protected int onHookOnHook() {
        return 31;
    }
    
    /**
     * Selects audio path 0 and marks the flash hook OFF_HOOK before telling flashHookFeature
     * listeners, so they read the new state.
     */
    @Override
    protected int onHookOffHook() {
        this.model.setAudioPath(0);
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.flashHookFeature.notifyListeners();
        return 31;
    }
    
    /**
     * Like onHookOffHook on path 1, but also enters headset mode: headsetMode 1, headset feature
     * active, and headsetStateProperty set to true and committed. The headset-off handlers undo
     * all three.
     */
    @Override
    protected int onHookHeadset() {
        this.model.setAudioPath(1);
        this.model.headsetMode = 1;
        this.model.headsetFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        this.model.headsetStateProperty.setValue(true);
        this.model.headsetStateProperty.commit();
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.flashHookFeature.notifyListeners();
        return 31;
    }
    
    /**
     * Same pattern on path 2 with the speaker feature active; no headset state is touched.
     */
    @Override
    protected int onHookSpeaker() {
        this.model.setAudioPath(2);
        this.model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.flashHookFeature.notifyListeners();
        return 31;
    }
    
    /**
     * Selects path 2 only if audioPathFeature is not already in SPEAKER_STATE. Unlike the other
     * on-hook entry handlers, it sets flashHookState without notifying any listener.
     */
    @Override
    protected int onHookStartcall() {
        if (this.model.audioPathFeature.getState() != AudioPathFeature.SPEAKER_STATE.getValue()) {
            this.model.setAudioPath(2);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        return 31;
    }
    
    /**
     * The direct handlers switch the path and unmute, but only when the phone is not receive-only
     * and no call mute was requested, so a requested mute survives the switch. Sidetone is enabled
     * only with an active stream.
     */
    @Override
    protected int onHookDirectHandset() {
        this.model.setAudioPath(0);
        if (!this.model.isReceiveOnly() && !this.model.callMuteRequested && this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        if (this.model.hasActiveStream()) {
            MediaTermination.setSideTone(true);
        }
        return 31;
    }
    
    /**
     * Same as onHookDirectHandset on path 1, plus the headset mode setup from onHookHeadset.
     */
    @Override
    protected int onHookDirectHeadset() {
        this.model.setAudioPath(1);
        if (!this.model.isReceiveOnly() && !this.model.callMuteRequested && this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        this.model.headsetMode = 1;
        this.model.headsetFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        this.model.headsetStateProperty.setValue(true);
        this.model.headsetStateProperty.commit();
        if (this.model.hasActiveStream()) {
            MediaTermination.setSideTone(true);
        }
        return 31;
    }
    
    /**
     * Path 2 variant with the same unmute rule; it enables no sidetone, matching
     * speakerOffHookStartcall, which turns sidetone off.
     */
    @Override
    protected int onHookDirectSpeaker() {
        this.model.setAudioPath(2);
        if (!this.model.isReceiveOnly() && !this.model.callMuteRequested && this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        this.model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        return 31;
    }
    
    /**
     * When sessionId is 0 or more, it is read as a percentage of speakerVolumeSteps using integer
     * division: 50 with 10 steps gives 5, and 33 with 10 steps gives 3. Resetting it to -1 makes
     * each value apply once. A receive-only phone is muted before this.
     */
    @Override
    protected int onHookServicesRxStart() {
        this.model.updateServicesStream();
        this.model.setAudioPath(2);
        this.model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        if (this.model.isReceiveOnly()) {
            this.model.muted = true;
            this.model.setMute(true, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        if (this.model.sessionId >= 0) {
            this.model.speakerVolume = this.model.sessionId * this.model.speakerVolumeSteps / 100;
            MediaTermination.setVolume(2, this.model.speakerVolume);
            this.model.sessionId = -1;
        }
        return 31;
    }
    
    /**
     * Unlike the direct handlers, this clears any mute without checking receive-only or
     * callMuteRequested.
     */
    @Override
    protected int onHookServicesTxStart() {
        this.model.setAudioPath(2);
        this.model.updateServicesStream();
        this.model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        if (this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        return 31;
    }
    
    /**
     * Unlike the off-hook variants, this calls cleanup(false) without checking flashHookState.
     */
    @Override
    protected int onHookIcmpUnreach() {
        if (TraceDefaults.checkLevel(LogLevel.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM On Hook ICMP Unreachable - closing all channels");
        }
        this.model.cleanup(false);
        return 31;
    }
    
    /**
     * Passes false as the second setMute argument, where the transmit-start handlers pass true.
     */
    @Override
    protected int onHookSetSpeakerMode() {
        this.model.setAudioPath(2);
        this.model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
        if (this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
        }
        return 31;
    }
    
    /**
     * Without an active stream the press adjusts the ringer through onHookVolUp instead. With one,
     * it steps handsetVolume on channel 0, capped at handsetVolumeSteps - 1. It then schedules the
     * shorter 2000 ms timeout and sets volumeSaveState to 0, a value gotRingerAccess accepts.
     */
    @Override
    protected int handsetOffHookVolUp() {
        if (!this.model.hasActiveStream()) {
            return this.onHookVolUp();
        }
        if (this.model.handsetVolume + 1 < this.model.handsetVolumeSteps) {
            MediaTermination.setVolume(0, ++this.model.handsetVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.handsetVolumeSteps, this.model.handsetVolume);
        this.model.setStatusVisible(false);
        this.model.setRingerIndicatorVisible(true);
        this.model.scheduleTimeout(2000);
        this.model.volumeSaveState = 0;
        return 31;
    }
    
    /**
     * Down counterpart with a floor of 0 and the same fallback, to onHookVolDown.
     */
    @Override
    protected int handsetOffHookVolDown() {
        if (!this.model.hasActiveStream()) {
            return this.onHookVolDown();
        }
        if (this.model.handsetVolume - 1 >= 0) {
            MediaTermination.setVolume(0, --this.model.handsetVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.handsetVolumeSteps, this.model.handsetVolume);
        this.model.setStatusVisible(false);
        this.model.setRingerIndicatorVisible(true);
        this.model.scheduleTimeout(2000);
        this.model.volumeSaveState = 0;
        return 31;
    }
    
    /**
     * Without a stream, the timeout follows a ringer change, so onHookTimeout stores the ringer
     * level. With a stream, only handleVolumeSave runs and no property is written here.
     */
    @Override
    protected int handsetOffHookTimeout() {
        if (!this.model.hasActiveStream()) {
            return this.onHookTimeout();
        }
        this.model.handleVolumeSave();
        return 31;
    }
    
    /**
     * Only the handset focus handler refreshes the slider; the headset and speaker focus handlers
     * return 31 with no action.
     */
    @Override
    protected int handsetAppGotFocus() {
        this.model.sliderFeature.setLevel(0, this.model.handsetVolumeSteps, this.model.handsetVolume);
        return 31;
    }
    
    @Override
    protected int handsetAppLostFocus() {
        return 31;
    }
    
    @Override
    protected int handsetOffHookMute() {
        this.toggleMute();
        return 31;
    }
    
    @Override
    protected int handsetOffHookCamera() {
        return 31;
    }
    
    @Override
    protected int handsetOffHookPan() {
        return 31;
    }
    
    @Override
    protected int handsetOffHookZoom() {
        return 31;
    }
    
    @Override
    protected int handsetOffHookBright() {
        return 31;
    }
    
    /**
     * Turns sidetone on and, unless sideToneOn is set, restores handsetVolume to
     * masterHandsetVolume on channel 0. No write happens when the two already match.
     */
    @Override
    protected int handsetOffHookStartcall() {
        MediaTermination.setSideTone(true);
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        if (this.model.handsetVolume != this.model.masterHandsetVolume && !this.model.sideToneOn) {
            this.model.handsetVolume = this.model.masterHandsetVolume;
            MediaTermination.setVolume(0, this.model.handsetVolume);
        }
        return 31;
    }
    
    /**
     * Order: state is reset and mute cleared before endCall(true), and the handset level is
     * reapplied on channel 0 after it.
     */
    @Override
    protected int handsetOffHookEndcall() {
        this.model.resetState();
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.endCall(true);
        MediaTermination.setVolume(0, this.model.handsetVolume);
        return 31;
    }
    
    /**
     * Full return to on hook: audio re-enabled, mute cleared, path 7 selected and state reset.
     * ON_HOOK is announced to hookSwitchFeature listeners last, so they see the reset model.
     */
    @Override
    protected int handsetOffHookOnHook() {
        this.model.enableAudio(true, true);
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.setAudioPath(7);
        this.model.resetState();
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.hookSwitchFeature.notifyListeners();
        return 31;
    }
    
    /**
     * Flash hook listeners are notified only when no stream is active. The returned 15 is the same
     * code that headsetOffHookSrvRxStop and speakerOffHookHeadset return.
     */
    @Override
    protected int handsetOffHookHeadset() {
        if (!this.model.hasActiveStream()) {
            this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
            this.model.flashHookFeature.notifyListeners();
        }
        return 15;
    }
    
    /**
     * Speaker counterpart that returns 16, the code the speaker stop handlers return when a stream
     * is still active and no egress is open.
     */
    @Override
    protected int handsetOffHookSpeaker() {
        if (!this.model.hasActiveStream()) {
            this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
            this.model.flashHookFeature.notifyListeners();
        }
        return 16;
    }
    
    /**
     * If flashHookState already reads ON_HOOK, channels are closed with cleanup(false). Otherwise
     * the handset is put back on hook as in handsetOffHookOnHook, but without selecting path 7.
     */
    @Override
    protected int handsetOffHookIcmpUnreach() {
        if (this.model.flashHookState == HookSwitchFeature.ON_HOOK.getValue()) {
            if (TraceDefaults.checkLevel(LogLevel.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Handset Off Hook ICMP Unreachable - closing all channels");
            }
            this.model.cleanup(false);
            return 31;
        }
        this.model.enableAudio(true, true);
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.resetState();
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.hookSwitchFeature.notifyListeners();
        return 31;
    }
    
    /**
     * Same percentage rule as onHookServicesRxStart, applied to handsetVolume on channel 0: 75
     * with 8 steps gives 6.
     */
    @Override
    protected int handsetOffHookSrvRxStart() {
        if (this.model.isReceiveOnly()) {
            this.model.muted = true;
            this.model.setMute(true, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.updateServicesStream();
        if (this.model.sessionId >= 0) {
            this.model.handsetVolume = this.model.sessionId * this.model.handsetVolumeSteps / 100;
            MediaTermination.setVolume(0, this.model.handsetVolume);
            this.model.sessionId = -1;
        }
        return 31;
    }
    
    /**
     * With a stream still active, returns 14 when neither egressOpen nor egressHootOpen is set and
     * 21 otherwise, leaving mute untouched. Without a stream it clears mute and sets ON_HOOK
     * without notifying listeners.
     */
    @Override
    protected int handsetOffHookSrvRxStop() {
        if (this.model.hasActiveStream()) {
            if (!this.model.egressOpen && !this.model.egressHootOpen) {
                return 14;
            }
            return 21;
        }
        else {
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            return 31;
        }
    }
    
    @Override
    protected int handsetOffHookSrvTxStart() {
        this.model.updateServicesStream();
        if (this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        return 31;
    }
    
    /**
     * A receive-only phone with a stream is muted if it is not already, and gets 23; other phones
     * with a stream get 14. The no-stream branch matches handsetOffHookSrvRxStop.
     */
    @Override
    protected int handsetOffHookSrvTxStop() {
        if (this.model.hasActiveStream()) {
            if (this.model.isReceiveOnly()) {
                if (!this.model.muted()) {
                    this.model.muted = true;
                    this.model.setMute(this.model.muted, true);
                }
                return 23;
            }
            return 14;
        }
        else {
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            return 31;
        }
    }
    
    /**
     * Changes an OFF_HOOK flash state back to ON_HOOK and notifies hookSwitchFeature. An ON_HOOK
     * state is left alone, so listeners are told only of a real change.
     */
    @Override
    protected int handsetOffHookDSPStarted() {
        if (TraceDefaults.checkLevel(LogLevel.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Handset Off Hook DSP Started");
        }
        if (this.model.flashHookState == HookSwitchFeature.OFF_HOOK.getValue()) {
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            this.model.hookSwitchFeature.notifyListeners();
        }
        return 31;
    }
    
    /**
     * Headset copy of handsetOffHookVolUp using channel 1, headsetVolume and headsetVolumeSteps,
     * including the ringer fallback.
     */
    @Override
    protected int headsetOffHookVolUp() {
        if (!this.model.hasActiveStream()) {
            return this.onHookVolUp();
        }
        if (this.model.headsetVolume + 1 < this.model.headsetVolumeSteps) {
            MediaTermination.setVolume(1, ++this.model.headsetVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.headsetVolumeSteps, this.model.headsetVolume);
        this.model.setStatusVisible(false);
        this.model.setRingerIndicatorVisible(true);
        this.model.scheduleTimeout(2000);
        this.model.volumeSaveState = 0;
        return 31;
    }
    
    /**
     * Counterpart with a floor of 0 and the onHookVolDown fallback.
     */
    @Override
    protected int headsetOffHookVolDown() {
        if (!this.model.hasActiveStream()) {
            return this.onHookVolDown();
        }
        if (this.model.headsetVolume - 1 >= 0) {
            MediaTermination.setVolume(1, --this.model.headsetVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.headsetVolumeSteps, this.model.headsetVolume);
        this.model.setStatusVisible(false);
        this.model.setRingerIndicatorVisible(true);
        this.model.scheduleTimeout(2000);
        this.model.volumeSaveState = 0;
        return 31;
    }
    
    /**
     * Same split as handsetOffHookTimeout.
     */
    @Override
    protected int headsetOffHookTimeout() {
        if (!this.model.hasActiveStream()) {
            return this.onHookTimeout();
        }
        this.model.handleVolumeSave();
        return 31;
    }
    
    @Override
    protected int headsetAppGotFocus() {
        return 31;
    }
    
    @Override
    protected int headsetAppLostFocus() {
        return 31;
    }
    
    @Override
    protected int headsetOffHookMute() {
        this.toggleMute();
        return 31;
    }
    
    @Override
    protected int headsetOffHookCamera() {
        return 31;
    }
    
    @Override
    protected int headsetOffHookPan() {
        return 31;
    }
    
    @Override
    protected int headsetOffHookZoom() {
        return 31;
    }
    
    @Override
    protected int headsetOffHookBright() {
        return 31;
    }
    
    /**
     * Headset copy of handsetOffHookStartcall using masterHeadsetVolume and channel 1.
     */
    @Override
    protected int headsetOffHookStartcall() {
        MediaTermination.setSideTone(true);
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        if (this.model.headsetVolume != this.model.masterHeadsetVolume && !this.model.sideToneOn) {
            this.model.headsetVolume = this.model.masterHeadsetVolume;
            MediaTermination.setVolume(1, this.model.headsetVolume);
        }
        return 31;
    }
    
    /**
     * Same order as handsetOffHookEndcall, reapplying headsetVolume on channel 1 after endCall.
     */
    @Override
    protected int headsetOffHookEndcall() {
        this.model.resetState();
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.endCall(true);
        MediaTermination.setVolume(1, this.model.headsetVolume);
        return 31;
    }
    
    /**
     * Leaving headset mode clears all three pieces of headset state first. When handsetHookState
     * is 2, it returns 14 with audio and mute untouched. Otherwise it returns to on hook and
     * notifies listeners before path 7 is selected, the reverse of the order in
     * handsetOffHookOnHook.
     */
    @Override
    protected int headsetOffHookHeadset() {
        this.model.resetState();
        this.model.headsetMode = 0;
        this.model.headsetFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        this.model.headsetStateProperty.setValue(false);
        this.model.headsetStateProperty.commit();
        if (this.model.handsetHookState == 2) {
            return 14;
        }
        this.model.enableAudio(true, true);
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.hookSwitchFeature.notifyListeners();
        this.model.setAudioPath(7);
        return 31;
    }
    
    /**
     * Clears headset mode and returns 14 without calling resetState or changing the audio path.
     */
    @Override
    protected int headsetOffHookOffHook() {
        this.model.headsetMode = 0;
        this.model.headsetFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        this.model.headsetStateProperty.setValue(false);
        this.model.headsetStateProperty.commit();
        if (!this.model.hasActiveStream()) {
            this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
            this.model.flashHookFeature.notifyListeners();
        }
        return 14;
    }
    
    @Override
    protected int headsetOffHookSpeaker() {
        if (!this.model.hasActiveStream()) {
            this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
            this.model.flashHookFeature.notifyListeners();
        }
        return 16;
    }
    
    /**
     * Same as handsetOffHookIcmpUnreach, except that resetState runs before mute is cleared.
     */
    @Override
    protected int headsetOffHookIcmpUnreach() {
        if (this.model.flashHookState == HookSwitchFeature.ON_HOOK.getValue()) {
            if (TraceDefaults.checkLevel(LogLevel.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Headset Offhook ICMP Unreachable - closing all channels");
            }
            this.model.cleanup(false);
            return 31;
        }
        this.model.enableAudio(true, true);
        this.model.resetState();
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.hookSwitchFeature.notifyListeners();
        return 31;
    }
    
    /**
     * Percentage rule applied to headsetVolume on channel 1: 40 with 5 steps gives 2.
     */
    @Override
    protected int headsetOffHookSrvRxStart() {
        if (this.model.isReceiveOnly()) {
            this.model.muted = true;
            this.model.setMute(true, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.updateServicesStream();
        if (this.model.sessionId >= 0) {
            this.model.headsetVolume = this.model.sessionId * this.model.headsetVolumeSteps / 100;
            MediaTermination.setVolume(1, this.model.headsetVolume);
            this.model.sessionId = -1;
        }
        return 31;
    }
    
    /**
     * Like handsetOffHookSrvRxStop, but the code when no egress is open is 15.
     */
    @Override
    protected int headsetOffHookSrvRxStop() {
        if (this.model.hasActiveStream()) {
            if (!this.model.egressOpen && !this.model.egressHootOpen) {
                return 15;
            }
            return 21;
        }
        else {
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            return 31;
        }
    }
    
    @Override
    protected int headsetOffHookSrvTxStart() {
        if (this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.updateServicesStream();
        return 31;
    }
    
    /**
     * Receive-only gives 23 as in the handset version; otherwise 15.
     */
    @Override
    protected int headsetOffHookSrvTxStop() {
        if (this.model.hasActiveStream()) {
            if (this.model.isReceiveOnly()) {
                if (!this.model.muted()) {
                    this.model.muted = true;
                    this.model.setMute(this.model.muted, true);
                }
                return 23;
            }
            return 15;
        }
        else {
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            return 31;
        }
    }
    
    /**
     * Same change to ON_HOOK as handsetOffHookDSPStarted.
     */
    @Override
    protected int headsetOffHookDSPStarted() {
        if (TraceDefaults.checkLevel(LogLevel.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Headset Off Hook DSPStarted");
        }
        if (this.model.flashHookState == HookSwitchFeature.OFF_HOOK.getValue()) {
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            this.model.hookSwitchFeature.notifyListeners();
        }
        return 31;
    }
    
    /**
     * Unlike the handset and headset handlers, the speaker volume handlers have no ringer
     * fallback: speakerVolume on channel 2 is stepped even with no active stream, capped at
     * speakerVolumeSteps - 1.
     */
    @Override
    protected int speakerOffHookVolUp() {
        if (this.model.speakerVolume + 1 < this.model.speakerVolumeSteps) {
            MediaTermination.setVolume(2, ++this.model.speakerVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.speakerVolumeSteps, this.model.speakerVolume);
        this.model.setStatusVisible(false);
        this.model.setRingerIndicatorVisible(true);
        this.model.scheduleTimeout(2000);
        this.model.volumeSaveState = 0;
        return 31;
    }
    
    /**
     * Floor of 0; otherwise identical to speakerOffHookVolUp.
     */
    @Override
    protected int speakerOffHookVolDown() {
        if (this.model.speakerVolume - 1 >= 0) {
            MediaTermination.setVolume(2, --this.model.speakerVolume);
        }
        this.model.sliderFeature.setLevel(0, this.model.speakerVolumeSteps, this.model.speakerVolume);
        this.model.setStatusVisible(false);
        this.model.setRingerIndicatorVisible(true);
        this.model.scheduleTimeout(2000);
        this.model.volumeSaveState = 0;
        return 31;
    }
    
    /**
     * There is no onHookTimeout fallback here either, so a speaker timeout never writes the ringer
     * property.
     */
    @Override
    protected int speakerOffHookTimeout() {
        this.model.handleVolumeSave();
        return 31;
    }
    
    @Override
    protected int speakerAppGotFocus() {
        return 31;
    }
    
    @Override
    protected int speakerAppLostFocus() {
        return 31;
    }
    
    @Override
    protected int speakerOffHookMute() {
        this.toggleMute();
        return 31;
    }
    
    @Override
    protected int speakerOffHookCamera() {
        return 31;
    }
    
    @Override
    protected int speakerOffHookPan() {
        return 31;
    }
    
    @Override
    protected int speakerOffHookZoom() {
        return 31;
    }
    
    @Override
    protected int speakerOffHookBright() {
        return 31;
    }
    
    /**
     * Turns sidetone off, unlike the handset and headset versions, then restores
     * masterSpeakerVolume on channel 2 under the same sideToneOn check.
     */
    @Override
    protected int speakerOffHookStartcall() {
        MediaTermination.setSideTone(false);
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        if (this.model.speakerVolume != this.model.masterSpeakerVolume && !this.model.sideToneOn) {
            this.model.speakerVolume = this.model.masterSpeakerVolume;
            MediaTermination.setVolume(2, this.model.speakerVolume);
        }
        return 31;
    }
    
    /**
     * After the reset and speaker deactivation, an active headset mode returns 15 first, then a
     * handsetHookState of 2 returns 14. Only when neither holds is mute cleared, path 7 selected
     * and ON_HOOK set. No listener is notified, and endCall is not called here.
     */
    @Override
    protected int speakerOffHookEndcall() {
        this.model.resetState();
        this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        if (this.model.headsetMode == 1) {
            return 15;
        }
        if (this.model.handsetHookState == 2) {
            return 14;
        }
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.setAudioPath(7);
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        return 31;
    }
    
    /**
     * Same checks as speakerOffHookEndcall, but the final branch also re-enables audio and
     * notifies hookSwitchFeature before selecting path 7.
     */
    @Override
    protected int speakerOffHookSpeaker() {
        this.model.resetState();
        this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        if (this.model.headsetMode == 1) {
            return 15;
        }
        if (this.model.handsetHookState == 2) {
            return 14;
        }
        this.model.enableAudio(true, true);
        this.model.muted = false;
        this.model.setMute(this.model.muted, false);
        this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
        this.model.hookSwitchFeature.notifyListeners();
        this.model.setAudioPath(7);
        return 31;
    }
    
    /**
     * Handled exactly as an end of call.
     */
    @Override
    protected int speakerOffHookModeOff() {
        return this.speakerOffHookEndcall();
    }
    
    /**
     * The speaker goes inactive and 14 is returned, with no state reset.
     */
    @Override
    protected int speakerOffHookOffHook() {
        this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        return 14;
    }
    
    /**
     * With headset mode on, only headset state is cleared and the speaker stays active, returning
     * 31. Otherwise the speaker goes inactive and 15 is returned.
     */
    @Override
    protected int speakerOffHookHeadset() {
        if (this.model.headsetMode == 1) {
            this.model.headsetMode = 0;
            this.model.headsetFeature.setState(InputFeature.STATE_INACTIVE.getValue());
            this.model.headsetStateProperty.setValue(false);
            this.model.headsetStateProperty.commit();
            return 31;
        }
        this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        return 15;
    }
    
    @Override
    protected int speakerOffDirectHeadset() {
        this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
        return 15;
    }
    
    /**
     * Returns 9 with no action, unlike the handset and headset versions, which act first.
     */
    @Override
    protected int speakerOffHookIcmpUnreach() {
        return 9;
    }
    
    /**
     * Same percentage rule as onHookServicesRxStart on speakerVolume and channel 2.
     */
    @Override
    protected int speakerOffHookSrvRxStart() {
        if (this.model.isReceiveOnly()) {
            this.model.muted = true;
            this.model.setMute(true, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.updateServicesStream();
        if (this.model.sessionId >= 0) {
            this.model.speakerVolume = this.model.sessionId * this.model.speakerVolumeSteps / 100;
            MediaTermination.setVolume(2, this.model.speakerVolume);
            this.model.sessionId = -1;
        }
        return 31;
    }
    
    /**
     * With a stream active: 16 when no egress is open, otherwise 21. With no stream, the speaker
     * is also made inactive and path 7 selected, unlike the handset and headset versions.
     */
    @Override
    protected int speakerOffHookSrvRxStop() {
        if (this.model.hasActiveStream()) {
            if (!this.model.egressOpen && !this.model.egressHootOpen) {
                return 16;
            }
            return 21;
        }
        else {
            this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
            this.model.setAudioPath(7);
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            return 31;
        }
    }
    
    @Override
    protected int speakerOffHookSrvTxStart() {
        if (this.model.muted()) {
            this.model.muted = false;
            this.model.setMute(this.model.muted, true);
        }
        this.model.flashHookState = HookSwitchFeature.OFF_HOOK.getValue();
        this.model.updateServicesStream();
        return 31;
    }
    
    /**
     * Receive-only gives 23; otherwise 16. The no-stream branch matches speakerOffHookSrvRxStop.
     */
    @Override
    protected int speakerOffHookSrvTxStop() {
        if (this.model.hasActiveStream()) {
            if (this.model.isReceiveOnly()) {
                if (!this.model.muted()) {
                    this.model.muted = true;
                    this.model.setMute(this.model.muted, true);
                }
                return 23;
            }
            return 16;
        }
        else {
            this.model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
            this.model.muted = false;
            this.model.setMute(this.model.muted, false);
            this.model.setAudioPath(7);
            this.model.flashHookState = HookSwitchFeature.ON_HOOK.getValue();
            return 31;
        }
    }
    
    /**
     * Reselects path 2; speakerOffHookOnHook does the same, so an on-hook event in this group
     * keeps path 2.
     */
    @Override
    protected int speakerOffHookNewAudioPath() {
        this.model.setAudioPath(2);
        return 31;
    }
    
    /**
     * Returns 9 after tracing and leaves flashHookState alone, unlike the handset and headset DSP
     * handlers.
     */
    @Override
    protected int speakerOffHookDSPStarted() {
        if (TraceDefaults.checkLevel(LogLevel.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "SM Speaker Off Hook DSPStarted");
        }
        return 9;
    }
    
    @Override
    protected int speakerOffHookOnHook() {
        this.model.setAudioPath(2);
        return 31;
    }
    
    /**
     * Shared by the three off-hook mute handlers. It acts only when a stream is active. If the
     * model then reports isIdle, it flips muted and applies it with true as the second setMute
     * argument; otherwise it shows phrase 341 for 2000 ms and leaves mute as it was. With no
     * stream the event is ignored.
     */
    private void toggleMute() {
        if (this.model.hasActiveStream()) {
            if (this.model.isIdle()) {
                if (this.model.muted()) {
                    this.model.muted = false;
                }
                else {
                    this.model.muted = true;
                }
                this.model.setMute(this.model.muted, true);
            }
            else {
                this.model.showWarning(Phrases.getPhrase(341), 2000L, 0);
            }
        }
    }
}
