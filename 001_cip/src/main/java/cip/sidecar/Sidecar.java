package cip.sidecar;

import callagent.CallAgentId;
import callagent.CallState;
import callagent.TimedFeature;
import cip.cfg.VendorConfig;
import cip.g3.display.R2d;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.FeatureKeyListener;
import cip.g3.userio.FeatureKeySource;
import cip.g3.userio.InputManager;
import cip.g3.userio.KeyPairSink;
import cip.logger.LogLevel;
import cip.logger.TraceManagerService;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.MessageQueueManager;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

/**
 * This class controls any Sidecar Expansion Modules attached to the phone.
 */
public final class Sidecar extends SystemModule implements FeatureKeyListener, IMediaManagerListener, IPropertyListener, SidecarControl, ServiceLocator {

	/**
	 * These are static fields, so their values are shared by every instance and survive between
	 * reset calls.
	 */
	private static String		deviceType1				= null;
	private static String		deviceType2				= null;

	private static int			deviceLine1				= 0;
	private static int			deviceLine2				= 0;

	static boolean				autoAdapting			= true;

	private static String		configFile1				= null;
	private static String		configFile2				= null;

	private static boolean		started					= false;

	/*
	 * ringer variables
	 */
	/** <code>boolean Mute</code> state */
	private boolean				muted;

	/** <code>boolean audio active</code> state */
	private boolean				audioActive;

	/** <code>boolean ehook active</code> state */
	boolean						ehookActive;

	/** <code>boolean ringDone</code> previous ringer was handled */
	private boolean				ringDone;

	/** <code>boolean Idle</code> state */
	private boolean				phoneIdle;

	/** <code>boolean headset active</code> state */
	private boolean				headsetActive;

	/** <code>int activeCallCount</code> active call count */
	private int					activeCallCount;

	/** Instance Media Manager Listener. */
	private IMediaManagerListener	mediaListener		= null;

	/** Instance Media Manager. */
	private IMediaManager		 mediaManager		 = null;

	/** <code>SystemTimer ehookRingTimer</code> timer instance */
	SystemTimer				  ringerTimer;

	/** Timer event source for the ehook ring timer */
	private TimerEventSource	timerEventSource;

	/** Instance of SidecarControl */
	SidecarControl				sidecarControl;

	/** Instance for MessageQueueManager */
	private MessageQueueManager	messageQueueManager;

	/** <code>BooleanProperty[] </code> array of online flags for 2 module */
	BooleanProperty[]			onlineFlags				 = { new BooleanProperty(false), new BooleanProperty(false) };

	/** <code>String[] </code> array of line types */
	String[]					lineTypes				 = {new String(""), new String(""), new String("")};

	/** <code>StringProperty[] </code> array of model Number */
	StringProperty[]			modelNumbers			 = { new StringProperty(""), new StringProperty("") };

	/** <code>IntegerProperty[] </code> array of device Line */
	IntegerProperty[]			deviceLines				 = { new IntegerProperty(0), new IntegerProperty(0) };

	/** <code>StringProperty[] </code> array of load Ids */
	StringProperty[]			loadIds					 = { new StringProperty(""), new StringProperty("") };

	/** <code>SidecarContrastProperty[] </code> array of contrast properties */
	SidecarContrastProperty[]	contrastProperties = new SidecarContrastProperty[2];

	/** <code>SidecarBrightnessProperty[] </code> array of brightness properties */
	SidecarBrightnessProperty[]	brightnessProperties	= new SidecarBrightnessProperty[2];

	/** Instance of ResetStatusSource */
	private ResetStatusSource	 resetStatusSource;

	/** Instance of ModuleControl */
	private ModuleControl		 moduleControl;

	/** Instance for FeatureKeyNotifier */
	private FeatureKeySource	  featureKeyNotifier;

	/** Instance for InputManager */
	private InputManager		inputManager;

	/** Instance for PageKeyManager */
	private PageKeyManager		  pageKeyManager;

	/** Instance of StatusListener */
	private StatusListener		  statusListener		 = new SidecarStatusListener(this);

	/** Instance of TimerListener */
	private TimerListener		   timerListener		 = new SidecarTimerListener(this);

	/**
	 * Define the Thread for Sidecar.
	 */
	private SidecarThread		   sidecarThread		 = new SidecarThread(this, this);

	/**
	 * The Constructor of Sidecar.
	 */
	public Sidecar() {
		super();
	}

	 /**
	  * Get the line offset for the given model
	  *@param modelNumber <code>String</code> Model Number
	  *@return <code>int</code> line offset of the model, 0 if unknown
	  */
	 int lineOffset(String modelNumber) {

		// The offset is 14 for 7914 and 24 for 7915 or 7916. Null or any other model gives 0.
		int lineOffSet = 0;

		if (modelNumber == null) {
			return lineOffSet;
		}
		if (modelNumber.equals("7914")) {
			lineOffSet = 0xE;
		} else if (modelNumber.equals("7915") ||
					 modelNumber.equals("7916")) {
			lineOffSet = 0x18;
		}
		return lineOffSet;
	}

	/**
	 * modelIndex.
	 *
	 * @param modelNumber
	 *					<code>String</code> Model Number of the attached module
	 * @return <code>int</code> index position of the given model
	 */
	private int modelIndex(String modelNumber) {
		// The index is 20, 21 or 22 for 7914, 7915 or 7916. Null or any other model gives 0, which
		// is passed to native init unchanged.
		int index = 0;
		if (modelNumber == null) {
			return index;
		}
		if (modelNumber.equals("7914")) {
			index = 20;
		} else if (modelNumber.
				   equals("7915")) {
			index = 21;
		} else if (modelNumber.
				   equals("7916")) {
			index = 22;
		}
		return index;
	}

	/**
	 * <code> Sidecar.propertyAdded(Property)</code> calls
	 * <code> Sidecar.propertyChanged(Property)</code>.
	 *
	 * @param property
	 *					<code>Property</code>
	 */
	@Override
	public void propertyAdded(Property property) {
		// A newly added property is handled exactly like a changed one, so its initial value is
		// picked up.
		this.propertyChanged(property);
	}

	/**
	 * Handle any change to mute state, audio path state or phone states.
	 * Based on new state values, audio activity on a module will be controlled.
	 * @param property
	 *				 whose value has changed.
	 */
	@Override
	public void propertyChanged(Property property) {
		String propertyName = property.getName();
		// The status is captured before any field changes, so the native layer is told only when
		// the combined bits actually differ. An unrelated property update costs nothing.
		int	oldStatus = computeAudioStatus();

		if (propertyName.
			equals("device.settings.mediamanager.mutestate")) {
			/* save mute state */
			muted = ((BooleanProperty) SystemManager.getPropertyManager().
					 getProperty("device.settings.mediamanager.mutestate")).getValue();
		} else if (propertyName.equals("device.settings.mediamanager.activeaudiopath")) {
			/* save active audio path */
			if (((IntegerProperty)(SystemManager.getPropertyManager().
			getProperty("device.settings.mediamanager.activeaudiopath"))).getValue() ==
				(AudioPathFeature.HEADSET_STATE).getValue()) {
				headsetActive = true;
			} else {
				headsetActive = false;
			}
			// Audio counts as active only when the headset path is selected and either a stream is
			// counted or the phone is not idle. With no headset, audio is always inactive
			// regardless of calls.
			if (((activeCallCount <= 0) && phoneIdle) || (!headsetActive)) {
				audioActive = false;
			} else {
				audioActive = true;
			}
		} else if (propertyName.equals("device.callagent.phoneidle")) {
			/* save phone Idle state */
			phoneIdle = ((BooleanProperty) SystemManager.getPropertyManager().
						 getProperty("device.callagent.phoneidle")).getValue();

			if (((activeCallCount <= 0) && phoneIdle) || (!headsetActive)) {
				audioActive = false;
			} else {
				audioActive = true;
			}
		}
		if (oldStatus != computeAudioStatus()) {
			updateAudioStatus();
		}
	}

	/**
	 * Reset the saved state when a watched property is removed.
	 *
	 * @param property
	 *					whose value is to be removed.
	 */
	@Override
	public void propertyRemoved(Property property) {
		String propertyName = property.getName();
		int	oldStatus = computeAudioStatus();


		if (propertyName.
			equals("device.settings.mediamanager.mutestate")) {
			// When a watched property disappears, the state falls back to the quiet defaults:
			// muted, idle, no headset, no audio. The audio status then reflects no active use.
			muted = true;
		} else if (propertyName.equals("device.settings.mediamanager.activeaudiopath")) {
			audioActive = false;
			headsetActive = false;
		} else if (propertyName.equals("device.callagent.phoneidle")) {
			phoneIdle = true;
			audioActive = false;
		}
		if (oldStatus != computeAudioStatus()) {
			updateAudioStatus();
		}
	}

	/**
	 * Start Ringer.
	 *
	 * @param ringId
	 *					<code>int</code> ring id
	 * @param volume
	 *					<code>int</code> Volume
	 * @param duration
	 *					<code>int</code> Duration
	 */
	 @Override
	 public void startRinger(int ringId, int volume, int duration) {
		int	oldStatus = computeAudioStatus();
		ehookActive = true;
		// Only ring id 2 arms the timer, and only while no earlier ring has been marked done. The
		// timer is reused if it exists and is created only on first use. Any other ring id marks
		// the ring as done and cancels a pending timer, so later ring-2 requests will not rearm it
		// until stopRinger.
		if ((ringId == 2)
			&& (!ringDone)) {
			if (ringerTimer != null) {
				ringerTimer.schedule(3000, 1);
			} else {
				ringerTimer = new SystemTimer(this.timerEventSource, 3000,
											  1, "ehookRingTimer");
			}
		} else {
			ringDone = true;
			/* stop ehook ring timer */
			if (ringerTimer != null) {
				ringerTimer.cancel();
			}
		}
		if (oldStatus != computeAudioStatus()) {
			updateAudioStatus();
		}
	}

	/**
	 * Stop Ringer.
	 */
	@Override
	public void stopRinger() {
		int	oldStatus = computeAudioStatus();
		ehookActive = false;
		// Clearing ringDone here is what allows the next ring-2 request to arm the timer again.
		ringDone = false;
		/* stop ehook ring timer */
		if (ringerTimer != null) {
			ringerTimer.cancel();
		}
		if (oldStatus != computeAudioStatus()) {
			updateAudioStatus();
		}
	}

	/**
	 * Start tone; not used by the sidecar.
	 *
	 * @param toneId
	 *					<code>int</code> tone id
	 * @param toneVolume
	 *					<code>int</code> volume
	 * @param duration
	 *					<code>int</code> Duration
	 */
	 @Override
	 public void startTone(int toneId, int toneVolume, int duration) {}

	/**
	 * Stop tone; not used by the sidecar.
	 *
	 * @param toneId
	 *					<code>int</code> tone id
	 * @param duration
	 *					<code>int</code> Duration
	 */
	 @Override
	 public void stopTone(int toneId , int duration) {}

	/**
	 * Start Stream.
	 *
	 * @param callId
	 *					<code>CallAgentId</code>
	 * @param mediaId
	 *					<code>int</code>
	 * @param streamType
	 *					<code>int</code>
	 * @param source
	 *					<code>String</code> Source address
	 * @param destination
	 *					<code>String</code> Destination address
	 * @param sourcePort
	 *					<code>short</code> Source port
	 * @param destinationPort
	 *					<code>short</code> Destination port
	 * @param codecType
	 *					<code>int</code>
	 * @param capabilities
	 *					<code>int</code>
	 * @param volume
	 *					<code>int</code>
	 * @param droppedPackets
	 *					<code>int</code>
	 * @param reportStatus
	 *					<code>int</code>
	 */
	@Override
	public void startStream(
		CallAgentId callId,
		int mediaId, 
		int streamType, 
		String source, 
		String destination, 
		short sourcePort, 
		short destinationPort, 
		int codecType, 
		int capabilities, 
		int volume, 
		int droppedPackets, 
		int reportStatus) {
			
		int	oldStatus = computeAudioStatus();
		activeCallCount++;
		if (((activeCallCount <= 0) && phoneIdle) || (!headsetActive)) {
			audioActive = false;
		} else {
			audioActive = true;
		}
		if (oldStatus != computeAudioStatus()) {
			updateAudioStatus();
		}
	}

	/**
	 * Stop Stream.
	 *
	 * @param callId
	 *					<code>CallAgentId</code>
	 */
	@Override
	public void stopStream(CallAgentId callId) {
		int	oldStatus = computeAudioStatus();
		// The count is clamped at zero, so an extra stopStream with no matching startStream cannot
		// leave it negative and hold audio inactive after the next start.
		activeCallCount--;

		if (activeCallCount < 0) {
			activeCallCount = 0;
		}
		if (((activeCallCount <= 0) && phoneIdle) || (!headsetActive)) {
			audioActive = false;
		} else {
			audioActive = true;
		}
		if (oldStatus != computeAudioStatus()) {
			updateAudioStatus();
		}
	}

	 /**
	 * Update the audio status to <code>NativeSideCarManager</code>
	 */
	final void updateAudioStatus() {
		// The status goes only to the first line typed "EHOOK". When no line has that type,
		// nothing is sent and the change is dropped, not queued.
		if (findEhookLine() > 0) {
			NativeSideCarManager.setAudioStatus(findEhookLine(),
			 computeAudioStatus());
		}

	}

	/**
	 * Compute audio status bits of phone based on instance variables:
	 * audioActive (1), muted (2), ehookActive (4).
	 *
	 * @return <code>int</code> representing audio status bits
	 */
	final int computeAudioStatus() {
		// Bits combine as audioActive = 1, muted = 2, ehookActive = 4; for example, muted with the
		// ehook ringing but no audio gives 2 | 4 = 6. Every state change compares this value
		// before and after, so a new flag must be added here or its changes will never reach the
		// native layer.
		int status = 0;
		if (audioActive == true) {
			status |= 1;
		}
		if (muted == true) {
			status |= 2;
		}
		if (ehookActive == true) {
			status |= 4;
		}
		return status;
	}

	/**
	 * Find the lineDN based on lineType which is EHOOK.
	 *
	 * @return <code>int</code>representing lineDN of the phone, 0 if none
	 */
	private int findEhookLine() {
		int lineType = 0;

		// Returns a 1-based position, so 0 can mean "none". For example, "EHOOK" in lineTypes[1]
		// gives 2. Only the first match counts.
		for (int iterator = 0; iterator < lineTypes.length; iterator++) {
			if (lineTypes[iterator].
			equals("EHOOK")) {
				lineType = iterator + 1;
				break;
			}
		}
		return lineType;
	}

	/**
	 * Called before modules load.
	 *
	 * @return <code> boolean true </code>
	 */
	@Override
	protected boolean onPreload() {

		SidecarLog.loggerService.register(SidecarLog.sidecarLogger, SidecarLog.logSink);
		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			SidecarLog.logger.info(this.getClass().getName(), "?",
							"Sidecar.onPreload()");
		}

		/* Create the Sidecar message queue and factory */
		this.messageQueueManager = new MessageQueueManager(this, "Sidecar",
			64,
			6, false);
		// Sidecar control calls are routed through this queue. getInterface hands out this proxy.
		this.sidecarControl = (SidecarControl) messageQueueManager.
			attachDevice(new SidecarMessageSink(this), SidecarControl.factory);

		/* Create the PageKeyManager */
		pageKeyManager = new PageKeyManager(this);

		/* register sidecar in service */
		SystemManager.registerService(SidecarControl.class, this);

		/* Add Property for online flags */
		SystemManager.getPropertyManager().
			addProperty(this.onlineFlags[0],
			"device.settings.sidecar.online.1", false);
		SystemManager.getPropertyManager().
			addProperty(this.onlineFlags[1],
						"device.settings.sidecar.online.2", false);

		SystemManager.getPropertyManager().
			addProperty(this.modelNumbers[0],
						"device.settings.sidecar.modelnumber.1",
						false);
		SystemManager.getPropertyManager().addProperty(this.modelNumbers[1],
			"device.settings.sidecar.modelnumber.2", false);
		SystemManager.getPropertyManager().addProperty(this.deviceLines[0],
			"device.settings.sidecar.addonmodule1.deviceline", false);
		SystemManager.getPropertyManager().addProperty(this.deviceLines[1],
			"device.settings.sidecar.addonmodule2.deviceline", false);
		SystemManager.getPropertyManager().addProperty(this.loadIds[0],
			"device.settings.sidecar.addonmodule1.loadId", false);
		SystemManager.getPropertyManager().addProperty(this.loadIds[1],
			"device.settings.sidecar.addonmodule2.loadId", false);

		/* Add FeatureKeyNotifier as listener for recognition of feature keys */
		this.inputManager = (InputManager) SystemManager.
				   getService(InputManager.class).
				   getInterface(InputManager.class);
		this.featureKeyNotifier = (FeatureKeySource) this.getQueueManager().
				attachDevice(new KeyPairSink(this),
							 FeatureKeyListener.FAMILY);
		// Feature key events arrive through this object's queue rather than directly from the
		// input manager.
		this.inputManager.setFeatureKeyListener(featureKeyNotifier);

		/* Add the sidecar LCD contrast property for LCD 1 (Contrast 1) */
		if (!SystemManager.getPropertyManager().
			propertyExists(SidecarContrastProperty.getPropertyTag(1))) {
			SystemManager.getPropertyManager().
			addProperty(new SidecarContrastProperty(1),
						SidecarContrastProperty.getPropertyTag(1), true);
		}
		this.contrastProperties[0] = (SidecarContrastProperty)
									 SystemManager.getPropertyManager().
									 getProperty(SidecarContrastProperty.
												 getPropertyTag(1));

		/* Add the sidecar LCD contrast property for LCD 2 (Contrast 2) */
		if (!SystemManager.getPropertyManager().
			propertyExists(SidecarContrastProperty.getPropertyTag(2))) {
			SystemManager.getPropertyManager().
			addProperty(new SidecarContrastProperty(2),
						SidecarContrastProperty.getPropertyTag(2), true);
		}
		this.contrastProperties[1] = (SidecarContrastProperty)
									 SystemManager.getPropertyManager().
									 getProperty(SidecarContrastProperty.
												 getPropertyTag(2));

		/* Add the sidecar LCD brightness property for LCD 1 (Brightness 1) */
		if (!SystemManager.getPropertyManager().
			propertyExists(SidecarBrightnessProperty.getPropertyTag(1))) {
			SystemManager.getPropertyManager().
			addProperty(new SidecarBrightnessProperty(1),
						SidecarBrightnessProperty.getPropertyTag(1), true);
		}
		this.brightnessProperties[0] = (SidecarBrightnessProperty)
									   SystemManager.getPropertyManager().
									   getProperty(SidecarBrightnessProperty.
												   getPropertyTag(1));

		/* Add the sidecar LCD brightness property for LCD 2 (Brightness 2) */
		if (!SystemManager.getPropertyManager().
			propertyExists(SidecarBrightnessProperty.getPropertyTag(2))) {
			SystemManager.getPropertyManager().
			addProperty(new SidecarBrightnessProperty(2),
						SidecarBrightnessProperty.getPropertyTag(2), true);
		}
		this.brightnessProperties[1] = (SidecarBrightnessProperty)
									   SystemManager.getPropertyManager().
									   getProperty(SidecarBrightnessProperty.
												   getPropertyTag(2));
		/* Initialize ringer status variables */
		this.muted = false;
		this.audioActive = false;
		this.ehookActive = false;
		this.phoneIdle = true;
		this.headsetActive = false;
		this.activeCallCount = 0;
		this.ringDone = false;
		return true;
	}

	/**
	 * Called to load module.
	 *
	 * @return <code> boolean true </code>
	 */
	@Override
	protected boolean onLoad() {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			SidecarLog.logger.info(this.getClass().getName(), "?",
							"Sidecar Module loaded.");
		}

		this.moduleControl = (ModuleControl) SystemManager.
							 getService(ModuleControl.class).
							 getInterface(ModuleControl.class);

		this.resetStatusSource = (ResetStatusSource)
								 this.getQueueManager().
								 attachDevice(new StatusMessageSink(
			statusListener), StatusListener.DEFAULT_FAMILY);

		/* Register for status events via the ModuleControl system service */
		this.moduleControl.addStatusListener(this.resetStatusSource);
		/**
		 * Register to be informed on mute, audio path and phone idle changes.
		 */
		SystemManager.getPropertyManager().addListener(this,
			"device.settings.mediamanager.mutestate");
		SystemManager.getPropertyManager().addListener(this,
			"device.settings.mediamanager.activeaudiopath");
		SystemManager.getPropertyManager().addListener(this,
			"device.callagent.phoneidle");
		this.timerEventSource = (TimerEventSource) getQueueManager().
								attachDevice(new TimerDispatcher(timerListener),
								TimerListener.timerFamily);
		/* Register to get audio information */
		try {
			this.mediaListener = (IMediaManagerListener)
								 getQueueManager().attachDevice(
				new cip.mmgr.IMediaManagerListener$Dispatcher(this),
				IMediaManagerListener.FAMILY);

			this.mediaManager = (IMediaManager) SystemManager.
								getService(IMediaManager.class).
								getInterface(IMediaManager.class);
			mediaManager.addManagerListener(this.mediaListener);
		} catch (Exception e) {
			if (SidecarLog.isEnabled(LogLevel.ERROR)) {
				SidecarLog.logger.logException(e);
			}
		}
		// The headset state is seeded here from the current property value. Until the first change
		// notification, audio status would otherwise assume no headset.
		if (((IntegerProperty)(SystemManager.getPropertyManager().
		getProperty("device.settings.mediamanager.activeaudiopath"))).getValue() ==
			(AudioPathFeature.HEADSET_STATE).getValue()) {
			headsetActive = true;
		} else {
			headsetActive = false;
		}
		return true;

	}

	/**
	 * Called after modules unload.
	 */
	@Override
	protected void onUnload() {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			SidecarLog.logger.info(this.getClass().getName(), "?",
							"Sidecar Module unloaded.");
		}


		/* Stop the Sidecar */
		this.refresh();

		/* Clear status event registration */
		this.moduleControl.removeStatusListener(this.resetStatusSource);

		/* Shut down the sidecar thread */
		if (this.sidecarThread.isRunning()) {
			this.sidecarThread.shutDown();
		}

		/* Clear feature key registration */
		inputManager.removeFeatureKeyListener(featureKeyNotifier);
		SystemManager.getPropertyManager().
			removeListener(this, "device.settings.mediamanager.mutestate");
		SystemManager.getPropertyManager().
		removeListener(this, "device.settings.mediamanager.activeaudiopath");
		SystemManager.getPropertyManager().
			removeListener(this, "device.callagent.phoneidle");
		/* dispose any page keys that had been created */
		this.pageKeyManager.disposeKeys();

		/* Unregister as the sidecar service */
		SystemManager.unregisterService(SidecarControl.class);

		SidecarLog.loggerService.unregister(SidecarLog.sidecarLogger);
		super.onUnload();

		// Detaching is done after super.onUnload. It sits in its own try, so one failure is logged
		// and the detaches after it are skipped.
		try {
			this.getQueueManager().detachDevice(this.featureKeyNotifier);
			this.getQueueManager().detachDevice(this.timerEventSource);
			mediaManager.removeManagerListener(this.mediaListener);
			this.getQueueManager().detachDevice(
			(cip.sys.MessageHandler) this.mediaListener);
		} catch (Exception e) {
			if (SidecarLog.isEnabled(LogLevel.ERROR)) {
				SidecarLog.logger.logException(e);
			}
		}

	}

	/**
	 * Implement the reset method for the sidecar service; takes sidecar
	 * through startup state transition.
	 */
	@Override
	public void reset() {
		boolean ehookEnabled    = false;

		try {
			// A missing auto-adapting property means auto-adapting stays on.
			autoAdapting = ((BooleanProperty) SystemManager.getPropertyManager()
							.
							getProperty("device.settings.sidecar.autoadapting"))
						   .
						   getValue();
		} catch (PropertyException e) {
			autoAdapting = true;
			SidecarLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
		}
		try {
			configFile1 = ((StringProperty) SystemManager.getPropertyManager().
						   getProperty(
				"device.settings.config.sidecar.addonmodule1.loadId")).
						  getValue() + ".SBN";
		} catch (PropertyException e) {
			configFile1 = "";
			SidecarLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
		}
		try {
			configFile2 = ((StringProperty) SystemManager.getPropertyManager().
						   getProperty(
				"device.settings.config.sidecar.addonmodule2.loadId")).
						  getValue() + ".SBN";
		} catch (PropertyException e) {
			configFile2 = "";
			SidecarLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
		}
		if (configFile2.equals(".SBN")) {
			configFile2 = "";
		}
		if (configFile1.equals(".SBN")) {
			configFile1 = "";
		}
		// The ehook setting is read only on vendor builds; otherwise ehook stays disabled.
		if (VendorConfig.isVendorBuild()) {
			ehookEnabled = ((BooleanProperty) SystemManager.getPropertyManager().
							getProperty(
				"device.settings.config.vendorconfig.ehookenable")).
						   getValue();
		}

		/**
		 * Native logging is only enabled when neither the first sidecar
		 * nor ehook is configured.
		 */
		if (ehookEnabled || !configFile1.equals("")) {
			 TraceManagerService.setNativeLogging(false);
			 /* Load localized font glyph data, if feature is enabled */
			 if (cip.cfg.FeatureFlags.isFeatureEnabled()) {
			 SidecarFontProperty fontProperty;
			 fontProperty = (SidecarFontProperty) SystemManager.getPropertyManager().
							getProperty("device.localization.sidecar.font");
			 // The font loader fills up to 256 entries in each parallel array. The same index
			 // describes one glyph across all four arrays. On failure, setGlyphInfo is skipped and
			 // only an error is logged.
			 String [] glyphNames  = new String [256] ;
			 int [] glyphWidths = new int [256] ;
			 int [] glyphHeights = new int [256] ;
			 String [] glyphValues = new String [256] ;

			 if (fontProperty.loadGlyphs(glyphNames, glyphWidths, glyphHeights,
									glyphValues))
			 {
				if (SidecarLog.isEnabled(LogLevel.DEBUG)) {
				SidecarLog.logger.debug(this.getClass().getName(), "?",
									"Calling JNI setGlyphInfo ");
				}
			 NativeSideCarManager.setGlyphInfo(glyphNames, glyphWidths, glyphHeights,
											   glyphValues);
			 } else {
				 if (SidecarLog.isEnabled(LogLevel.ERROR)) {
				SidecarLog.logger.error(this.getClass().getName(), "?",
									"Font file parsing failed");
				}
			 }
			 } else {
				 /* Without the feature no sidecar config files are loaded */
				 configFile1 = "";
				 configFile2 = "";
			 }

			 /* Perform basic initialization */
			 if (autoAdapting) {
				 NativeSideCarManager.init(0, 0, 0, 0, configFile1, configFile2,
						cip.cfg.ConfigLimits.getMaxSpeedDials(),
						cip.cfg.ConfigLimits.isLegacyMode() ? 1 : 0, ehookEnabled ? 1 : 0);
			 } else {
				 try {
					 // These values are static. If a property read fails, the value from an
					 // earlier reset stays in place; it is not reset to null or 0.
					 deviceType1 = ((StringProperty) SystemManager.
									getPropertyManager().getProperty(
						 "device.settings.config.sidecar.addonmodule1.devicetype")).
								   getValue();
				 } catch (PropertyException e) {
					SidecarLog.logger.debug(this.getClass().getName(), "?",
										e.getMessage());
				 }
				 try {
					 deviceType2 = ((StringProperty) SystemManager.
									getPropertyManager().getProperty(
						 "device.settings.config.sidecar.addonmodule2.devicetype")).
								   getValue();
				 } catch (PropertyException e) {
					SidecarLog.logger.debug(this.getClass().getName(), "?",
										e.getMessage());
				 }

				 try {
					 deviceLine1 = ((IntegerProperty) SystemManager.
									getPropertyManager().getProperty(
						 "device.settings.config.sidecar.addonmodule1.deviceline")).
								   getValue();
				 } catch (PropertyException e) {
					SidecarLog.logger.debug(this.getClass().getName(), "?",
										e.getMessage());
				 }

				 try {
					 deviceLine2 = ((IntegerProperty) SystemManager.
									getPropertyManager().getProperty(
						 "device.settings.config.sidecar.addonmodule2.deviceline")).
								   getValue();
				 } catch (PropertyException e) {
					SidecarLog.logger.debug(this.getClass().getName(), "?",
										e.getMessage());
				 }

				 /**
				  * Initialize the Sidecar based on manual configuration
				  */
				 NativeSideCarManager.init(modelIndex(deviceType1),
										   modelIndex(deviceType2),
										   deviceLine1, deviceLine2,
										   configFile1,
										   configFile2,
										   cip.cfg.ConfigLimits.getMaxSpeedDials(),
										   cip.cfg.ConfigLimits.isLegacyMode() ? 1 : 0, ehookEnabled ? 1 : 0);
			 }
			 /* Set of the sidecar color scheme */
			 NativeSideCarManager.setLCDColor(cip.g3.display.SkinResources.colorFocus.getRGB(),
											  cip.g3.display.SkinResources.colorHighlight.getRGB(),
											  cip.g3.display.SkinResources.
											  colorTextNormal.getRGB());

			 /* Start the sidecar thread */
			 if (!this.sidecarThread.isRunning()) {
			 this.sidecarThread.start();
			 }
			 /* Indicate sidecar is started */
			 started = true;
			 if (SidecarLog.isEnabled(LogLevel.INFO)) {
				 SidecarLog.logger.info(this.getClass().getName(), "?",
								 "Sidecar Module started.");
			 }
		} else {
			/** Re-enable native logging if no sidecar and no ehook is configured */
			TraceManagerService.setNativeLogging(true);
		}
	}

	/**
	 * Implement the refresh method for the sidecar service; takes sidecar
	 * through shutdown state transition.
	 */
	@Override
	public void refresh() {

		// Shutdown work runs only after a successful start. The "stopped" log line below is
		// written even when nothing was running.
		if (started) {
			/* De-Intialize sidecar functionality */
			NativeSideCarManager.shutDown();

			/* Dispose of all page keys */
			this.pageKeyManager.disposeKeys();

			/* Reset both modules */
			for (int module = 0; module < 2; module++) {
				// Modules are numbered 1 and 2 here, while the arrays in this class use indexes 0
				// and 1.
				ModuleInfo.resetModule(module + 1);
			}
			/* Indicate the sidecar is stopped */
			started = false;

		}

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			SidecarLog.logger.info(this.getClass().getName(), "?",
							"Sidecar Module stopped.");
		}
	}

	/**
	 * Get the interface of sidecar service.
	 *
	 * @param interfaceClass
	 *						 <code>Class</code>
	 *
	 * @return <code>Service</code>
	 */
	@Override
	public Service getInterface(Class interfaceClass) {
		Service service = null;

		// Callers get the queue-backed proxy created in onPreload, not this object, so service
		// calls go through the Sidecar message queue. The result is null before onPreload and for
		// any other interface.
		if (interfaceClass.equals(SidecarControl.class)) {
			service = this.sidecarControl;
		}

		return service;
	}

	/**
	 * showText.
	 *
	 * @param line
	 *					<code>int</code>
	 * @param text
	 *					<code>String</code>
	 * @param inverse
	 *					<code>boolean</code>
	 * @param underline
	 *					<code>boolean</code>
	 *@param hasFocus
	 *					<code> boolean</code>
	 *
	 * @see cip.sidecar.SidecarControl#showText(int, java.lang.String, boolean, boolean, boolean)
	 */
	@Override
	public void showText(int line, String text, boolean inverse,
						   boolean underline, boolean hasFocus) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.setText() line=" + line + " text=" + text +
						 " hasFocus=" + hasFocus;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		// Only the first module's online flag and model number decide how text is drawn, whatever
		// line is given.
		if (onlineFlags[0].getValue() && modelNumbers[0] != null &&
			!modelNumbers[0].getValue().equals("UNKNOWN")) {
			if (modelNumbers[0].getValue().
				equals("7914")) {
				/* Text flags from inverse and underline */
				int flags = (inverse ? 2 :
							 0) |
							(underline ? 1 :
							 0);

				/* Outline the line if it has focus */
				int outlineFlags = hasFocus ? 3 :
								   1;

				/* Draw line around the specified line number (0 based) */
				NativeSideCarManager.drawLine(line - 1, outlineFlags);

				// The text is encoded in the user's locale charset and ends with a single 0 byte.
				// For example, "AB" in an ASCII-compatible charset becomes 0x41 0x42 0x00.
				String encoding = ((StringProperty) StringProperty.
								   getProperty(
									   "device.settings.config.localization.userlocale.charset")).
								  getValue();
				byte[] msgBytes = null;

				try {
					if (SidecarLog.isEnabled(LogLevel.INFO)) {
						SidecarLog.logger.info(this.getClass().getName(), "?",
										"Sidecar.setText() encoding=" +
										encoding);
					}

					/*
					 * Convert the text (String) based on the specified character
					 * set
					 */
					byte[] tempBytes = text.getBytes(encoding);

					/* Append the String with '\0' for sidecar library */
					msgBytes = new byte[tempBytes.length + 1];
					System.arraycopy(tempBytes, 0, msgBytes, 0, tempBytes.length);
					msgBytes[msgBytes.length - 1] = 0;

					/*
					 * Bytes are sent to the JNI for transport to the Sidecar
					 * Library
					 */
					NativeSideCarManager.setText(line, msgBytes, flags);
				} catch (Exception e) {
					if (SidecarLog.isEnabled(LogLevel.WARN)) {
						SidecarLog.logger.warn(this.getClass().getName(), "?",
											"Exception in Sidecar.setText():" +
											e.getMessage());
					}
				}

				/* Highlight the line if it has focus */
				if (hasFocus) {
					NativeSideCarManager.hilightText(line);
				}

				/* Outline the line if it has focus */
				NativeSideCarManager.drawLine(line, outlineFlags);
			} else if (modelNumbers[0].getValue().
					   equals("7915") ||
					   modelNumbers[0].getValue().
					   equals("7916")) {

				// For these models the inverse flag is flipped first. Flag 2 is sent only when the
				// flipped value is true and the display flags match exactly; in every other case
				// the flags are 0.
				inverse = !inverse;
				int flags = 0;

				if (inverse) {
					if (R2d.getDisplayFlags() ==
						58720256) {
						flags = 2;
					}

				}

				NativeSideCarManager.setTextString(line, text, flags);
			} else {
				if (SidecarLog.isEnabled(LogLevel.DEBUG)) {
					SidecarLog.logger.error(this.getClass().getName(), "?",
									"Unsupported device type [" +
									this.modelNumbers[0] + "]");
				}

			}
		} else {
			if (SidecarLog.isEnabled(LogLevel.DEBUG)) {
				SidecarLog.logger.debug(this.getClass().getName(), "?",
								"Module is not online , ignore setting text");
			}
		}
	}

	/**
	 * setState.
	 *
	 * @param line
	 *					<code>int</code>
	 * @param state
	 *					<code>CallState</code>
	 * @param typeFlag
	 *					<code> int</code>
	 * @param lineType
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#showIcon(int, callagent.CallState, int, int)
	 */
	@Override
	public void showIcon(int line, CallState state, int typeFlag, int lineType) {

		if (SidecarLog.isEnabled(LogLevel.DEBUG)) {
			SidecarLog.logger.debug(this.getClass().getName(), "?",
							"Sidecar.setState() line=" + line + " callState=" +
							state + " lineType " + lineType);
		}

		if (onlineFlags[0].getValue()) {
			/* If a call is active */
			if (state.isActive()) {
				/* Change the icon to the call up icon */
				if (lineType == 2) {
					if (state == CallState.CONNECTED) {
						NativeSideCarManager.setIcon(line,
												 131,
												 131,
												 0);
					} else {
						NativeSideCarManager.setIcon(line,
												 130,
												 130,
												 0);
					}
				}
				/* Change the icon to the call up icon */
				else if (state == CallState.CONNECTED) {
					NativeSideCarManager.setIcon(line,
												 17,
												 17, 0);
				} else {
					NativeSideCarManager.setIcon(line,
												 6,
												 6, 0);
				}
			} /* End of call is active */

			/* Incoming call */
			else if (state == CallState.RINGIN) {
				if (lineType == 2) {
					NativeSideCarManager.setIcon(line,
												 130,
												 130,
												 0);
				} else {
					// Where the two icon ids differ, a nonzero last argument is passed. Where they
					// are equal, it is 0.
					NativeSideCarManager.setIcon(line,
												 29,
												 34,
												 100);
				}
			}
			/* Call on hold */
			else if ((state == CallState.LOCAL_HOLD) ||
					 (state == CallState.REMOTE_HOLD)) {
				NativeSideCarManager.setIcon(line,
											 11,
											 12,
											 300);
			}
			/* Change the icon to show the call was reverted back from hold */
			else if (state == CallState.HOLD_REVERTED) {
				NativeSideCarManager.setIcon(line,
											 123,
											 128,
											 100);
			}
			/* Change the icon to the call is in use by remote user */
			else if (state == CallState.REMOTE_IN_USE) {
				NativeSideCarManager.setIcon(line,
											 117,
											 117,
											 0);
			}
			/* Whisper state */
			else if (state == CallState.WHISPER) {
				NativeSideCarManager.setIcon(line,
											 130,
											 130, 0);
			}
			/* Change the state icon to inactive(idle) */
			else if (state == CallState.INACTIVE) {
				/*
				 * When PLAR/AutoDial is configured start the AutoDial
				 * Timer Icon
				 */
				if (typeFlag == TimedFeature.TYPE_FLAG.getValue()) {
					NativeSideCarManager.setIcon(line,
												 78,
												 79,
												 500);
				} else if (lineType == 2) {
					NativeSideCarManager.setIcon(line,
									  129,
									  129,
									  0);
				} else {
					NativeSideCarManager.setIcon(line,
												 9,
												 9, 0);
				}
			}
		}
	}

	/**
	 * setLamp.
	 *
	 * @param line
	 *					<code>int</code>
	 * @param lampState
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#setLamp(int, int)
	 */
	@Override
	public void setLamp(int line, int lampState) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			SidecarLog.logger.info(this.getClass().getName(), "?",
							"Sidecar.setIcon() line=" + line + " lineState=" +
							lampState);
		}

		if (onlineFlags[0].getValue()) {
			// Lamp states not listed here change nothing. Some states share an icon: 6 and 10, 7
			// and 14, 8 and 13.
			switch (lampState) {
			case 6:
				NativeSideCarManager.setIcon(line,
											 68,
											 68,
											 0);

				break;

			case 7:
				NativeSideCarManager.setIcon(line,
											 113,
											 113, 0);

				break;

			case 8:
				NativeSideCarManager.setIcon(line,
											 114,
											 114, 0);

				break;

			case 9:
				NativeSideCarManager.setIcon(line,
											 2,
											 2,
											 0);

				break;

			case 10:
				NativeSideCarManager.setIcon(line,
											 68,
											 68, 0);

				break;

			case 11:
				NativeSideCarManager.setIcon(line,
											 121,
											 121, 0);

				break;

			case 12:
				NativeSideCarManager.setIcon(line,
											 122,
											 122, 0);

				break;

			case 13:
				NativeSideCarManager.setIcon(line,
											 114,
											 114,
											 0);

				break;

			case 14:
				NativeSideCarManager.setIcon(line,
											 113,
											 113, 0);

				break;

			case 15:
				NativeSideCarManager.setIcon(line,
											 136,
											 136,
											 0);

				break;

			case 16:
				NativeSideCarManager.setIcon(line,
											 137,
											 137, 0);

				break;

			case 17:
				NativeSideCarManager.setIcon(line,
											 133,
											 133, 0);

				break;

			case 18:
				NativeSideCarManager.setIcon(line,
											 135,
											 135,
											 0);

				break;

			case 19:
				NativeSideCarManager.setIcon(line,
											 134,
											 134, 0);

				break;

			case 20:
				NativeSideCarManager.setIcon(line,
											 132,
											 132,
											 0);

				break;

			case 21:
				NativeSideCarManager.setIcon(line,
											 29,
											 34, 100);

				break;
			}
		}
	}

	/**
	 * setContrast.
	 *
	 * @param module
	 *					<code>int</code>
	 * @param contrast
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#setContrast(int,int)
	 */
	@Override
	public void setContrast(int module, int contrast) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.setContrast() module=" + module +
						 " contrast=" + contrast;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		// The module is 1-based. Any value outside 1 to 2 throws ArrayIndexOutOfBoundsException
		// here, before anything is sent.
		if (onlineFlags[module - 1].getValue()) {
			/*
			 * Absolute setting (0); the contrast level is inverted:
			 * 0 - 31 => 31 - 0
			 */
			NativeSideCarManager.setContrast(module,
											 0,
											 31 -
											 contrast);

		}
	}

	/**
	 * contrastUp.
	 *
	 * @param module
	 *					<code>int</code>
	 * @param delta
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#setAudio(int,int)
	 */
	@Override
	public void setAudio(int module, int delta) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.contrastUp() module=" + module + " delta=" +
						 delta;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		if (onlineFlags[module - 1].getValue()) {
			// The delta is sent with mode 17, not with absolute mode 0, and is passed through
			// without inversion.
			NativeSideCarManager.setContrast(module,
											 17,
											 delta);
		}
	}

	/**
	 * contrastDown.
	 *
	 * @param module
	 *					<code> int</code>
	 * @param delta
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#setLcdColor(int, int)
	 */
	@Override
	public void setLcdColor(int module, int delta) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.contrastDown() module=" + module + " delta=" +
						 delta;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		if (onlineFlags[module - 1].getValue()) {
			// The delta is sent with mode 16, and is passed through without inversion.
			NativeSideCarManager.setContrast(module,
											 16,
											 delta);
		}
	}

	/**
	 * setBrightness.
	 *
	 * @param module
	 *					<code>int</code>
	 * @param brightness
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#setBrightness
	 */
	@Override
	public void setBrightness(int module, int brightness) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.setBrightness() module=" + module +
					 " brightness=" + brightness;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		if (onlineFlags[module - 1].getValue()) {
			/*
			 * Absolute setting (0); the brightness level is inverted:
			 * 0 - 15 => 15 - 0
			 */
			NativeSideCarManager.setBrightness(module,
											   0,
											   15 - brightness);

		}
	}

	/**
	 * brightnessUp.
	 *
	 * @param module
	 *					<code> int</code>
	 * @param delta
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#setPowerState(int, int)
	 */
	@Override
	public void setPowerState(int module, int delta) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.brightnessUp() module=" + module +
						 " delta=" + delta;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		if (onlineFlags[module - 1].getValue()) {
			// The delta is sent to brightness with mode 17, and is passed through without
			// inversion.
			NativeSideCarManager.setBrightness(module,
											   17,
											   delta);
		}
	}

	/**
	 * brightnessDown.
	 *
	 * @param module
	 *					<code> int</code>
	 * @param delta
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#drawLine(int, int)
	 */
	@Override
	public void drawLine(int module, int delta) {

		if (SidecarLog.isEnabled(LogLevel.INFO)) {
			String msg = "Sidecar.brightnessDown() module=" + module +
						 " delta=" + delta;
			SidecarLog.logger.info(this.getClass().getName(), "?", msg);
		}

		if (onlineFlags[module - 1].getValue()) {
			// The delta is sent to brightness with mode 16, and is passed through without
			// inversion.
			NativeSideCarManager.setBrightness(module,
											   16, delta);
		}
	}

	/**
	 * Switch the first module into power save mode.
	 *
	 * @see cip.sidecar.SidecarControl#startCallbackWait()
	 */
	@Override
	public void startCallbackWait() {
		if (onlineFlags[0].getValue()) {
			NativeSideCarManager.powerSave(1);

		}
	}

	/**
	 * Switch the first module out of power save mode.
	 *
	 * @see cip.sidecar.SidecarControl#cancelCallbackWait()
	 */
	@Override
	public void cancelCallbackWait() {
		if (onlineFlags[0].getValue()) {
			NativeSideCarManager.powerSave(0);

		}
	}

	/**
	 * Select the module and page for the given line.
	 *
	 * @see cip.sidecar.SidecarControl#hiliteText(int)
	 */
	@Override
	public void hiliteText(int lineNo) {
		if (onlineFlags[0].getValue()) {
			NativeSideCarManager.setPage((lineNo - 1) / 2 + 1,
										 (lineNo - 1) % 2 + 1);

		}
	}

	/**
	 * clearDisplay; not implemented.
	 *
	 * @param line
	 *					<code>int</code>
	 *
	 * @see cip.sidecar.SidecarControl#clearDisplay(int)
	 */
	@Override
	public void clearDisplay(int line) {}

	/**
	 * <code> onFeatureKey(pageNumber, code) </code> invoked by
	 * FeatureKeyNotifier when a sidecar feature key is pressed.
	 *
	 * @param pageNumber
	 *					<code>int</code>
	 * @param code
	 *					<code>ButtonCode</code>
	 */
	@Override
	public void onFeatureKey(int pageNumber, ButtonCode code) {
		// Only key presses trigger the page key; all other button codes are ignored.
		if (code == ButtonCode.PRESS) {
			pageKeyManager.getPageKey(pageNumber).invoke();
		}
	}


}
