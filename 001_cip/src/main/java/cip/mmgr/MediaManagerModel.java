package cip.mmgr;

import callagent.CallAgentId;
import callagent.CallFeature2;
import callagent.CallState;
import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import cip.comp.ComponentModel;
import cip.comp.ObservableValue;
import cip.io.DeviceFileWriter;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.push.UriRegistration;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.setg.RingSetting;
import cip.sys.MessageQueueManager;
import cip.sys.Reservation;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.vieo.VieoProxy2;
import cip.vieo.VieoSink;

/**
 * The media manager's model: it owns the audio path state machine (MediaManagerModel$11 over
 * MediaMgrSM), the volume of each path, the ringer, tones, DTMF and the RTP streams, and serves the
 * media manager services (IMediaManager, IMediaManagerStreaming, IMediaManagerUserInput,
 * IMediaManagerMultiMedia, IMediaManagerPrivate) on top of MediaTermination. Callers outside the
 * module reach it through the proxies getInterface hands out, so every call runs on the media
 * manager's queue.
 * <p>
 * Volume paths (MediaTermination.setVolume targets): 0 handset, 1 headset, 2 speaker, 3 ringer.
 * Audio paths (setAudioPath): 0 handset, 1 headset, 2 speaker, 7 none (on hook).
 */
public class MediaManagerModel extends ComponentModel
		implements MediaManagerModelInformation, ServiceLocator, IMediaManager, IMediaManagerStreaming,
		IMediaManagerUserInput, IMediaManagerMultiMedia, IMediaManagerPrivate, VieoSink, TimerListener {

	/** Persisted volume levels, one per path. */
	static final String RINGER_VOLUME = "device.settings.mediamanager.ringervolumelevel";
	static final String HANDSET_VOLUME = "device.settings.mediamanager.handsetvolumelevel";
	static final String HEADSET_VOLUME = "device.settings.mediamanager.headsetvolumelevel";
	static final String SPEAKER_VOLUME = "device.settings.mediamanager.speakervolumelevel";

	/** The module that owns this model. */
	final MediaManager mediaManager;
	private final ObservableValue viewLink;

	/** The audio path state machine. */
	final MediaManagerModel$11 mediaMgrSm;

	// features of the keys (set by the module) and of the display
	HookSwitchFeature hookSwitchFeature;
	HookSwitchFeature flashHookFeature;
	InputFeature speakerFeature;
	InputFeature headsetFeature;
	InputFeature muteFeature;
	final AudioPathFeature audioPathFeature = new AudioPathFeature("", true, 0, null);
	final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);
	final ServicesStreamFeature streamFeature = new ServicesStreamFeature("", true, 0, null);

	/** Hook state as told by the hook switch (a HookSwitchFeature state id). */
	int flashHookState;
	/** 2 while the handset is off its hook. */
	int handsetHookState;
	/** 1 while the headset is the chosen path. */
	int headsetMode;
	BooleanProperty headsetStateProperty;

	// volumes: current level, level saved for the next call, number of steps
	int handsetVolume, headsetVolume, speakerVolume;
	int masterHandsetVolume, masterHeadsetVolume, masterSpeakerVolume, masterRingerVolume;
	int handsetVolumeSteps = 1, headsetVolumeSteps = 1, speakerVolumeSteps = 1, ringerVolumeSteps = 1;
	/** -1 nothing to save, 0 a path volume changed (saved on the next timeout). */
	int volumeSaveState = -1;
	/** Volume in percent asked for by a services stream, -1 when none. */
	short sessionId = -1;
	/**
	 * True while a call is underway (its streams are open, or it was started on hook and dials):
	 * the services' streams read it so (no transmit stream, no volume of their own during a call),
	 * the start of a call keeps the level of a call already underway.
	 */
	boolean sideToneOn;
	/** True while a dial tone plays: the call dials, and the call agent's lack of calls does not end it. */
	boolean dialTone;
	/** True when the settings allow the user to change the ringer volume. */
	boolean settingsRestricted = true;
	boolean fullPowerMode = true;

	// mute
	boolean muted;
	boolean callMuteRequested;

	// streams opened by the services (RTP URIs) and by call control
	boolean ingressOpen, ingressHootOpen, egressOpen, egressHootOpen;
	String receiveStreamId = "";
	String sendStreamId = "";
	/** Streams of calls by the caller's stream id: { address, port }; receive and transmit. */
	private final java.util.Hashtable rxStreams = new java.util.Hashtable();
	private final java.util.Hashtable txStreams = new java.util.Hashtable();
	/** Streams of the services (RTP URIs, pushed media): { address, port }, null when none. */
	private int[] servicesRx, servicesTx;

	// ringer
	Reservation ringerReservation;
	MediaRingerRequest defaultRinger;
	private MediaRingerRequest currentRinger;
	private int ringerCount;

	// resources of the keys and their listeners
	ItemIndexListener applicationListener;
	Reservation headsetReservation, speakerReservation, muteReservation, volumeUpReservation,
			volumeDownReservation, cameraReservation, brightReservation, zoomReservation, panReservation;
	final IMediaCameraListener cameraListener = new MediaManagerModelCameraListener(this);
	final IMediaBrightListener brightListener = new MediaManagerModelBrightListener(this);
	final IMediaZoomListener zoomListener = new MediaManagerModelZoomListener(this);
	final IMediaPanListener panListener = new MediaManagerModelPanListener(this);
	private IMediaCameraListener cameraClient;
	private IMediaBrightListener brightClient;
	private IMediaZoomListener zoomClient;
	private IMediaPanListener panClient;
	private final java.util.Vector managerListeners = new java.util.Vector();

	// multimedia call-backs read by the native event thread
	OpenChannelAckIF openChannelAck;
	VideoCommandIF videoCommand;
	VieoProxy2 vieoListener;

	/** The queued services handed out by getInterface. */
	IMediaManagerPrivate privateService;
	private IMediaManager managerService;
	private IMediaManagerStreaming streamingService;
	private IMediaManagerUserInput userInputService;
	private IMediaManagerMultiMedia multiMediaService;

	TimerEventSource timerSource;
	private SystemTimer volumeTimer;
	private UriRegistration[] uriRegistrations;
	private cip.push.ListenerHandle[] mediaPushHandlers;
	private final MediaManagerModelPropertyListener propertyListener = new MediaManagerModelPropertyListener(this);

	public MediaManagerModel(ObservableValue viewLink, MediaManager mediaManager) {
		super("MediaManager", viewLink);
		this.viewLink = viewLink;
		this.mediaManager = mediaManager;
		this.mediaMgrSm = new MediaManagerModel$11(this);
		createProperties();
	}

	private static void trace(String text) {
		if (TraceDefaults.checkLevel(LogLevel.INFO))
			TraceDefaults.traceInterface.info(MediaManagerModel.class.getName(), "?", text);
	}

	// ------------------------------------------------------------------ set-up

	public void setHookSwitchFeature(HookSwitchFeature onHook, HookSwitchFeature offHook) {
		hookSwitchFeature = onHook;
		flashHookFeature = offHook;
	}

	public void setSpeakerFeature(InputFeature feature) {
		speakerFeature = feature;
	}

	public void setHeadsetFeature(InputFeature feature) {
		headsetFeature = feature;
	}

	public void setMuteFeature(InputFeature feature) {
		muteFeature = feature;
	}

	/**
	 * Reads the volume steps of each path from the media termination and the saved levels from the
	 * properties (adding the properties that are missing).
	 */
	void createProperties() {
		// At least 1 step keeps steps - 1 from going negative; a termination reporting 0 steps
		// gives the single level 0.
		handsetVolumeSteps = Math.max(1, MediaTermination.getVolumeSteps(0));
		headsetVolumeSteps = Math.max(1, MediaTermination.getVolumeSteps(1));
		speakerVolumeSteps = Math.max(1, MediaTermination.getVolumeSteps(2));
		ringerVolumeSteps = Math.max(1, MediaTermination.getVolumeSteps(3));
		// The current level and the level saved for the next call start equal; the saved level
		// changes only in handleVolumeSave.
		masterHandsetVolume = handsetVolume = readVolume(HANDSET_VOLUME, 0, handsetVolumeSteps);
		masterHeadsetVolume = headsetVolume = readVolume(HEADSET_VOLUME, 1, headsetVolumeSteps);
		masterSpeakerVolume = speakerVolume = readVolume(SPEAKER_VOLUME, 2, speakerVolumeSteps);
		masterRingerVolume = readVolume(RINGER_VOLUME, 3, ringerVolumeSteps);
		MediaTermination.setVolume(0, handsetVolume);
		MediaTermination.setVolume(1, headsetVolume);
		MediaTermination.setVolume(2, speakerVolume);
		// The ringer has only its saved level, pushed straight to volume path 3.
		MediaTermination.setVolume(3, masterRingerVolume);
	}

	private int readVolume(String name, int path, int steps) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (!pm.propertyExists(name)) {
			// A missing property is created with the termination's default for that path before it
			// is read, so getProperty below never finds it absent.
			pm.addProperty(new IntegerProperty(MediaTermination.getVolumeDefault(path)), name, true);
		}
		int level = ((IntegerProperty) pm.getProperty(name)).getValue();
		// Clamped to 0..steps-1. With 8 steps, a stored 12 reads as 7 and a stored -3 as 0.
		return Math.max(0, Math.min(steps - 1, level));
	}

	/** Writes an integer property, adding it when missing; commit stores it. */
	void setIntegerProperty(String name, int value, boolean commit) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (!pm.propertyExists(name)) {
			pm.addProperty(new IntegerProperty(value), name, true);
		}
		IntegerProperty p = (IntegerProperty) pm.getProperty(name);
		p.setValue(value);
		if (commit)
			p.commit();
	}

	/**
	 * Runs once when the module starts the component: the services, the key and ringer
	 * reservations, the property listeners and the RTP and Play URIs; then the display is bound.
	 */
	@Override
	protected void onSetup() {
		// Every service is a proxy on the module's queue, so calls from other modules run one at a
		// time on that queue, not on the caller's thread.
		privateService = (IMediaManagerPrivate) mediaManager.getQueueManager().createProxy(
				new IMediaManagerPrivate$Dispatcher(this), IMediaManagerPrivate.FAMILY);
		managerService = (IMediaManager) mediaManager.getQueueManager().createProxy(
				new IMediaManager$Dispatcher(this), IMediaManager.FAMILY);
		streamingService = (IMediaManagerStreaming) mediaManager.getQueueManager().createProxy(
				new IMediaManagerStreaming$Dispatcher(this), IMediaManagerStreaming.FAMILY);
		userInputService = (IMediaManagerUserInput) mediaManager.getQueueManager().createProxy(
				new IMediaManagerUserInput$Dispatcher(this), IMediaManagerUserInput.FAMILY);
		multiMediaService = (IMediaManagerMultiMedia) mediaManager.getQueueManager().createProxy(
				new IMediaManagerMultiMedia$Dispatcher(this), IMediaManagerMultiMedia.FAMILY);
		timerSource = (TimerEventSource) mediaManager.getQueueManager().registerHandler(
				new TimerDispatcher(this), TimerListener.timerFamily);

		headsetStateProperty = (BooleanProperty) SystemManager.getPropertyManager()
				.getProperty("device.mediamanager.headsetstate");
		// Until the hook switch reports, the phone counts as on hook; getMaxVolume compares
		// against this value.
		flashHookState = HookSwitchFeature.ON_HOOK.getValue();

		// the keys are bound to this model once their resources are granted
		applicationListener = getFeatureListener();
		MediaManagerModelReservationListener reservations = new MediaManagerModelReservationListener(this);
		headsetReservation = reserve("headset", reservations);
		speakerReservation = reserve("speaker", reservations);
		muteReservation = reserve("mute", reservations);
		volumeUpReservation = reserve("volumeup", reservations);
		volumeDownReservation = reserve("volumedown", reservations);
		cameraReservation = reserve("mediamanager.button.camera.resource", reservations);
		brightReservation = reserve("mediamanager.button.bright.resource", reservations);
		zoomReservation = reserve("mediamanager.button.zoom.resource", reservations);
		panReservation = reserve("mediamanager.button.pan.resource", reservations);
		ringerReservation = SystemManager.getComponent("mediamanager.ringer.resource")
				.reserve(new MediaManagerModel$1(this), 30);
		// requested once all are kept: a grant comes at once and the listener tells them apart by field
		Reservation[] keys = { headsetReservation, speakerReservation, muteReservation, volumeUpReservation,
				volumeDownReservation, cameraReservation, brightReservation, zoomReservation, panReservation };
		for (int i = 0; i < keys.length; i++)
			keys[i].setRequested(true);

		String[] watched = { "device.settings.mediamanager", "device.localization.tones",
				"device.settings.rings.lines", "device.settings.rings.info",
				"device.settings.mediamanager.audiopath.speaker", "device.settings.mediamanager.audiopath.mic",
				"device.settings.mediamanager.audiopath.ringer",
				"device.settings.config.vendorconfig.settingsrestriction", "device.settings.fullyregistered" };
		// Properties missing at set-up get no listener, so their later changes go unheard.
		for (int i = 0; i < watched.length; i++) {
			if (SystemManager.getPropertyManager().propertyExists(watched[i]))
				SystemManager.getPropertyManager().getProperty(watched[i]).addListener(propertyListener);
		}

		// unicast and multicast streams of the services, and played sounds
		MediaManagerModel$RTPRxUriListener rx = new MediaManagerModel$RTPRxUriListener(this);
		MediaManagerModel$RTPTxUriListener tx = new MediaManagerModel$RTPTxUriListener(this);
		uriRegistrations = new UriRegistration[] { new UriRegistration(rx, "RTPRx:"),
				new UriRegistration(rx, "RTPMRx:"), new UriRegistration(tx, "RTPTx:"),
				new UriRegistration(tx, "RTPMTx:"),
				new UriRegistration(new MediaManagerModel$PlayUriListener(this), "Play:") };
		// startMedia and stopMedia objects pushed to the phone
		MediaManagerModelDocumentListener media = new MediaManagerModelDocumentListener(this);
		mediaPushHandlers = new cip.push.ListenerHandle[] { new cip.push.ListenerHandle(media, codec.xml.XmlStartMediaObject.class),
				new cip.push.ListenerHandle(media, codec.xml.XmlStopMediaObject.class) };
		// Built before the view is bound, so defaultRinger is set from set-up on.
		updateRingerRequest();

		// Published last, so the view only ever sees a model that is fully set up.
		viewLink.setValue(this);
		viewLink.changed();
	}

	/** The view is paused: nothing to do, the volume display follows the application focus. */
	@Override
	protected void onPause() {
	}

	private Reservation reserve(String resource, MediaManagerModelReservationListener listener) {
		return SystemManager.getComponent(resource).reserve(listener, 1);
	}

	@Override
	protected void onUnpause() {
	}

	/** The module stops the component: the URIs go and every stream is closed. */
	@Override
	protected void onTerminate() {
		for (int i = 0; i < uriRegistrations.length; i++)
			uriRegistrations[i].unregister();
		for (int i = 0; i < mediaPushHandlers.length; i++)
			mediaPushHandlers[i].unregister();
		// false also closes the services' streams, since the URIs that opened them are gone.
		cleanup(false);
	}

	/**
	 * A media key bound to this model: hook, speaker, headset, mute and volume keys become events of
	 * the state machine.
	 */
	@Override
	protected void onItemSelected(Feature feature, int reason) {
		// Keys are matched by identity with the features the module set, and volume keys by name;
		// any other feature is ignored.
		if (feature == speakerFeature)
			mediaMgrSm.execute(MediaMgrSM.EventSpeakerEvent);
		else if (feature == headsetFeature)
			mediaMgrSm.execute(MediaMgrSM.EventHeadsetEvent);
		else if (feature == muteFeature)
			mediaMgrSm.execute(MediaMgrSM.EventMuteEvent);
		else if (feature instanceof MediaFeature && "volumeup".equals(((MediaFeature) feature).name))
			mediaMgrSm.execute(MediaMgrSM.EventVolUpEvent);
		else if (feature instanceof MediaFeature && "volumedown".equals(((MediaFeature) feature).name))
			mediaMgrSm.execute(MediaMgrSM.EventVolDownEvent);
	}

	// ------------------------------------------------------------------ MediaManagerModelInformation

	public Feature getSpeakerInfo() {
		return sliderFeature;
	}

	public Feature getMuteInfo() {
		return audioPathFeature;
	}

	public Feature getHeadsetInfo() {
		return streamFeature;
	}

	/** The mute key lamp (group 6, lamp 3). */
	public Feature getVolumeUpInfo() {
		return muteFeature;
	}

	/** The speaker key lamp (group 6, lamp 1). */
	public Feature getVolumeDownInfo() {
		return speakerFeature;
	}

	/** The headset key lamp (group 6, lamp 2). */
	public Feature getOnHookInfo() {
		return headsetFeature;
	}

	public Feature getOffHookInfo() {
		return null;
	}

	// ------------------------------------------------------------------ state machine helpers

	/** The hook switch moved (a HookSwitchFeature state id). */
	void hookSwitch(int state) {
		// Only off-hook and on-hook states count; any other state id leaves the hook state and the
		// state machine as they are.
		if (state == HookSwitchFeature.OFF_HOOK.getValue()) {
			handsetHookState = 2;
			mediaMgrSm.execute(MediaMgrSM.EventOffHookEvent);
		} else if (state == HookSwitchFeature.ON_HOOK.getValue()) {
			handsetHookState = 0;
			mediaMgrSm.execute(MediaMgrSM.EventOnHookEvent);
		}
	}

	/** Routes the audio to a path (0 handset, 1 headset, 2 speaker, 7 none). */
	void setAudioPath(int path) {
		// Path 7 routes with the enable flag false. Path 7, or any path other than 0, 1 and 2,
		// leaves the path indicator in state 0.
		MediaTermination.setAudioPath(path, path, path != 7);
		int state = 0;
		switch (path) {
		case 0:
			state = AudioPathFeature.HANDSET_STATE.getValue();
			break;
		case 1:
			state = AudioPathFeature.HEADSET_STATE.getValue();
			break;
		case 2:
			state = AudioPathFeature.SPEAKER_STATE.getValue();
			break;
		default:
			break;
		}
		audioPathFeature.setState(state);
		trace("audio path " + path);
	}

	boolean muted() {
		return muted;
	}

	/** Sets the microphone mute; show tells the mute key lamp of a mute, an unmute (call end, on hook) always clears it. */
	void setMute(boolean on, boolean show) {
		muted = on;
		MediaTermination.mute(on);
		// An unmute always reaches the lamp, even with show false, so the lamp is never left lit
		// on an unmuted microphone.
		if ((show || !on) && muteFeature != null)
			muteFeature.setState((on ? InputFeature.STATE_ACTIVE : InputFeature.STATE_INACTIVE).getValue());
	}

	boolean hasActiveStream() {
		return callStreams() > 0 || ingressOpen || ingressHootOpen || egressOpen || egressHootOpen;
	}

	/** True when the services receive a stream but transmit none. */
	boolean isReceiveOnly() {
		return (ingressOpen || ingressHootOpen) && !egressOpen && !egressHootOpen && callStreams() == 0;
	}

	/** True when the user may toggle the mute: not on a stream the services only receive (kept muted). */
	boolean isIdle() {
		return !isReceiveOnly();
	}

	void updateServicesStream() {
		boolean rx = ingressOpen || ingressHootOpen;
		boolean tx = egressOpen || egressHootOpen;
		int state = 0;
		if (rx && tx)
			state = ServicesStreamFeature.RX_TX.getValue();
		else if (rx)
			state = ServicesStreamFeature.RX_ONLY.getValue();
		else if (tx)
			state = ServicesStreamFeature.TX_ONLY.getValue();
		streamFeature.setState(state);
	}

	/** Restarts the volume timer; the timeout event saves the level. */
	void scheduleTimeout(int ms) {
		// The first call creates the timer. Later calls move it to ms from now, so each key press
		// pushes the save further off.
		if (volumeTimer == null)
			volumeTimer = new SystemTimer(timerSource, ms, 1, null);
		else
			volumeTimer.schedule(ms);
	}

	/**
	 * Hides the volume slider before the timeout event reaches the state machine.
	 */
	public void timerFired(SystemTimer timer) {
		setStatusVisible(true);
		setRingerIndicatorVisible(false);
		mediaMgrSm.execute(MediaMgrSM.EventTimeoutEvent);
	}

	public void timerCanceled(SystemTimer timer) {
	}

	/** Saves the level of the path in use once the volume keys have been left alone. */
	void handleVolumeSave() {
		// Saves only after a path volume changed. The state goes back to -1 first, so a second
		// timeout saves nothing.
		if (volumeSaveState != 0)
			return;
		volumeSaveState = -1;
		// Outside the three off-hook states the changed level is not saved, and the next call
		// starts from the old saved level.
		switch (mediaMgrSm.state) {
		case MediaMgrSM.StateHandsetOffHookState:
			masterHandsetVolume = handsetVolume;
			setIntegerProperty(HANDSET_VOLUME, handsetVolume, true);
			break;
		case MediaMgrSM.StateHeadsetOffHookState:
			masterHeadsetVolume = headsetVolume;
			setIntegerProperty(HEADSET_VOLUME, headsetVolume, true);
			break;
		case MediaMgrSM.StateSpeakerOffHookState:
			masterSpeakerVolume = speakerVolume;
			setIntegerProperty(SPEAKER_VOLUME, speakerVolume, true);
			break;
		default:
			break;
		}
	}

	/** Shows or hides the volume slider. */
	void setRingerIndicatorVisible(boolean visible) {
		sliderFeature.setEnabledNotify(visible, true);
	}

	void setStatusVisible(boolean visible) {
	}

	void showWarning(String text, long ms, int priority) {
		trace("warning: " + text);
	}

	void startVolumeDisplay() {
		mediaMgrSm.execute(MediaMgrSM.EventAppGotFocusEvent);
	}

	void stopVolumeDisplay() {
		mediaMgrSm.execute(MediaMgrSM.EventAppLostFocusEvent);
	}

	void resetState() {
		volumeSaveState = -1;
	}

	/** A services stream closed: rx and/or tx. */
	void resetCallState(boolean rx, boolean tx) {
		if (rx) {
			// Receive streams are opened with openEgressChannel, so they close as egress channels;
			// the multicast one closes by its port alone.
			if (servicesRx != null && ingressHootOpen)
				MediaTermination.closeHootNHollerIngressChannel(0, servicesRx[0]);
			else if (servicesRx != null)
				MediaTermination.closeEgressChannel(0, servicesRx[0], servicesRx[1]);
			// The fields are reset even when nothing was open, so calling this again is harmless.
			servicesRx = null;
			ingressOpen = false;
			ingressHootOpen = false;
			receiveStreamId = "";
		}
		if (tx) {
			if (servicesTx != null && egressHootOpen)
				MediaTermination.closeHootNHollerEgressChannel(0, 0);
			else if (servicesTx != null)
				MediaTermination.closeIngressChannel(0, servicesTx[0], servicesTx[1]);
			servicesTx = null;
			egressOpen = false;
			egressHootOpen = false;
			sendStreamId = "";
		}
		// Keeps the services' stream indicator in step with the flags just cleared.
		updateServicesStream();
	}

	void enableAudio(boolean rx, boolean tx) {
		MediaTermination.setSideTone(false);
	}

	/** The call ended: its streams are gone. */
	void endCall(boolean closeStreams) {
		sideToneOn = false;
		if (closeStreams)
			closeCallStreams();
	}

	private int callStreams() {
		return rxStreams.size() + txStreams.size();
	}

	/**
	 * Closes the channels without sending EndcallEvent; callers reset sideToneOn themselves.
	 */
	private void closeCallStreams() {
		for (java.util.Enumeration e = rxStreams.elements(); e.hasMoreElements();) {
			int[] s = (int[]) e.nextElement();
			MediaTermination.closeEgressChannel(0, s[0], s[1]);
		}
		for (java.util.Enumeration e = txStreams.elements(); e.hasMoreElements();) {
			int[] s = (int[]) e.nextElement();
			MediaTermination.closeIngressChannel(0, s[0], s[1]);
		}
		rxStreams.clear();
		txStreams.clear();
	}

	/**
	 * The first stream of a call starts the call's audio, unless its start came with its dial tone on
	 * hook; the call is underway from then on.
	 */
	private void callStreamOpened() {
		// Only the first stream of a call sends StartcallEvent; the second direction of the same
		// call, or streams after a dial tone on hook, find sideToneOn already set.
		if (!sideToneOn) {
			mediaMgrSm.execute(MediaMgrSM.EventStartcallEvent);
			// Set after the event, so the state machine still reads false while it handles the
			// start of the call.
			sideToneOn = true;
		}
	}

	/** The last stream of a call ends it; a call without streams ends with the call agent's calls (getMaxVolume). */
	private void callStreamClosed() {
		// callStreams counts receive and transmit streams together, so the call ends only when
		// both directions of every call are closed.
		if (sideToneOn && callStreams() == 0) {
			sideToneOn = false;
			mediaMgrSm.execute(MediaMgrSM.EventEndcallEvent);
		}
	}

	void onCallIdle() {
		endCall(true);
	}

	/** Closes every stream (the network is unreachable, or the module stops). */
	void cleanup(boolean keepServices) {
		// Call streams close first; keepServices true leaves the services' RTP streams open.
		closeCallStreams();
		sideToneOn = false;
		if (!keepServices)
			resetCallState(true, true);
	}

	void restoreAudioState() {
		mediaMgrSm.execute(MediaMgrSM.EventDSPStartedEvent);
	}

	void onHeadsetStateChanged() {
		if (headsetStateProperty != null && headsetStateProperty.getValue() && headsetMode == 0)
			mediaMgrSm.execute(MediaMgrSM.EventDirectHeadsetEvent);
	}

	void updateToneTable() {
		trace("tone table from device.localization.tones");
	}

	void updateRecordingTone() {
	}

	int getRecordingToneStatus() {
		return 0;
	}

	void setDeviceBandwidth(String property) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		// A missing property means narrowband (0) on both arguments.
		boolean wide = pm.propertyExists(property) && ((BooleanProperty) pm.getProperty(property)).getValue();
		MediaTermination.setDeviceBandwidth(wide ? 1 : 0, wide ? 1 : 0);
	}

	void setDeviceG722Codec() {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		boolean enabled = false;
		if (pm.propertyExists(DeviceG722AdvertiseProperty.PROPERTY_NAME)) {
			DeviceG722AdvertiseProperty device = (DeviceG722AdvertiseProperty) pm
					.getProperty(DeviceG722AdvertiseProperty.PROPERTY_NAME);
			// When versionOffset holds, the system-wide G.722 property decides, and its absence
			// disables the codec. Without the device property the codec is disabled.
			if (device.versionOffset()) {
				enabled = pm.propertyExists("device.settings.mediamanager.systemg722")
						&& ((SystemG722AdvertiseProperty) pm.getProperty("device.settings.mediamanager.systemg722"))
								.isEnabled();
			} else {
				enabled = device.isEnabled();
			}
		}
		MediaTermination.setG722Codec(enabled);
	}

	/** The ring settings changed: the sample ring is the phone's ring (line index 0), as the call agent reads it. */
	void updateRingerRequest() {
		RingSetting ring = null;
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		// Both properties are needed; otherwise the built-in LOCAL_RING1 is used with no file.
		if (pm.propertyExists("device.settings.rings.info") && pm.propertyExists("device.settings.rings.lines"))
			ring = ((RingListProperty) pm.getProperty("device.settings.rings.info"))
					.getRingSetting(((LineRingProperty) pm.getProperty("device.settings.rings.lines")).getValue(0));
		defaultRinger = ring == null ? new MediaRingerRequest(2, 2000, NativeRingerNumber.LOCAL_RING1, null, 1)
				: new MediaRingerRequest(2, 2000, ring.getRingIndex(ring.getRingName()), ring.getRingPath(), 1);
	}

	void clearRingerRequest() {
		if (defaultRinger != null)
			defaultRinger.stop();
	}

	/** The queue the key and URI listeners of the module deliver on. */
	MessageQueueManager getLowPriorityQueue() {
		return mediaManager.getQueueManager();
	}

	public void toXml(DeviceFileWriter out) {
		new MediaManagerModelInfoElement(this).toXml(out);
	}

	// ------------------------------------------------------------------ ServiceLocator

	public Service getInterface(Class type) {
		// The proxies are null until onSetup runs. VieoSink is this object itself, not a proxy, so
		// its calls stay on the caller's thread.
		if (type == IMediaManager.class)
			return managerService;
		if (type == IMediaManagerStreaming.class)
			return streamingService;
		if (type == IMediaManagerUserInput.class)
			return userInputService;
		if (type == IMediaManagerMultiMedia.class)
			return multiMediaService;
		if (type == IMediaManagerPrivate.class)
			return privateService;
		if (type == VieoSink.class)
			return this;
		return null;
	}

	// ------------------------------------------------------------------ IMediaManager

	public int addCameraListener(IMediaCameraListener listener) throws MediaManagerException {
		// One listener per kind; adding replaces the previous one, and remove clears it only when
		// the same listener is given.
		cameraClient = listener;
		return IMediaManager.MT_OK;
	}

	public int removeCameraListener(IMediaCameraListener listener) throws MediaManagerException {
		if (cameraClient == listener)
			cameraClient = null;
		return IMediaManager.MT_OK;
	}

	public int addBrightListener(IMediaBrightListener listener) throws MediaManagerException {
		brightClient = listener;
		return IMediaManager.MT_OK;
	}

	public int removeBrightListener(IMediaBrightListener listener) throws MediaManagerException {
		if (brightClient == listener)
			brightClient = null;
		return IMediaManager.MT_OK;
	}

	public int addZoomListener(IMediaZoomListener listener) throws MediaManagerException {
		zoomClient = listener;
		return IMediaManager.MT_OK;
	}

	public int removeZoomListener(IMediaZoomListener listener) throws MediaManagerException {
		if (zoomClient == listener)
			zoomClient = null;
		return IMediaManager.MT_OK;
	}

	public int addPanListener(IMediaPanListener listener) throws MediaManagerException {
		panClient = listener;
		return IMediaManager.MT_OK;
	}

	public int removePanListener(IMediaPanListener listener) throws MediaManagerException {
		if (panClient == listener)
			panClient = null;
		return IMediaManager.MT_OK;
	}

	public int addManagerListener(IMediaManagerListener listener) throws MediaManagerException {
		// A listener added twice is kept once, so one remove takes it out.
		if (!managerListeners.contains(listener))
			managerListeners.addElement(listener);
		return IMediaManager.MT_OK;
	}

	public int removeManagerListener(IMediaManagerListener listener) throws MediaManagerException {
		managerListeners.removeElement(listener);
		return IMediaManager.MT_OK;
	}

	/** The level of the path in use. */
	public int getVolume() throws MediaManagerException {
		// Outside the off-hook states this reports the saved ringer level.
		switch (mediaMgrSm.state) {
		case MediaMgrSM.StateHandsetOffHookState:
			return handsetVolume;
		case MediaMgrSM.StateHeadsetOffHookState:
			return headsetVolume;
		case MediaMgrSM.StateSpeakerOffHookState:
			return speakerVolume;
		default:
			return masterRingerVolume;
		}
	}

	public String getErrorText(int error) throws MediaManagerException {
		return "media error " + error;
	}

	public int getChannelCount() throws MediaManagerException {
		return callStreams();
	}

	public int getRingerCount() throws MediaManagerException {
		return ringerCount;
	}

	public int getMediaState() throws MediaManagerException {
		return mediaMgrSm.state;
	}

	public int getCodecCapabilities() throws MediaManagerException {
		return MediaTermination.getAudioCapabilities();
	}

	public int getEncoderStatus() throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int getDuplexMode() throws MediaManagerException {
		return IMediaManager.FULLDUPLEX;
	}

	public int getChannelStatus(int channelId) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int getChannelLoad(int channelId) throws MediaManagerException {
		return 0;
	}

	public boolean isMuteOn() throws MediaManagerException {
		return muted;
	}

	public boolean isHeadsetOn() throws MediaManagerException {
		return mediaMgrSm.state == MediaMgrSM.StateHeadsetOffHookState;
	}

	public boolean isSpeakerOn() throws MediaManagerException {
		return mediaMgrSm.state == MediaMgrSM.StateSpeakerOffHookState;
	}

	public int[] getPegs(int channelId) throws MediaManagerException {
		// Sized MAX_PEG_ID + 1 so each peg id is a valid index.
		int[] pegs = new int[NativePegs.MAX_PEG_ID + 1];
		MediaTermination.getPegs(channelId, pegs);
		return pegs;
	}

	public int getChannelCodec(int channelId) throws MediaManagerException {
		return 0;
	}

	/**
	 * Rings the ring chosen in the settings (ringInterval, a NativeRingerNumber, with its file), volume
	 * path 3; the request is told when the ring ends.
	 */
	public int startRinger(MediaRingerRequest request) throws MediaManagerException {
		// Replacing a ring tells the earlier requester that its ring ended. Starting the same
		// request again does not, because it is still in use.
		if (currentRinger != null && currentRinger != request)
			currentRinger.onStopped();
		currentRinger = request;
		// Counts every start and is never decreased here; getRingerCount reports this total.
		ringerCount++;
		int result = MediaTermination.startRinger(request.ringInterval, false, request.repeatCount,
				request.ringerFile, request.ringDuration);
		setRingerActive(true);
		return result;
	}

	/**
	 * Stops the ring (the current one when no request is given, as the call agent does when it goes out
	 * of service); its requester is told that it ended (the call agent waits for that after a stop).
	 */
	public int stopRinger(MediaRingerRequest request) throws MediaManagerException {
		int result = MediaTermination.stopRinger();
		// With no request given, the current ring is the one stopped. A request that is not the
		// current ring is still told it stopped, and currentRinger is left as it is.
		MediaRingerRequest stopped = request != null ? request : currentRinger;
		// Cleared before onStopped runs, so a requester that starts a new ring from its callback
		// keeps that new ring as current.
		if (currentRinger == stopped)
			currentRinger = null;
		setRingerActive(false);
		if (stopped != null)
			stopped.onStopped();
		return result;
	}

	private void setRingerActive(boolean active) {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if (pm.propertyExists("device.mediamanager.ringeractive"))
			((BooleanProperty) pm.getProperty("device.mediamanager.ringeractive")).setValue(active);
	}

	/**
	 * The call agent opens the receive side with this while it has calls (and closes it with
	 * getMaxVolume when it has none); the streams themselves open and close with each call. A call
	 * that had no stream (started on hook, or off hook with the speaker or headset key) ends with
	 * getMaxVolume, unless its dial tone still plays (a consult call that dials while the held
	 * call's update comes).
	 */
	public int getMinVolume() throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int getMaxVolume() throws MediaManagerException {
		// While a dial tone plays, the call agent having no calls does not end the call; stopTone
		// or any other tone clears dialTone.
		if (!dialTone) {
			// Off hook with no stream open, the call is marked underway here so that
			// callStreamClosed below, which then counts zero call streams, sends EndcallEvent. A
			// call that never opened a stream still ends this way.
			sideToneOn |= !hasActiveStream() && flashHookState == HookSwitchFeature.OFF_HOOK.getValue();
			callStreamClosed();
		}
		return IMediaManager.MT_OK;
	}

	public int getChannelPort(int channelId) throws MediaManagerException {
		return 0;
	}

	public int setChannelDuplex(int channelId, int duplexMode) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public VolumeState getVolumeState() throws MediaManagerException {
		return new VolumeState(volumePath(), getVolume());
	}

	/** The volume path of the state in use (0 handset, 1 headset, 2 speaker, 3 ringer). */
	private int volumePath() {
		switch (mediaMgrSm.state) {
		case MediaMgrSM.StateHandsetOffHookState:
			return 0;
		case MediaMgrSM.StateHeadsetOffHookState:
			return 1;
		case MediaMgrSM.StateSpeakerOffHookState:
			return 2;
		default:
			return 3;
		}
	}

	public int setVolume(VolumeState state) throws MediaManagerException {
		return MediaTermination.setVolume(state.getPath(), state.getLevel());
	}

	/** A tone by its ToneType name. */
	public int playTone(String tone) throws MediaManagerException {
		return MediaTermination.startTone(toneId(tone), ToneDirection.PCM.getValue(), 0, 0);
	}

	public int stopTone(String tone) throws MediaManagerException {
		return MediaTermination.stopTone(toneId(tone), 0);
	}

	/**
	 * An unknown tone name falls back to STOP instead of throwing.
	 */
	private static int toneId(String tone) {
		try {
			return ToneType.valueOf(tone).getValue();
		} catch (IllegalArgumentException e) {
			return ToneType.STOP.getValue();
		}
	}

	/**
	 * Closes every stream. Its callers use it so: the module when the IP address is no longer
	 * valid ("closing all channels"), the call agent when a call goes on hook.
	 */
	public int getPlayState() {
		cleanup(false);
		return IMediaManager.MT_OK;
	}

	/** The call agent opens the media with this when call control comes into service. */
	public int getOutputRoute() throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	/** The call agent closes the media with this when call control goes out of service. */
	public int getInputRoute() throws MediaManagerException {
		cleanup(false);
		return IMediaManager.MT_OK;
	}

	public void reset() {
		cleanup(false);
	}

	// ------------------------------------------------------------------ IMediaManagerStreaming

	public int setSpeakerVolume(int i, int j, int k, short s) throws MediaManagerException {
		// Only k is used, clamped to the speaker range; with 8 steps a k of 10 gives 7. The saved
		// speaker level is not changed.
		speakerVolume = Math.max(0, Math.min(speakerVolumeSteps - 1, k));
		return MediaTermination.setVolume(2, speakerVolume);
	}

	public int setVolume(int path, int level, int k) throws MediaManagerException {
		return MediaTermination.setVolume(path, level);
	}

	public int releaseResource(int i) throws MediaManagerException {
		return MediaTermination.releaseChannel(0, i, 0);
	}

	/**
	 * Opens a receive stream (the remote end sends to port at ipAddress) and returns its id or -1.
	 * A call's streams are known by passThrough (the caller's stream id); -1 marks the services'
	 * stream.
	 */
	public short openEgress(int conference, int passThrough, CallAgentId callId, int codec, int packetSize,
			short port, int ipAddress, int[] remote, int dscp, int silence, short s1, short s2, byte[] key,
			byte[] salt, int encryption, MixingMode mixingMode, MixingParty mixingParty) throws MediaManagerException {
		int id = MediaTermination.openEgressChannel(new int[] { ipAddress }, port, new int[] { 0 }, 0, codec,
				(short) packetSize, (short) 0, key, salt);
		// A negative id is a failed open; nothing is recorded, and the id goes back to the caller
		// cast to short.
		if (id >= 0) {
			// passThrough -1 is the services' stream and does not start a call; any other value
			// keys a call stream.
			if (passThrough == -1) {
				servicesRx = new int[] { ipAddress, port };
			} else {
				rxStreams.put(new Integer(passThrough), new int[] { ipAddress, port });
				callStreamOpened();
			}
		}
		return (short) id;
	}

	/** Closes the receive stream of a call (passThrough as given to openEgress). */
	public int attachSource(int i, int passThrough, CallAgentId callId, int k) throws MediaManagerException {
		// An unknown or already closed passThrough returns MT_OK and leaves the termination alone,
		// so closing twice is harmless.
		int[] stream = (int[]) rxStreams.remove(new Integer(passThrough));
		if (stream == null)
			return IMediaManager.MT_OK;
		int result = MediaTermination.closeEgressChannel(0, stream[0], stream[1]);
		callStreamClosed();
		return result;
	}

	/** Opens the transmit stream to ipAddress:port; returns the media termination's { result, local port }. */
	public int[] openIngress(int conference, int passThrough, CallAgentId callId, int ipAddress, short port,
			int codec, int packetSize, boolean vad, int dscp, int silence, short s1, short s2, byte[] key,
			byte[] salt, int encryption, MixingMode mixingMode, MixingParty mixingParty) throws MediaManagerException {
		int[] result = MediaTermination.openIngressChannel(new int[] { ipAddress }, port, vad, codec,
				(short) packetSize, (short) 0, key, salt);
		// Only a first element of at least 0 counts as an open stream. A null result is returned
		// as { -1 } so callers can always read element 0.
		if (result != null && result.length > 0 && result[0] >= 0) {
			if (passThrough == -1) {
				servicesTx = new int[] { ipAddress, port };
			} else {
				txStreams.put(new Integer(passThrough), new int[] { ipAddress, port });
				callStreamOpened();
			}
		}
		return result == null ? new int[] { -1 } : result;
	}

	/** Closes the transmit stream of a call (passThrough as given to openIngress). */
	public int detachSource(int i, int passThrough, CallAgentId callId, int k) throws MediaManagerException {
		// As in attachSource, a transmit stream that is not recorded is a no-op that returns
		// MT_OK.
		int[] stream = (int[]) txStreams.remove(new Integer(passThrough));
		if (stream == null)
			return IMediaManager.MT_OK;
		int result = MediaTermination.closeIngressChannel(0, stream[0], stream[1]);
		callStreamClosed();
		return result;
	}

	/** Opens the services' multicast receive stream from ipAddress:port. */
	public int setRoute(int conference, int passThrough, int codec, int packetSize, int ipAddress, short port,
			int kind) throws MediaManagerException {
		servicesRx = new int[] { ipAddress, port };
		return MediaTermination.openHootNHollerIngressChannel(0, port, ipAddress, codec, codec, (short) packetSize,
				true);
	}

	public int queryStatus(int i, int j) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	/** Opens the services' multicast transmit stream to ipAddress:port. */
	public int startRecording(int conference, int passThrough, int codec, int packetSize, int ipAddress, short port,
			boolean bind) throws MediaManagerException {
		servicesTx = new int[] { ipAddress, port };
		return MediaTermination.openHootNHollerEgressChannel(0, port, port, codec, codec, (short) packetSize,
				ipAddress);
	}

	public int stopRecording(int i, int j) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	/** A dial tone while on hook is a call started on hook reaching its dialling state: the call starts. */
	public int playTone(ToneType tone, ToneDirection direction, int i, boolean flag) throws MediaManagerException {
		// Any other tone clears the flag, so a later tone ends the protection getMaxVolume gives a
		// dialling call.
		dialTone = tone == ToneType.INSIDE_DIALTONE_TONE || tone == ToneType.OUTSIDE_DIALTONE_TONE;
		// A call started on hook has no stream yet; the dial tone starts it, and its streams
		// opening later do not start it again.
		if (dialTone && mediaMgrSm.state == MediaMgrSM.StateOnHookState)
			callStreamOpened();
		return MediaTermination.startTone(tone.getValue(), direction.getValue(), 0, 0);
	}

	public int setMute(boolean on) throws MediaManagerException {
		callMuteRequested = on;
		setMute(on, true);
		return IMediaManager.MT_OK;
	}

	/**
	 * The call agent pauses the transmitted audio with (true, false) while an inbound whisper
	 * plays and releases it with (false, true); the mute key keeps its state.
	 */
	public int setMuteDirection(boolean pause, boolean release) throws MediaManagerException {
		// Pause forces a mute, release goes back to what the last setMute asked for, and neither
		// keeps the current state. show is false, so a pause does not light the mute lamp; the
		// unmute on release still clears it.
		setMute(pause ? true : (release ? callMuteRequested : muted), false);
		return IMediaManager.MT_OK;
	}

	public int configureMixer(short s, short[] values, short s1, short[] values1, short[] values2,
			ToneDirection direction) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int stopTone(ToneType tone, int i) throws MediaManagerException {
		// Stopping any tone clears the dial-tone flag, not only stopping a dial tone.
		dialTone = false;
		return MediaTermination.stopTone(tone.getValue(), i);
	}

	// ------------------------------------------------------------------ IMediaManagerUserInput

	/** Plays the key's DTMF tone until dtmfOff. */
	public int dtmfOn(KeypadKey key, ToneDirection direction) throws MediaManagerException {
		return MediaTermination.dtmfOn(key.keyChar, 0);
	}

	public int dtmfOff() throws MediaManagerException {
		return MediaTermination.dtmfOff();
	}

	public int dtmfBurst(KeypadKey key, ToneDirection direction, int duration) throws MediaManagerException {
		return MediaTermination.dtmfBurst(key.keyChar, duration, 0);
	}

	// ------------------------------------------------------------------ IMediaManagerMultiMedia

	public int openMultiMediaEgress(int chanId, int channelOffset, int confNumber, int directionMask,
			int[] egressIds, int nChan, int[] remote, CallAgentId ccId, OpenChannelAckIF ack, VideoCommandIF codec) throws MediaManagerException {
		openChannelAck = ack;
		videoCommand = codec;
		return IMediaManager.MT_OK;
	}

	public int closeMultiMediaEgress(int chanId, int confNumber, CallAgentId ccId) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int openMultiMediaIngress(int chanId, int directionMask, int channelOffset, int tos, int channelGain,
			CallAgentId ccId, int[] ingressIds, int noChannel, int[] local, VideoCommandIF command) throws MediaManagerException {
		videoCommand = command;
		return IMediaManager.MT_OK;
	}

	public int closeMultiMediaIngress(int chanId, int confNumber, CallAgentId ccId) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int miscCommand(int chanId, int confNumber, CallAgentId ccId, int mediaChannel, int[] command) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int flowNotify(int mode, int channelType, int chanId, int confNumber) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	public int flowControl(int chanId, int confNumber, CallAgentId ccId, int source) throws MediaManagerException {
		return IMediaManager.MT_OK;
	}

	// ------------------------------------------------------------------ IMediaManagerPrivate

	/** The codecs the media termination offers; it must offer at least one. */
	public MediaCapabilities.CapabilityList getCapabilityList() throws MediaManagerException {
		int n = MediaTermination.getNumMediaCapabilities();
		// Zero or fewer capabilities is an error, reported with the termination's last error code.
		if (n <= 0)
			throw new MediaManagerException(MediaTermination.getLastError(), "no media capabilities");
		MediaCapabilities.CapabilityElement[] elements = new MediaCapabilities.CapabilityElement[n];
		for (int i = 0; i < n; i++) {
			elements[i] = new MediaCapabilities.CapabilityElement(MediaTermination.getMediaCapabilitiesPayloadType(i),
					MediaTermination.getMediaCapabilitiesMaxFramesPerPacket(i));
		}
		return new MediaCapabilities.CapabilityList(elements);
	}

	public int[] getVideoCapabilityList() throws MediaManagerException {
		int[] caps = new int[MediaTermination.getNumVideoCapabilities()];
		for (int i = 0; i < caps.length; i++)
			caps[i] = MediaTermination.getCodecList(i);
		return caps;
	}

	public int getIcmpUnreachable() throws MediaManagerException {
		mediaMgrSm.execute(MediaMgrSM.EventICMPUnreachableEvent);
		return IMediaManager.MT_OK;
	}

	/** The media termination finished a ring. */
	public int notifyRingerDone(int ringer, int data) throws MediaManagerException {
		MediaRingerRequest done = currentRinger;
		// Cleared before the requester is told, for the same reason as in stopRinger. A ring that
		// ends with no current request only resets the ringeractive property.
		currentRinger = null;
		setRingerActive(false);
		if (done != null)
			done.onStopped();
		return IMediaManager.MT_OK;
	}

	public int getDspStarted() throws MediaManagerException {
		mediaMgrSm.execute(MediaMgrSM.EventDSPStartedEvent);
		return IMediaManager.MT_OK;
	}

	// ------------------------------------------------------------------ VieoSink

	public void lineCreated(VieoProxy2 proxy) {
		vieoListener = proxy;
	}

	public void lineDisposed(VieoProxy2 proxy) {
		if (vieoListener == proxy)
			vieoListener = null;
	}

	public void callStateChanged(CallAgentId id, CallState state) {
	}

	public void callInfoChanged(CallAgentId id, CallFeature2 feature) {
	}
}
