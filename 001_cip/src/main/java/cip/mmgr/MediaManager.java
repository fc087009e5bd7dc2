/*
 * Sets up and tears down the phone's media handling as a component application. The lifecycle runs
 * in three steps. onPreload starts MediaTermination, creates the media properties and button
 * resources, and builds the MediaManagerComponent, whose model it registers under the media
 * service interfaces. finishLoad enables resources and features and wires configuration
 * properties, and notifyUnloaded undoes both steps. The model lives in the static
 * theMediaManagerModel, which the ringer-done thread also reads, and that thread shares
 * mediaManagerPrivate and the capabilities array with this class. Property changes arrive through
 * a dispatcher on this component's queue, and a single reusable timer calls the model's onCallIdle
 * when it fires.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.app.ApplicationEnvironment;
import cip.app.ItemIndexListener;
import callagent.CallFeaturesProperty;
import cip.comp.ComponentApplication;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener.Dispatcher;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.IpValidProperty;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.ResourceQueue;
import cip.sys.ServiceLocator;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.vieo.VieoProxy2;
import cip.vieo.VieoSink;

/**
 * The MediaManager owns the phone's media resources (hook switch, headset,
 * speaker, mute, volume and camera buttons), starts MediaTermination,
 * registers the media manager services and runs a thread that handles
 * the events reported by the media termination library.
 */

public class MediaManager extends ComponentApplication
        implements IPropertyListener, TimerListener, ServiceLocator {
	/**
	 * These resources are created and registered in onPreload, enabled in finishLoad, and disabled
	 * and unregistered in notifyUnloaded. Each step must therefore run after the one before it.
	 */
	private MediaResource onHookResource;
	private MediaResource offHookResource;
	private MediaResource headsetResource;
	private MediaResource speakerResource;
	private MediaResource muteResource;
	private ResourceQueue cameraResource;
	private ResourceQueue brightResource;
	private ResourceQueue zoomResource;
	private ResourceQueue panResource;
	private ResourceQueue ringerResource;
	private MediaResource volumeUpResource;
	private MediaResource volumeDownResource;

	private HookSwitchFeature onHookFeature;
	private HookSwitchFeature offHookFeature;
	/**
	 * Published as device.mediamanager.hookswitchstate. goOnHook, goOffHook and flashHook are the
	 * only code shown that writes it.
	 */
	private IntegerProperty hookSwitchState;

	protected InputFeature headsetFeature;
	protected InputFeature speakerFeature;
	protected InputFeature muteFeature;
	protected MediaFeature volumeUpFeature;
	protected MediaFeature volumeDownFeature;
	private MediaStimulusManager stimulusManager;
	/**
	 * Created in onPreload
	 */
	private MessageHandler propertyDispatcher;
	/**
	 * Set and cleared by the ringer-done thread from the model's videoCommand. It is null until a
	 * video message arrives.
	 */
	VideoCommandIF videoCommand =  null;

	/**
	 * Holds the most recently constructed MediaManager, which getInstance returns.
	 */
	private static MediaManager instance;
	private MediaManagerComponent component3;
	/**
	 * Static, so it is shared by every instance. It is null until onPreload builds component3 and
	 * assigns the model.
	 */
	static MediaManagerModel theMediaManagerModel;
	private MediaManagerView view;

	/**
	 * Created with the object but started only by startMediaTermination, after
	 * MediaTermination.start succeeds.
	 */
	private MediaManager$RingerDoneNotificationThread ringerDoneThread = new MediaManager$RingerDoneNotificationThread(this, this);

	private IMediaManager mediaManager;
	/**
	 * Null until finishLoad copies the model's privateService. The ringer-done thread calls
	 * through this field for events 1, 3, 4, 19, 20 and CAST message 3.
	 */
	IMediaManagerPrivate mediaManagerPrivate;
	private TimerEventSource timerHandle;
	private SystemTimer timer;
	/**
	 * Overwritten by the ringer-done thread from the model's listener before each video event it
	 * handles.
	 */
	VieoProxy2 videoCallControl;
	
	protected CallFeaturesProperty callFeaturesProperty;

	private ResetStatusSource resetRegistration;
	private ModuleControl resetRegistrar;

	/**
	 * Registered as a status sink on this component's queue in onPreload. It reacts only to
	 * factory reset requests.
	 */
	private final StatusListener resetListener = new StatusListener() {
		@Override
		public final void statusChanged(SystemStatus status) {
			// All five removals share one try block, so a PropertyException on one removal skips
			// the removals after it.
			if (status.isFactoryResetRequested()) {				
				try {					
					// On factory reset, drop the media manager's persisted properties
					SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.audiopath.ringer");
                    SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.audiopath.speaker");
					SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.audiopath.mic");					
					SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.widebandheadset");
					SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.widebandhandset");							
				} catch (PropertyException e) {
					if (TraceDefaults.checkLevel(LogLevel.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.toString());
				}			
			}
		}
	};

	/**
	 * Size of the capability ID table. The ringer-done thread's fixed loops of 387 must match this
	 * size.
	 */
	private final int videoCapSize = 387;
	/**
	 * Shared with the ringer-done thread, which zeroes or overwrites it in place and then passes
	 * it to the capabilities property.
	 */
	protected int[] capabilities = new int[videoCapSize];

	/**
	 * Static access to the same model as getManagerModel, for callers that have no MediaManager
	 * instance.
	 */
	static MediaManagerModel getMediaManagerModel() {
		return theMediaManagerModel;
	}

	static MediaManager getInstance() {
		return instance;
	}
	MediaManagerModel getManagerModel() {
		return theMediaManagerModel;
	}

	/**
	 * Every construction replaces the static instance that getInstance returns.
	 */
	public MediaManager() {
		instance = this;
	}

	/**
	 * Queue priority 9 for this component's message queue.
	 */
	@Override
	protected int getQueuePriority() {
		return 9;
	}

	/**
	 * The only timer this class creates is the one from scheduleTimer, so firing it always tells
	 * the model the call is idle.
	 */
	@Override
	public void timerFired(SystemTimer timer) {
		theMediaManagerModel.onCallIdle();
	}

	@Override
	public void timerCanceled(SystemTimer timer) {
		// do nothing
	}

	/**
	 * Maps a MediaTermination or DSP error code to a fixed text. Code 0 maps to "Media Termination
	 * OK", codes 1005 to 1009 share one text, and any unlisted code, positive or negative, gets
	 * the initial "Unknown error code".
	 */
	String getErrorMessage(int errorNum) {
		String errorMessage = "Unknown error code";
		switch (errorNum) {
		case -303:
			errorMessage = "Media Termination mixer error in create window";
			break;
		case -302:
			errorMessage = "Media Termination mixer error in register class name";
			break;
		case -301:
			errorMessage = "Media Termination mixer unable to create thread";
			break;
		case -300:
			errorMessage = "Media Termination mixer unable to create event";
			break;
		case -203:
			errorMessage = "Media Termination audio error in echo cancel init";
			break;
		case -202:
			errorMessage = "Media Termination audio selected device not found";
			break;
		case -201:
			errorMessage = "Media Termination audio unable to create thread";
			break;
		case -200:
			errorMessage = "Media Termination audio unable to create event";
			break;
		case -106:
			errorMessage = "Media Termination ringer file not found";
			break;
		case -105:
			errorMessage = "Media Termination ringer line out of range";
			break;
		case -104:
			errorMessage = "Media Termination ringer out of queue request";
			break;
		case -103:
			errorMessage = "Media Termination ringer unable to process ring off";
			break;
		case -102:
			errorMessage = "Media Termination ringer selected device not found";
			break;
		case -101:
			errorMessage = "Media Termination ringer unable to create thread";
			break;
		case -100:
			errorMessage = "Media Termination ringer unable to create event";
			break;
		case -31:
			errorMessage = "Media Termination Unable to get handle to main window";
			break;
		case -30:
			errorMessage = "Media Termination Unable to open device driver";
			break;
		case -29:
			errorMessage = "Media Termination requested file not found in jar file";
			break;
		case -28:
			errorMessage = "Media Termination unable to add ingress channel";
			break;
		case -27:
			errorMessage = "Media Termination unable to add egress channel";
			break;
		case -26:
			errorMessage = "Media Termination out of free ingress channels";
			break;
		case -25:
			errorMessage = "Media Termination out of free egress channels";
			break;
		case -24:
			errorMessage = "Media Termination unable to find ingress channel";
			break;
		case -23:
			errorMessage = "Media Termination unable to find egress channel";
			break;
		case -22:
			errorMessage = "Media Termination unable to find conference";
			break;
		case -21:
			errorMessage = "Media Termination conference create failed";
			break;
		case -20:
			errorMessage = "Media Termination parameters out of range";
			break;
		case -19:
			errorMessage = "Media Termination unable to find channel";
			break;
		case -18:
			errorMessage = "Media Termination channel out of range";
			break;
		case -17:
			errorMessage = "Media Termination sidetone mode out of range";
			break;
		case -16:
			errorMessage = "Media Termination set mix mode failed";
			break;
		case -15:
			errorMessage = "Media Termination DTMF digit out of range";
			break;
		case -14:
			errorMessage = "Media Termination tone mix mode (direction) out of range";
			break;
		case -13:
			errorMessage = "Media Termination device tone out of range";
			break;
		case -12:
			errorMessage = "Media Termination audio control not started";
			break;
		case -11:
			errorMessage = "Media Termination ringer configuration not set";
			break;
		case -10:
			errorMessage = "Media Termination operation failed";
			break;
		case -9:
			errorMessage = "Media Termination unable to create thread";
			break;
		case -8:
			errorMessage = "Media Termination unable to create event";
			break;
		case -7:
			errorMessage = "Media Termination unable to stop driver";
			break;
		case -6:
			errorMessage = "Media Termination unable to start driver";
			break;
		case -5:
			errorMessage = "Media Termination unable to update driver";
			break;
		case -4:
			errorMessage = "Media Termination driver and dll versions not the same";
			break;
		case -3:
			errorMessage = "Media Termination unable to find device driver";
			break;
		case -2:
			errorMessage = "Media Termination not started";
			break;
		case -1:
			errorMessage = "Media Termination Error";
			break;
		case 0:
			errorMessage = "Media Termination OK";
			break;
		case 1000:
			errorMessage = "catch-all non-fatal errors follow";
			break;
		case 1001:
			errorMessage =  "dsp process terminates by MediaTerminationStop (a normal exit)";
			break;
		case 1002:
			errorMessage =  "dsp process can not open a zsp driver";
			break;
		case 1003:
			errorMessage =  "dsp process can not map to shared memeory between sp and dsp (mips)";
			break;
		case 1004:
			errorMessage =  "libmt timeouts in a door call, no response from dsp to a synchonous command";
			break;
		case 1005:
		case 1006:
		case 1007:
		case 1008:
		case 1009:
			errorMessage =  "IPC door open error, a MedeaTerminationStart error (in either libmt or dsp process)";
			break;
		case 1010:
			errorMessage =  "libmt try to access dsp before MedeaTerminationStart sucessfully open IPC doors";
			break;
		case 1020:
			errorMessage =  "catch-all non-fatal errors follow";
			break;
		case 1021:
			errorMessage =  "dsp process detects Bad user input in a MT command";
			break;
		case 1022:
		    errorMessage =  "Not Used Error";
		    break;
		case 1023:
			errorMessage =  "out of order";
			break;
		case 1024:
			errorMessage =  "libmt read file error (read response from dsp )";
			break;
		case 1025:
			errorMessage =  "dsp process determines another stream has been assigned with this channel already";
			break;
		case 1026:
			errorMessage =  "dsp process determines no channels avaliable for a new stream";
			break;                                  
		case 1027:
			errorMessage =  "dsp process determines that libmt try to access/close a channel not opened before";
			break;
		case 1028:
			errorMessage =  "dsp process determines that libmt try to release a non-reserved stream";
			break;
		case 1029:
			errorMessage =  "resource is busy- e.g a) DTMF is playing for a digit b)a reserved channel still active";	
			break;
		case 1030:
			errorMessage =  "channel limit exceeded";
			break;
		case 1031:
			errorMessage =  "codec is too complexed, relative to the available cpu time budget";
			break;
		case 1032:
			errorMessage =  "codec type is invalid or not same (forking is not possible)";
			break;
		case 1033:
			errorMessage =  "failed to open an dsp encoder or decoder (e.g. out of memory) ";
			break;
		default:
			break;
		}
		return errorMessage;
	}

	////////////////////////////////////////////
	// Callback methods for the feature buttons
	////////////////////////////////////////////

	public void bindFeature(ItemIndexListener listener, ResourceQueue resource, int help) {
		// Matches the resource name against seven fixed names. Any other name is ignored, with no
		// error and no change to any feature.
		if (resource.getName().equals("speaker")) {
			this.speakerFeature.setListener(listener);
			this.speakerFeature.setHelpIndex(help);
		} else if (resource.getName().equals("headset")) {
			this.headsetFeature.setListener(listener);
			this.headsetFeature.setHelpIndex(help);
		} else if (resource.getName().equals("mute")) {
			this.muteFeature.setListener(listener);
			this.muteFeature.setHelpIndex(help);
		} else if (resource.getName().equals("volumeup")) {
			this.volumeUpFeature.setListener(listener);
			this.volumeUpFeature.setHelpIndex(help);
		} else if (resource.getName().equals("volumedown")) {
			this.volumeDownFeature.setListener(listener);
			this.volumeDownFeature.setHelpIndex(help);
		} else if (resource.getName().equals("onhookswitch")) {
			this.onHookFeature.setListener(listener);
			this.onHookFeature.setHelpIndex(help);
		} else if (resource.getName().equals("offhookswitch")) {
			this.offHookFeature.setListener(listener);
			this.offHookFeature.setHelpIndex(help);
		}
	}

	/**
	 * Clears only the listener and leaves the help index in place. Names outside the seven handled
	 * ones are ignored.
	 */
	public void unbindFeature(ResourceQueue resource) {
		if (resource.getName().equals("speaker")) {
			this.speakerFeature.setListener((ItemIndexListener) null);
		} else if (resource.getName().equals("headset")) {
			this.headsetFeature.setListener((ItemIndexListener) null);
		} else if (resource.getName().equals("mute")) {
			this.muteFeature.setListener((ItemIndexListener) null);
		} else if (resource.getName().equals("volumeup")) {
			this.volumeUpFeature.setListener((ItemIndexListener) null);
		} else if (resource.getName().equals("volumedown")) {
			this.volumeDownFeature.setListener((ItemIndexListener) null);
		} else if (resource.getName().equals("onhookswitch")) {
			this.onHookFeature.setListener((ItemIndexListener) null);
		}  else if (resource.getName().equals("offhookswitch")) {
			this.offHookFeature.setListener((ItemIndexListener) null);
		}
	}

	//////////////////////////////////////////////////////////
	// Methods to set feature key help index
	//////////////////////////////////////////////////////////
	public void setFeatureHelpIndex(ResourceQueue resource, int helpIndex) {
		// Only the five button features are covered here. The hook switch names get a help index
		// only through bindFeature.
		if (resource.getName().equals("speaker")) {
			this.speakerFeature.setHelpIndex(helpIndex);
		} else if (resource.getName().equals("headset")) {
			this.headsetFeature.setHelpIndex(helpIndex);
		} else if (resource.getName().equals("mute")) {
			this.muteFeature.setHelpIndex(helpIndex);
		} else if (resource.getName().equals("volumeup")) {
			this.volumeUpFeature.setHelpIndex(helpIndex);
		} else if (resource.getName().equals("volumedown")) {
			this.volumeDownFeature.setHelpIndex(helpIndex);
		}
	}

	/**
	 * Returns the live shared array, not a copy, so callers see the thread's later writes.
	 */
	protected int[] getCapabilities() {
		return capabilities;
	}

	/**
	 * Packs a dotted string a.b.c.d into one int as (a<<24)+(b<<16)+(c<<8)+d. A first part of 128
	 * or more makes the int negative. A string with fewer than three dots makes substring throw,
	 * and the result is 0.
	 */
	private int parseIpAddress(final String ipAddress) {
		int ipInt = 0;
		int decPoint1;
		int decPoint2;
		int decPoint3;
		final String str1;
		final String str2;
		final String str3;
		final String str4;
		try {
			// Each indexOf starts one past the previous dot. A missing dot gives -1, which makes
			// the substring end index invalid.
			decPoint1 = ipAddress.indexOf('.');
			str1 = ipAddress.substring(0,decPoint1);
			decPoint2 = ipAddress.indexOf('.',decPoint1+1);
			str2 = ipAddress.substring(decPoint1+1,decPoint2);
			decPoint3 = ipAddress.indexOf('.',decPoint2+1);
			str3 = ipAddress.substring(decPoint2+1,decPoint3);
			str4 = ipAddress.substring(decPoint3+1);
			ipInt = (Integer.valueOf(str1).intValue()<<24) + (Integer.valueOf(str2).intValue()<<16) +
		    			(Integer.valueOf(str3).intValue()<<8) + Integer.valueOf(str4).intValue();
		} catch (StringIndexOutOfBoundsException sIE) {
			ipInt = 0;
		}
		return ipInt;
	}

	@Override
	public void propertyChanged(final Property property) {
		if (property.getName().equals("device.settings.network.hostipaddress")) {
			// The host address is converted to the packed int form and pushed to MediaTermination
			// on every change.
			MediaTermination.setLocalIPAddr(parseIpAddress(((StringProperty)property).getValue()));
		}
		else if (property.getName().equals("device.settings.network.ipvalid2")) {
			final IpValidProperty validProperty = (IpValidProperty) property;
			// When the IP is no longer bound, the model is asked for its play state. This is the
			// only action taken for that case.
			if (!validProperty.isBound()) {
				System.out.println("MM : IPValid is no longer valid - closing all channels");				    
				theMediaManagerModel.getPlayState();
			}
		}
		else if (property.getName().equals("device.settings.config.vendorconfig.rtpcontrolprotocol")) {
			// Configuration item 4 is set from the RTCP vendor flag. Property names other than the
			// three checked here are ignored.
			MediaTermination.setConfiguration(4,((BooleanProperty)property).getValue());
		}
	}

	@Override
	public void propertyRemoved(final Property property) {
		//do nothing
	}

	@Override
	public void propertyAdded(final Property property) {
		//do nothing
	}

	/**
	 * A start return of -1 or lower counts as failure and leaves the ringer-done thread unstarted.
	 */
	protected boolean startMediaTermination() {
		boolean started = false;
		final int retVal = MediaTermination.start();
		if (retVal > -1) {
			started = true;
			int localIPInt = 0;
			final PropertyManagerServices propertyMgr = SystemManager.getPropertyManager();
			try {
				final StringProperty localIPProp = (StringProperty)propertyMgr.getProperty("device.settings.network.hostipaddress");
				// A missing property leaves the address at 0. A PropertyException also gives 0, so
				// MediaTermination always gets an address after a successful start.
				if (localIPProp != null) localIPInt = parseIpAddress(localIPProp.getValue());				
			} catch (PropertyException e) {
				localIPInt = 0;
			}
			MediaTermination.setLocalIPAddr(localIPInt);

			// The isRunning check keeps a repeated successful start from launching the same thread
			// twice.
			if (!ringerDoneThread.isRunning()) {
				ringerDoneThread.start();
			}			
		} else {
			final int mtError = MediaTermination.getLastError();
			if (TraceDefaults.checkLevel(LogLevel.INFO))
				TraceDefaults.traceInterface.info(getClass().getName(),"?", "Unable to start MediaTermination (" + mtError + ")");
		}
		return started;
	}
	
	@Override
	public boolean onPreload() {
		boolean result = super.onPreload();
		
		// MediaTermination is started only when the superclass preload succeeded. A failed start
		// returns false and skips all the setup below.
		if (result && !startMediaTermination()) {
			result = false;
		} else {
			// The dispatcher must exist before any addListener call below, because every listener
			// registration passes it.
			propertyDispatcher = getQueueManager().registerHandler(new IPropertyListener.Dispatcher(this), IPropertyListener.family);
			PropertyManagerServices propertyMgr = SystemManager.getPropertyManager();
			StringProperty localIPProp = (StringProperty)propertyMgr.getProperty("device.settings.network.hostipaddress");
			propertyMgr.addListener((IPropertyListener) propertyDispatcher, "device.settings.network.hostipaddress");
			propertyMgr.addListener((IPropertyListener) propertyDispatcher, "device.settings.network.ipvalid2");
			
			BooleanProperty bProp = new BooleanProperty(false);
			SystemManager.getPropertyManager().addProperty(bProp,"device.mediamanager.speakeractive",false);

			// The hook switch state starts at ON_HOOK and is added with false as the third
			// argument, unlike the audio path properties, which are added with true.
			hookSwitchState = new IntegerProperty(HookSwitchFeature.ON_HOOK.getValue());
			SystemManager.getPropertyManager().addProperty(hookSwitchState,"device.mediamanager.hookswitchstate",false);
			bProp = null;

			AudioPathProperty apProp;
			// Each audio path property is reused if it already exists and created otherwise.
			// Either way the dispatcher is attached, so a change reaches propertyChanged.
			if (propertyMgr.propertyExists("device.settings.mediamanager.audiopath.speaker")) {
				apProp = (AudioPathProperty)propertyMgr.getProperty("device.settings.mediamanager.audiopath.speaker");															
			} else {
				apProp = new AudioPathProperty();
				propertyMgr.addProperty(apProp,"device.settings.mediamanager.audiopath.speaker",true);
			}
			apProp.addListener((IPropertyListener) propertyDispatcher);

			if (propertyMgr.propertyExists("device.settings.mediamanager.audiopath.mic")) {
				apProp = (AudioPathProperty)propertyMgr.getProperty("device.settings.mediamanager.audiopath.mic");															
			} else {
				apProp = new AudioPathProperty();
				propertyMgr.addProperty(apProp,"device.settings.mediamanager.audiopath.mic",true);
			}
			apProp.addListener((IPropertyListener) propertyDispatcher);

			if (propertyMgr.propertyExists("device.settings.mediamanager.audiopath.ringer")) {
				apProp = (AudioPathProperty)propertyMgr.getProperty("device.settings.mediamanager.audiopath.ringer");															
			} else {
				apProp = new AudioPathProperty();
				propertyMgr.addProperty(apProp,"device.settings.mediamanager.audiopath.ringer",true);
			}
			apProp.addListener((IPropertyListener) propertyDispatcher);
			apProp = null;

			// Initialize the wideband headset and handset bandwidth properties
			initBandwidthProperties();
			
			// Created only when absent. The ringer-done thread and finishLoad look this property
			// up by name and cast it, so it must exist before either runs.
			if (!propertyMgr.propertyExists("device.settings.mediamanager.capabilities")) {
				propertyMgr.addProperty(new MediaCapabilitiesProperty(),"device.settings.mediamanager.capabilities",false);
			}
		
			// Created only when absent, so an existing headset state is kept across loads.
			if (!propertyMgr.propertyExists("device.mediamanager.headsetstate")) {
				bProp = new BooleanProperty(false);
				SystemManager.getPropertyManager().addProperty(bProp,"device.mediamanager.headsetstate",true);
			}

			// The streaming failure and ringer active flags are re-added as false on every
			// preload.
			bProp = new BooleanProperty(false);
			SystemManager.getPropertyManager().addProperty(bProp,"device.mediamanager.streamingfailure",false);
			bProp = null;

			bProp = new BooleanProperty(false);
			SystemManager.getPropertyManager().addProperty(bProp,"device.mediamanager.ringeractive",false);
			bProp = null;

			// Names passed here are the names that bindFeature, unbindFeature and
			// setFeatureHelpIndex compare against. The last argument is 0 for the hook switches
			// and 9000 to 9004 for the other five.
			onHookResource = new MediaResource("onhookswitch",false,this,0);
			offHookResource = new MediaResource("offhookswitch",false,this,0);
			headsetResource = new MediaResource("headset",false,this,9000);
			speakerResource = new MediaResource("speaker",false,this,9002);
			muteResource   = new MediaResource("mute",false,this,9001);
			cameraResource  = new ResourceQueue("mediamanager.button.camera.resource",false);
			brightResource  = new ResourceQueue("mediamanager.button.bright.resource",false);
			zoomResource    = new ResourceQueue("mediamanager.button.zoom.resource",false);
			panResource     = new ResourceQueue("mediamanager.button.pan.resource",false);
			// the ringer, reserved by the model, the ring settings and the call agent
			ringerResource  = new ResourceQueue("mediamanager.ringer.resource",true);
			volumeUpResource   = new MediaResource("volumeup",false,this,9003);
			volumeDownResource = new MediaResource("volumedown",false,this,9004);

			// Registration happens while every resource is still disabled. finishLoad enables them
			// all except the ringer.
			SystemManager.registerComponent(onHookResource);
			SystemManager.registerComponent(offHookResource);
			SystemManager.registerComponent(headsetResource);
			SystemManager.registerComponent(speakerResource);
			SystemManager.registerComponent(this.muteResource);
			SystemManager.registerComponent(cameraResource);
			SystemManager.registerComponent(brightResource);
			SystemManager.registerComponent(zoomResource);
			SystemManager.registerComponent(panResource);
			SystemManager.registerComponent(ringerResource);
			SystemManager.registerComponent(volumeUpResource);
			SystemManager.registerComponent(volumeDownResource);

			// The model and view come from the component. The model must be assigned before the
			// registerService calls and the feature setters below use it.
			component3 = new MediaManagerComponent(this);
			// One model object is registered under five service interfaces.
			theMediaManagerModel = (MediaManagerModel)component3.getModel();
			view = (MediaManagerView)component3.getView();

			// Registers the services which this Media Manager provides for other components
			SystemManager.registerService(IMediaManagerUserInput.class, theMediaManagerModel);
			SystemManager.registerService(VieoSink.class, theMediaManagerModel);
			SystemManager.registerService(IMediaManagerMultiMedia.class, theMediaManagerModel);
			SystemManager.registerService(IMediaManager.class, theMediaManagerModel);
			SystemManager.registerService(IMediaManagerStreaming.class, theMediaManagerModel);
			// Create the hard-key features
			onHookFeature               = new HookSwitchFeature("",true, 0,"onhookswitch","onhookswitch");
			offHookFeature              = new HookSwitchFeature("",true,0,"offhookswitch","offhookswitch");
			headsetFeature              = new InputFeature("",false,2,InputFeature.STATE_INACTIVE.getValue(),null,"headset");
			speakerFeature              = new InputFeature("",false,2,InputFeature.STATE_INACTIVE.getValue(),null,"speaker");
			muteFeature                 = new InputFeature("", false, 2, InputFeature.STATE_INACTIVE.getValue(), null, "mute");
			volumeUpFeature             = new MediaFeature("", false, 0, null, "volumeup");
			volumeDownFeature           = new MediaFeature("", false, 0, null, "volumedown");

			// Pass these feature instances to the model
			theMediaManagerModel.setHookSwitchFeature(onHookFeature,offHookFeature);
			theMediaManagerModel.setSpeakerFeature(speakerFeature);
			theMediaManagerModel.setHeadsetFeature(headsetFeature);
			theMediaManagerModel.setMuteFeature(muteFeature);
             
			// The reset listener is wrapped in a queue sink, so status changes reach it on this
			// component's queue rather than on the caller's thread.
			resetRegistrar = (ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);     
			resetRegistration = (ResetStatusSource)getQueueManager().registerHandler(new StatusMessageSink(resetListener),
	                StatusListener.DEFAULT_FAMILY);
			resetRegistrar.addStatusListener(resetRegistration);
		}
		return result;
	}

	/**
	 * Any existing headsetwideband property is removed before the wideband properties are set up.
	 * Both helpers attach propertyDispatcher, so this runs after the dispatcher is created.
	 */
	private final void initBandwidthProperties() {
		// Only the property with the name headsetwideband is removed here. The widebandheadset
		// property created next is a different one.
		if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.headsetwideband")) {
			SystemManager.getPropertyManager().removeProperty("device.settings.mediamanager.headsetwideband");
		}
		// Add the headset Bandwidth property
		initWideBandHeadsetBandwidthProperty("device.settings.mediamanager.widebandheadset");
		// Add the handset Bandwidth property
		initWideBandHandsetBandwidthProperty("device.settings.mediamanager.widebandhandset",isMfgBitWidebandHandsetEnabled());
	}

	/**
	 * 
	 * @return boolean true if the wideband handset mfg bit is enabled; false if disabled
	 */
	public static boolean isMfgBitWidebandHandsetEnabled() {
		// Read the mfg bit
		return MediaTermination.isMfgBitWidebandHandsetEnabled();
	}

	/**
	 * Acts only when given the widebandheadset name. It reuses or creates the property and always
	 * attaches the dispatcher.
	 */
	private final void initWideBandHeadsetBandwidthProperty(String bandWidthPropName) {
		WidebandHeadsetProperty widebandHeadsetProperty;
		PropertyManagerServices propertyMgr = SystemManager.getPropertyManager();
		if (bandWidthPropName.equals("device.settings.mediamanager.widebandheadset")) {
			if (propertyMgr.propertyExists(bandWidthPropName)) {
				widebandHeadsetProperty = (WidebandHeadsetProperty)propertyMgr.getProperty(bandWidthPropName);
			} else {
				widebandHeadsetProperty = new WidebandHeadsetProperty();
				propertyMgr.addProperty(widebandHeadsetProperty, bandWidthPropName, true);
			}
			widebandHeadsetProperty.addListener((IPropertyListener) propertyDispatcher);
		}
	}

	/**
	 * The initial state applies only when the property is first created. An existing stored value
	 * is kept.
	 */
	private final void initWideBandHandsetBandwidthProperty(String bandWidthPropName, boolean initialPropertyState) {
		PropertyManagerServices propertyMgr = SystemManager.getPropertyManager();
		BooleanProperty radioBoolProperty;
		if (propertyMgr.propertyExists(bandWidthPropName)) {
			radioBoolProperty = (BooleanProperty)propertyMgr.getProperty(bandWidthPropName);
		} else {
			radioBoolProperty = new BooleanProperty(initialPropertyState);
			propertyMgr.addProperty(radioBoolProperty, bandWidthPropName, true);
		}
		radioBoolProperty.addListener((IPropertyListener) propertyDispatcher);
	}

	@Override
	public boolean finishLoad() {
		boolean result = super.finishLoad();
		if (result) {
			TraceDefaults.traceManager.addCategory(TraceDefaults.category,TraceDefaults.listener);
			// timerHandle is set here. scheduleTimer passes it to SystemTimer, so timers should be
			// scheduled only after finishLoad.
			timerHandle = (TimerEventSource)getQueueManager().registerHandler(new TimerDispatcher(this), TimerListener.timerFamily);
			// The ringer resource is left out of this enable list.
			this.onHookResource.setEnabled(true);
			this.offHookResource.setEnabled(true);
			this.headsetResource.setEnabled(true);
			this.speakerResource.setEnabled(true);
			this.muteResource.setEnabled(true);
			this.cameraResource.setEnabled(true);
			this.brightResource.setEnabled(true);
			this.zoomResource.setEnabled(true);
			this.panResource.setEnabled(true);
			this.volumeUpResource.setEnabled(true);
			this.volumeDownResource.setEnabled(true);

			// The component starts before the stimulus manager registers and before the private
			// service is fetched from its model.
			component3.start();
			
			stimulusManager = new MediaStimulusManager(this);
			stimulusManager.register();
			mediaManager = (IMediaManager)theMediaManagerModel.getInterface(IMediaManager.class);
			// From this point the ringer-done thread's calls through owner.mediaManagerPrivate
			// have a service to use.
			mediaManagerPrivate = theMediaManagerModel.privateService;

			callFeaturesProperty = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
            
			// Failing to obtain the capability list aborts the load with false, after resources
			// and the component have already been started.
			try {
				MediaCapabilitiesProperty capProperty = (MediaCapabilitiesProperty) 
				SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
				MediaCapabilities.CapabilityList capList  = theMediaManagerModel.getCapabilityList();
				capProperty.setCapabilities(capList);
				if (TraceDefaults.checkLevel(LogLevel.INFO))
					TraceDefaults.traceInterface.info(getClass().getName(),"?", capList.toString());
			} catch (MediaManagerException e) {				 
				if (TraceDefaults.checkLevel(LogLevel.ERROR)) {
					TraceDefaults.traceInterface.error(getClass().getName(),"?", "Can't load the MediaManager because getMediaCapabilityList failed.");
					TraceDefaults.traceInterface.logException(e);
				}
				return false;
			}
			
		
			BooleanProperty configProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.speakerenable");
			BooleanProperty headsetProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.headsetenable");
			BooleanProperty rtcpProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.rtpcontrolprotocol");
			// Listeners are attached before the initial propertyChanged calls below. Later changes
			// to these three properties arrive through the dispatcher.
			configProperty.addListener((IPropertyListener) propertyDispatcher);
			headsetProperty.addListener((IPropertyListener) propertyDispatcher);
			rtcpProperty.addListener((IPropertyListener) propertyDispatcher);

			propertyChanged(configProperty);
			propertyChanged(headsetProperty);
			// Calling propertyChanged directly pushes the current RTCP setting to MediaTermination
			// at load time instead of waiting for a change. The other two names are not handled in
			// propertyChanged.
			propertyChanged(rtcpProperty);

			theMediaManagerModel.updateToneTable();

			// The speaker and headset buttons follow the vendor enable flags. Mute and both volume
			// keys are always enabled.
			speakerFeature.setEnabled(configProperty.getValue());
			headsetFeature.setEnabled(headsetProperty.getValue());
			muteFeature.setEnabled(true);
			volumeUpFeature.setEnabled(true);
			volumeDownFeature.setEnabled(true);

			// The model is told about the headset state only when the headset is enabled.
			if (headsetProperty.getValue()) {
				theMediaManagerModel.onHeadsetStateChanged();
			}
		}
		return result;
	}

	@Override
	public void notifyUnloaded() {
		// Removing the dispatcher first stops further property callbacks while the resources are
		// being torn down.
		getQueueManager().unregisterHandler(propertyDispatcher);
		this.onHookResource.setEnabled(false);
		this.offHookResource.setEnabled(false);
		this.headsetResource.setEnabled(false);
		this.speakerResource.setEnabled(false);
		this.muteResource.setEnabled(false);
		this.cameraResource.setEnabled(false);
		this.brightResource.setEnabled(false);
		this.zoomResource.setEnabled(false);
		this.panResource.setEnabled(false);
		this.volumeUpResource.setEnabled(false);
		this.volumeDownResource.setEnabled(false);
		SystemManager.unregisterComponent(onHookResource);
		SystemManager.unregisterComponent(offHookResource);
		SystemManager.unregisterComponent(headsetResource);
		SystemManager.unregisterComponent(speakerResource);
		SystemManager.unregisterComponent(this.muteResource);
		SystemManager.unregisterComponent(cameraResource);
		SystemManager.unregisterComponent(brightResource);
		SystemManager.unregisterComponent(zoomResource);
		SystemManager.unregisterComponent(panResource);
		// The ringer is unregistered even though it was never in the enable or disable lists.
		SystemManager.unregisterComponent(ringerResource);
		SystemManager.unregisterComponent(volumeUpResource);
		SystemManager.unregisterComponent(volumeDownResource);
		
		
		component3.pause();
		stimulusManager.unregister();
		// Shutting the thread down triggers its onShutdown, which cancels the blocking wait.
		ringerDoneThread.shutDown();
		// After this, getGlobalSink returns null for FACTORY3.
		component3        = null;
		getQueueManager().unregisterHandler(timerHandle);
		// The status listener is removed from the registrar before its handler is unregistered
		// from the queue, which is the reverse of the order used in onPreload.
		resetRegistrar.removeStatusListener(resetRegistration);
		getQueueManager().unregisterHandler(resetRegistration);
	
		TraceDefaults.traceManager.removeCategory(TraceDefaults.category);
		super.notifyUnloaded();
	}

	/**
	 * The first call creates the timer with the given timeout. Later calls reschedule the same
	 * timer, so at most one timer exists.
	 */
	protected void scheduleTimer(int timeout) {
		if (timer == null) {
			timer = new SystemTimer(timerHandle,timeout,1,null);
		} else {
			timer.schedule(timeout);
		}
	}

	/**
	 * Does nothing if no timer was ever scheduled.
	 */
	protected void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * view is non-null only after onPreload's setup, so activation before that shows no volume
	 * display.
	 */
	@Override
	protected void onActivate(ApplicationEnvironment env) {
		if (view != null) {
			theMediaManagerModel.startVolumeDisplay();
		}
	}

	/**
	 * Focus is yielded in every case, even when the volume display was never started.
	 */
	@Override
	protected void onLostFocus(ApplicationEnvironment env, boolean redispatch) {
		if (view != null) {
			theMediaManagerModel.stopVolumeDisplay();
		}
		yieldFocus();
	}

	/**
	 * FACTORY3 requests go to the media component. Every other family falls back to the
	 * superclass.
	 */
	@Override
	public MessageSink getGlobalSink(MessageFamily request) {
		if (request.equals(ItemIndexListener.FACTORY3)) {
			return component3;
		} else {
			return super.getGlobalSink(request);
		}
	}

	/**
	 * The model is told first and the published hook switch property second, so property listeners
	 * see a state the model already has.
	 */
	protected void goOnHook() {
		theMediaManagerModel.hookSwitch(HookSwitchFeature.ON_HOOK.getValue());
		hookSwitchState.setValue(HookSwitchFeature.ON_HOOK.getValue());
	}

	protected void goOffHook() {
		theMediaManagerModel.hookSwitch(HookSwitchFeature.OFF_HOOK.getValue());
		hookSwitchState.setValue(HookSwitchFeature.OFF_HOOK.getValue());
	}

	protected void flashHook() {
		theMediaManagerModel.hookSwitch(HookSwitchFeature.FLASH_HOOK.getValue());
		hookSwitchState.setValue(HookSwitchFeature.FLASH_HOOK.getValue());
	}

	/**
	 * These handlers invoke the feature with the callback. What invoke does is defined by
	 * InputFeature and MediaFeature.
	 */
	protected void bindHeadsetHandler(AppDisplayState callback) {
		this.headsetFeature.invoke(callback);
	}

	protected void bindSpeakerHandler(AppDisplayState callback) {
		this.speakerFeature.invoke(callback);
	}

	protected void bindMuteHandler(AppDisplayState callback) {
		this.muteFeature.invoke(callback);
	}

	protected void bindVolumeUpHandler(AppDisplayState callback) {
		this.volumeUpFeature.invoke(callback);
	}

	protected void bindVolumeDownHandler(AppDisplayState callback) {
		this.volumeDownFeature.invoke(callback);
	}

	@Override
	protected void onPrepare() {}

	/**
	 * This component has no focus token.
	 */
	@Override
	protected Object getFocusToken() {
		return null;
	}

	/**
	 * -1 is returned as the display id.
	 */
	@Override
	public int getDisplayId() {
		return -1;
	}

	@Override
	protected void onMinimized(final ApplicationEnvironment environment) {}
}
