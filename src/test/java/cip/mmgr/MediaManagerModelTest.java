/*
 * Starts one framework module per class with quiet trace and log services, then MediaTermination,
 * and builds a fresh model per test. Each model gets four saved volume levels of 3, on-hook and
 * off-hook switch features, speaker, headset and mute keys, a headset-state flag and a timer
 * source on the shared module's queue. The tests call hookSwitch, onItemSelected, tone, ringer and
 * stream methods directly, then read the model's state machine and fields. Ringer tests register
 * the model as the IMediaManager service first.
 */
package cip.mmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cip.comp.ObservableValue;
import cip.logger.LogService;
import cip.logger.TraceLogger;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.sys.TestModules;
import cip.logger.TraceListener;

/**
 * Jobs of the media manager model and its audio path state machine: the audio path follows the
 * hook, speaker and headset keys; the volume keys change the volume of the path in use and show
 * the slider; a ring ends and tells its requester; RTP streams of a call open and close (a call is
 * underway meanwhile, and while its dial tone plays); the mute key toggles in a call, not on a
 * stream the services only receive; on hook the volume keys set the ringer level, show the slider
 * and take the ringer back after a call.
 */
public class MediaManagerModelTest {

	/**
	 * Shared by every test: created once in startFramework and stopped once in stopFramework.
	 */
	private static SystemModule module;
	private MediaManagerModel model;
	/**
	 * Rebuilt in setUp with the name volumeup; the tests pass it to onItemSelected as a press of
	 * the volume-up key.
	 */
	private MediaFeature volumeUp;

	@BeforeClass
	public static void startFramework() {
		// Registered before the module starts, with a factory that returns null.
		SystemManager.registerService(TraceListener.class, c -> null);
		// a quiet logger: the mute key's notice looks its phrase up, which logs
		LogService log = new TraceLogger(message -> { });
		SystemManager.registerService(LogService.class, c -> log);
		// The module must exist before setUp runs, because setUp attaches each model's timer
		// dispatcher to this module's queue manager.
		module = TestModules.start();
		MediaTermination.start();
	}

	@AfterClass
	public static void stopFramework() {
		// Stops the single module from startFramework, after all tests have used it.
		TestModules.stop(module);
	}

	@Before
	public void setUp() {
		// A new manager for each test means a level saved by one test does not carry over into the
		// next test's starting values.
		PropertyManager properties = new PropertyManager();
		// the saved volume levels, as the settings store holds them
		String[] levels = { MediaManagerModel.HANDSET_VOLUME, MediaManagerModel.HEADSET_VOLUME,
				MediaManagerModel.SPEAKER_VOLUME, MediaManagerModel.RINGER_VOLUME };
		// All four keys start at 3 and are added with the flag false.
		for (int i = 0; i < levels.length; i++)
			properties.addProperty(new IntegerProperty(3), levels[i], false);
		SystemManager.setPropertyManager(properties);
		model = new MediaManagerModel(new ObservableValue("", false, 0, null), null);
		// The on-hook feature comes first and the off-hook feature second, each built with the
		// same name for both of its last two arguments.
		model.setHookSwitchFeature(new HookSwitchFeature("", true, 0, "onhookswitch", "onhookswitch"),
				new HookSwitchFeature("", true, 0, "offhookswitch", "offhookswitch"));
		model.setSpeakerFeature(new InputFeature("", true, 2, 0, null, "speaker"));
		model.setHeadsetFeature(new InputFeature("", true, 2, 0, null, "headset"));
		model.setMuteFeature(new InputFeature("", true, 2, 0, null, "mute"));
		model.headsetStateProperty = new BooleanProperty(false);
		// The dispatcher calls back into this model, and the model gets its timer source from the
		// shared module rather than a private one.
		model.timerSource = (TimerEventSource) module.getQueueManager()
				.attachDevice(new TimerDispatcher(model), TimerListener.timerFamily);
		volumeUp = new MediaFeature("", true, 0, null, "volumeup");
	}

	@Test
	public void audioPathFollowsHookSpeakerAndHeadset() {
		// Going off hook from idle picks the handset path and the handset state.
		model.hookSwitch(HookSwitchFeature.OFF_HOOK.getValue());
		assertEquals(MediaMgrSM.StateHandsetOffHookState, model.mediaMgrSm.state);
		assertEquals(AudioPathFeature.HANDSET_STATE.getValue(), model.audioPathFeature.getState());

		model.hookSwitch(HookSwitchFeature.ON_HOOK.getValue());
		assertEquals(MediaMgrSM.StateOnHookState, model.mediaMgrSm.state);

		// On hook, the speaker key opens the speaker path directly.
		model.onItemSelected(model.speakerFeature, 0);
		assertEquals(MediaMgrSM.StateSpeakerOffHookState, model.mediaMgrSm.state);
		assertEquals(AudioPathFeature.SPEAKER_STATE.getValue(), model.audioPathFeature.getState());

		// The headset key moves the active path off the speaker to the headset, and also sets the
		// headset-state property.
		model.onItemSelected(model.headsetFeature, 0);
		assertEquals(MediaMgrSM.StateHeadsetOffHookState, model.mediaMgrSm.state);
		assertTrue(model.headsetStateProperty.getValue());
	}

	@Test
	public void volumeKeyChangesSpeakerVolumeShowsSliderAndSavesIt() throws Exception {
		model.onItemSelected(model.speakerFeature, 0);
		// This is read after the speaker key, so it is the speaker level the volume key will
		// change.
		int before = model.speakerVolume;

		// With the speaker path in use, only speakerVolume is expected to move, and the slider
		// mirrors it.
		model.onItemSelected(volumeUp, 0);

		assertEquals(before + 1, model.speakerVolume);
		assertEquals(before + 1, model.sliderFeature.getCurrentValue());
		// The slider's end equals the step count, while the highest level reached is one less (see
		// the next test).
		assertEquals(model.speakerVolumeSteps, model.sliderFeature.getEndValue());
		assertTrue(model.sliderFeature.isEnabled());

		// the level is saved once the keys are left alone
		Thread.sleep(2600);
		// After the wait, the property store holds the new level and the slider has been turned
		// off again.
		assertEquals(before + 1, ((IntegerProperty) SystemManager.getPropertyManager()
				.getProperty(MediaManagerModel.SPEAKER_VOLUME)).getValue());
		assertFalse(model.sliderFeature.isEnabled());
	}

	@Test
	public void volumeStopsAtTheTopStep() {
		model.onItemSelected(model.speakerFeature, 0);
		// This presses the key steps + 2 times. For example, with 8 steps there are ten presses,
		// and the volume stops at 7.
		for (int i = 0; i < model.speakerVolumeSteps + 2; i++)
			model.onItemSelected(volumeUp, 0);
		assertEquals(model.speakerVolumeSteps - 1, model.speakerVolume);
	}

	@Test
	public void ringEndsAndTellsItsRequester() throws Exception {
		// A one-element array lets the anonymous listener hand back the request it was given.
		final MediaRingerRequest[] told = new MediaRingerRequest[1];
		IMediaRingerRequestListener listener = new IMediaRingerRequestListener() {
			public void onRingerCompleted(MediaRingerRequest request) {
				told[0] = request;
			}
		};
		SystemManager.registerService(IMediaManager.class, model);
		MediaRingerRequest ring = new MediaRingerRequest(listener, 2, 200, 0, null, 1);
		// This is set up before startRinger. The completed ring it yields is passed to
		// notifyRingerDone, and only after that call does the test expect the listener to have
		// been told.
		MediaTermination.initWaitForCompletedRing();

		model.startRinger(ring);
		RingerDone done = (RingerDone) MediaTermination.waitForCompletedRing();
		model.notifyRingerDone(done.ringerNumber, done.uData);

		assertEquals(1, done.eventNumber);
		assertEquals(ring, told[0]);
	}

	@Test
	public void rtpStreamsOpenAndCloseWithTheCall() throws Exception {
		model.hookSwitch(HookSwitchFeature.OFF_HOOK.getValue());
		// With the handset off hook, one ingress and one egress stream are opened on the same ids.
		// The test expects 0 in tx[0], a non-negative egress result, two channels and side tone
		// on.
		int[] tx = model.openIngress(0, 7, null, 0x0a000001, (short) 20000, 4, 20, false, 0, 0, (short) 0,
				(short) 0, null, null, 0, MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
		short rx = model.openEgress(0, 7, null, 4, 20, (short) 20002, 0x0a000001, new int[1], 0, 0, (short) 0,
				(short) 0, null, null, 0, MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
		assertEquals(0, tx[0]);
		assertTrue(rx >= 0);
		assertEquals(2, model.getChannelCount());
		assertTrue(model.sideToneOn);

		// Detaching leaves side tone on. Attaching with the same ids closes both channels and
		// turns side tone off. The state stays handset off hook because the hook was never put
		// back.
		model.detachSource(0, 7, null, 1);
		assertTrue(model.sideToneOn);
		model.attachSource(0, 7, null, 1);
		assertEquals(0, model.getChannelCount());
		assertFalse(model.sideToneOn);
		assertEquals(MediaMgrSM.StateHandsetOffHookState, model.mediaMgrSm.state);
	}

	@Test
	public void callDiallingOnHookOutlastsTheCallAgentsLackOfCallsUntilItsDialToneStops() throws Exception {
		// A dial tone played on hook moves the model to the speaker path.
		model.playTone(ToneType.INSIDE_DIALTONE_TONE, ToneDirection.PCM, 0, false);
		assertEquals(MediaMgrSM.StateSpeakerOffHookState, model.mediaMgrSm.state);
		// a held call's update comes while a consult call dials
		model.getMaxVolume();
		assertEquals(MediaMgrSM.StateSpeakerOffHookState, model.mediaMgrSm.state);

		model.stopTone(ToneType.STOP, 0);
		model.getMaxVolume();
		assertEquals(MediaMgrSM.StateOnHookState, model.mediaMgrSm.state);
	}

	@Test
	public void muteKeyTogglesInACallButNotOnAStreamTheServicesOnlyReceive() throws Exception {
		// With an egress stream open off hook, two presses of the mute key turn mute on, then off.
		model.hookSwitch(HookSwitchFeature.OFF_HOOK.getValue());
		model.openEgress(0, 7, null, 4, 20, (short) 20002, 0x0a000001, new int[1], 0, 0, (short) 0,
				(short) 0, null, null, 0, MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
		model.onItemSelected(model.muteFeature, 0);
		assertTrue(model.muted);
		model.onItemSelected(model.muteFeature, 0);
		assertFalse(model.muted);

		// After the streams close, only ingressOpen is set true. A mute press then leaves muted
		// false.
		model.attachSource(0, 7, null, 1);
		model.ingressOpen = true;
		model.onItemSelected(model.muteFeature, 0);
		assertFalse(model.muted);
	}

	@Test
	public void volumeKeyOnHookSetsRingerShowsSliderAndGetsTheRingerAgainAfterACall() {
		SystemManager.registerService(IMediaManager.class, model);
		// The ringer queue is reserved by hand for the model at priority 30, and the model keeps
		// the reservation.
		model.updateRingerRequest();
		ResourceQueue ringer = new ResourceQueue("mediamanager.ringer.resource", true);
		ringer.allowReservations();
		model.ringerReservation = ringer.reserve(new MediaManagerModel$1(model), 30);
		int before = model.masterRingerVolume;

		// On hook, the volume key changes the master ringer level. The slider's range becomes the
		// ringer step count.
		model.onItemSelected(volumeUp, 0);
		assertEquals(before + 1, model.masterRingerVolume);
		assertEquals(model.ringerVolumeSteps, model.sliderFeature.getEndValue());
		assertTrue(model.sliderFeature.isEnabled());
		assertTrue(model.ringerReservation.isActive());

		// a call asks for the ringer at a higher priority: the sample gives it up, then the call ends
		ReservationListener callListener = new ReservationListener() {
			public void onGranted(Reservation r, ResourceQueue q) {
			}
			public void onQueued(Reservation r, ResourceQueue q) {
			}
			public void onReleased(Reservation r, ResourceQueue q) {
			}
			public void onRequestChanged(Reservation r, ResourceQueue q, boolean b) {
			}
		};
		// The call asks at priority 11 against the model's 30 and becomes active. Its request is
		// then dropped.
		Reservation call = ringer.reserve(callListener, 11);
		call.setRequested(true);
		assertTrue(call.isActive());
		call.setRequested(false);

		// After the call lets go, the next volume press finds the model's reservation active
		// again.
		model.onItemSelected(volumeUp, 0);
		assertTrue(model.ringerReservation.isActive());
	}

	@Test
	public void stoppedRingTellsItsRequester() throws Exception {
		final MediaRingerRequest[] told = new MediaRingerRequest[1];
		SystemManager.registerService(IMediaManager.class, model);
		// The ring is stopped right after it starts, with no notifyRingerDone. The listener must
		// still have been told, and the request must be idle.
		MediaRingerRequest ring = new MediaRingerRequest(new IMediaRingerRequestListener() {
			public void onRingerCompleted(MediaRingerRequest request) {
				told[0] = request;
			}
		}, 2, 0, NativeRingerNumber.LOCAL_RING2, null, 1);

		model.startRinger(ring);
		model.stopRinger(ring);

		assertEquals(ring, told[0]);
		assertTrue(ring.isIdle());
	}
}
