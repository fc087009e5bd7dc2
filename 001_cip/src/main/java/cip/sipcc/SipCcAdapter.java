package cip.sipcc;

import cip.app.Application;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import callagent.CallAgentId;
import callagent.CallAgentIndexer;
import callagent.CallAgentItem;
import callagent.CallAgentListProperty;
import callagent.CallAgentListener;
import callagent.CallAgentListener2;
import callagent.CallAgentService;
import callagent.CallAgentStatusListener;
import callagent.ForwardProperty;
import callagent.UserDataListener;
import cip.cfg.ConfigLimits;
import cip.cfg.TimeDateProperty;
import cip.io.FileUtil;
import cip.io.NetUtil;
import cip.l10n.NetworkLocaleProperty;
import cip.l10n.Phrases;
import cip.l10n.UserLocaleProperty;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.MediaCapabilities;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SecurityService;
import cip.setg.IpValidProperty;
import cip.sys.DhcpState;
import cip.sys.MessageHandler;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.tftp.TftpServiceApi;
import cip.tftp.TftpDispatcher;
import cip.tftp.TftpEventSource;
import cip.tftp.TftpListener;
import cip.tftp.TftpResponseListener;

import java.util.Random;

/**
 * SipCC module.
 * 
 * This class connects the native SIP call control to the call agent,
 * property, timer and notification services of the phone.
 */
public final class SipCcAdapter extends SystemModule implements
		UserDataListener,
		CallAgentStatusListener, IPropertyListener, TimerListener {
	/**
	 * A handle for obtaining the Property Manager
	 */
	PropertyManagerServices propertyManager;

	private MessageHandler propertyListener;

	// Two locale params
	private UserLocaleProperty userLocale;
	private NetworkLocaleProperty networkLocale;

	// CM name updated or not
	private BooleanProperty cmChanged;

	final BooleanProperty fullyRegistered = new BooleanProperty(false);
	
	static SipCcAdapter instance;

	static SipCcAdapter getInstance()
	{
		return instance;
	}

	/**
	 * Media port range
	 */
	static int mediaStartPort = 16384;
	static int mediaEndPort = 32766;
	/**
	 * Shared across instances. The media port bounds are reloaded by SipCcManager when the start
	 * and stop port properties change.
	 */
	static int lastUsedPort = 0;
	static Random rn = new Random();
	
	/**
	 * Sink for Call Control's outgoing call control IF messages
	 */
	CallAgentListener2 mgmtSink;

	/**
	 * Interface for Call Control's status indications
	 */
	CallAgentListener callControlStatusSink;

	/**
	 * The dispatcher of Call Control Notifications
	 */
	private final CallControlEventHandler sipCcListeners = new CallControlEventHandler(
			this);

	/**
	 * A persistent reference to the Call Agent List property
	 */
	CallAgentListProperty callAgentListProperty = new CallAgentListProperty();

	/**
	 * A persistent reference to the Time and Date property
	 */
	TimeDateProperty timeDateProperty;

	/**
	 * Handler for key feature events from the user interface
	 */
	FeatureKeyHandler skHandler = new FeatureKeyHandler();

	/**
	 * Handler for management events from the user interface
	 */
	SipCcManager mgmtHandler = new SipCcManager(this);

	/**
	 * Call list handler
	 */
	ObservedCallList callList = new ObservedCallList();

	boolean headsetOn = false;
	int hookState = HookSwitchFeature.ON_HOOK.getValue();
	boolean speakerOn = false;

	// media capabilities
	private MediaCapabilitiesProperty capabilityProperty;
	private MediaCapabilities.CapabilityElement[] caps;

	/**
	 * Notification object for SipCC restart throbber
	 */
	NamedValue restartThrobber;

	/**
	 * System Timer service proxy
	 */
	private TimerEventSource timerProxy;

	/**
	 * System timer invoked when unprovisioned to retry getting the config
	 * file.
	 */
	SystemTimer retryTimer;

	/**
	 * System timer to resync the config file if it fails the first time.
	 */
	SystemTimer cfgRetryTimer;

	/**
	 * System timer used when all calls are ended.
	 */
	SystemTimer endAllCallsTimer;

	/**
	 * Reset status service proxy
	 */
	private ResetStatusSource resetProxy;

	private static final String REPLACE_STRING = "DEVICENAME";

	boolean displayHLogStatus = false;

	/**
	 * Listener for reset status events
	 */
	private StatusListener resetListener = new ResetStatusListener(this);

	public SipCcAdapter() {
		// The most recently constructed adapter is the one that getInstance returns.
		instance = this;
	}

	@Override
	protected boolean onPreload() {
		boolean rc = super.onPreload();

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"Preloading sip adapter module..");

		// This property is registered during preload so it exists before other modules load and
		// look it up.
		SystemManager.getPropertyManager().addProperty(fullyRegistered,
				"device.settings.fullyregistered");

		NativeCC.initSaMem();

		return rc;
	}

	/**
	 * Called when the SipCC module is loaded.
	 * 
	 * The SipCC module registers with the CallAgent service, which is the
	 * event listener interface for the call control library. It also
	 * subscribes to the properties used by the module.
	 */
	@Override
	protected boolean onLoad() {

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"Loading sip adapter module...");

		// subscribe for the properties managed by this service.
		propertyManager = SystemManager.getPropertyManager();

		// Every property listener is subscribed through this proxy, so callbacks arrive on the
		// module queue rather than on the thread of the caller. onUnload must remove the same
		// keys.
		propertyListener = (MessageHandler) getQueueManager()
				.createProxy(new IPropertyListener.Dispatcher(this),
						IPropertyListener.family);

		// add call agent list property.
		propertyManager.addProperty(callAgentListProperty,
				"device.settings.ccmlist");

		// for two user/nwk locale params
		userLocale = (UserLocaleProperty) propertyManager
				.getProperty("device.settings.config.localization.userlocale");
		networkLocale = (NetworkLocaleProperty) propertyManager
				.getProperty("device.settings.config.localization.networklocale");
		cmChanged = (BooleanProperty) propertyManager
				.getProperty("device.settings.config.callmanager.changed");

		// listen to property for locale files download
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.config.callmanager.changed");
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.config.localization.userlocale");
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.config.localization.networklocale");

		// listen to the state of Interface 2
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.network.ipvalid2");

		propertyManager
				.addListener(
						(IPropertyListener) propertyListener,
						"device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable");

		// listen to the forward property
		propertyManager.addListener((IPropertyListener) propertyListener,
				ForwardProperty.keyForIndex(1));
		// listen to the mwi status property
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.config.sipprofile.local.mwistatus");

		propertyManager.addListener((IPropertyListener) propertyListener, "device.status.lastresetcause2");

		// listen to the DND status property
		propertyManager
				.addListener(
						(IPropertyListener) propertyListener,
						"device.settings.config.sipprofile.sipcallfeatures.dndcontrol");

		// listen to speeddial number property and feature label property
		for (int index = ConfigLimits.getMaxConferenceParties(); index <= ConfigLimits
				.getMaxHeldCalls(); index++) {
			propertyManager.addListener((IPropertyListener) propertyListener,
					"device.settings.config.sipprofile.sipline" + index
							+ ".speeddialnumber");
			propertyManager.addListener((IPropertyListener) propertyListener,
					"device.settings.config.sipprofile.sipline" + index
							+ ".featurelabel");
		}

		// listen to media params
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.config.sipprofile.startmediaport");
		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.config.sipprofile.stopmediaport");

		// Runs once during load and only applies the DTMF level. Later changes to the port range
		// are handled through propertyChanged.
		initMediaParams();

		propertyManager.addListener((IPropertyListener) propertyListener,
				"device.settings.mediamanager.capabilities");

		// subscribe to the call agent services.
		SystemManager.getService(CallAgentIndexer.class);

		CallAgentService cas = (CallAgentService) SystemManager.getService(
				CallAgentService.class)
				.getInterface(CallAgentService.class);

		callControlStatusSink = cas.getListener();
		callControlStatusSink.showDevice(sipCcListeners);

		mgmtSink = cas.getSession();
		mgmtSink.setPhoneListener(this);

		cas.setDataListener(this);

		// Set up callbacks
		ModuleControl moduleControl = (ModuleControl) SystemManager.getService(
				ModuleControl.class).getInterface(ModuleControl.class);
		resetProxy = (ResetStatusSource) getQueueManager().createProxy(
				new StatusMessageSink(resetListener),
				StatusListener.DEFAULT_FAMILY);
		moduleControl.addStatusListener(resetProxy);

		// The subscription handler is registered before JPlatUi receives it in addListener.
		subscriptionHandler.Register(mgmtSink);

		// register the call agent references with the listeners.
		JPlatUi.init();
		JPlatUi.addListener(callControlStatusSink, mgmtSink, skHandler,
				mgmtHandler, callList, subscriptionHandler);

		StateHandler.addListener(callControlStatusSink, skHandler, mgmtSink);
		skHandler.addCcListener(callControlStatusSink, mgmtHandler);

		// set the sip version..
		mgmtSink.setProtocol("SIP", "2.0");
		// No forced call routing; the stack's texts are unicode (UTF-8).
		mgmtSink.setCallFeaturesEnabled(false);
		mgmtSink.setUnicodeSupported(true);

		skHandler.setMessageQueue(getQueueManager());

		// proxy for tftp. The listener for tftp
		tftpListener = (TftpEventSource) getQueueManager().createProxy(
				new TftpDispatcher(dpListener), TftpListener.family);

		// The time and date property is reused if it exists. Otherwise it is created and
		// registered here.
		try {
			timeDateProperty = (TimeDateProperty) propertyManager
					.getProperty("device.config.timedate");
		} catch (NoSuchPropertyException nspe) {
			// the property does not exist yet, so create and add it
			timeDateProperty = new TimeDateProperty();
			propertyManager.addProperty(timeDateProperty,
					"device.config.timedate", true);
		}

		skHandler.createDefault();
		DtmfDialer.getInstance().initialize(getQueueManager());

		// create the event dispatchers..
		timerProxy = (TimerEventSource) getQueueManager().createProxy(
				new TimerDispatcher(this), TimerListener.timerFamily);
		retryTimer = new SystemTimer(timerProxy, "UnProvisionedRetryTimer");
		cfgRetryTimer = new SystemTimer(timerProxy, "CfgRetryTimer");
		endAllCallsTimer = new SystemTimer(timerProxy, "EndAllCallsTimer");

		return true;
	}

	/**
	 * When the SipCC module is unloaded, it unregisters the listener for the
	 * properties, releases its proxies and timers and unloads call control.
	 */
	@Override
	protected void onUnload() {

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"Unloading sip adapter module");

		// Remove the property listeners
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.config.callmanager.changed");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.config.localization.userlocale");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.config.localization.networklocale");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.network.ipvalid2");
		SystemManager
				.getPropertyManager()
				.removeListener((IPropertyListener) propertyListener,
						"device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable");

		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				ForwardProperty.keyForIndex(1));
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.config.sipprofile.local.mwistatus");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.status.lastresetcause2");
		SystemManager
				.getPropertyManager()
				.removeListener((IPropertyListener) propertyListener,
						"device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.config.sipprofile.startmediaport");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.config.sipprofile.stopmediaport");
		SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
				"device.settings.mediamanager.capabilities");
		for (int index = ConfigLimits.getMaxConferenceParties(); index <= ConfigLimits
				.getMaxHeldCalls(); index++) {
			SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
					"device.settings.config.sipprofile.sipline" + index
							+ ".speeddialnumber");
			SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener,
					"device.settings.config.sipprofile.sipline" + index
							+ ".featurelabel");
		}
		getQueueManager().releaseProxy(propertyListener);

		// remove callback
		((ModuleControl) SystemManager.getService(ModuleControl.class)
				.getInterface(ModuleControl.class))
				.removeStatusListener(resetProxy);
		// The status listener is removed before its proxy is released, so no reset status is
		// delivered to a released proxy.
		getQueueManager().releaseProxy(resetProxy);

		// release the timers
		retryTimer.cancel();
		cfgRetryTimer.cancel();
		endAllCallsTimer.cancel();

		// release the timerProxy
		getQueueManager().releaseProxy(timerProxy);

		// Native call control is unloaded after the timers are cancelled.
		NativeCC.unloadCC();

		subscriptionHandler.Unregister();

		callList.cleanup();
		skHandler.cleanup();

		// shutdown the dtmf dialer
		DtmfDialer.getInstance().shutdown();

		super.onUnload();
	}

	/**
	 * Called when a timer that was started expires.
	 * 
	 * @param t
	 *            a reference to the timer.
	 */
	@Override
	public void timerFired(SystemTimer t) {
		// Identifies the timer by reference, because all three timers share one proxy and this one
		// callback.
		if (t == retryTimer) {
			SipccLog.logger.error(getClass().getName(), " ",
					"unprovisioned: Trying to get config again..");
			mgmtHandler.onRetryCfgUnprovisioned();
		} else if (t == cfgRetryTimer) {
			SipccLog.logger.warn(getClass().getName(), " ",
					"cfgRetryTimer: will try to sync up the configuration..");
			mgmtHandler.startCfgDownload();
		} else if (t == endAllCallsTimer) {
			mgmtHandler.onEndAllCallsTimer();
		}
	}

	@Override
	public void timerCanceled(SystemTimer t) {
	}

	/**
	 * TFTP download listener.
	 */
	private TftpResponseListener dpListener = new DialplanTftpHandler(this);
	TftpEventSource tftpListener;

	static SubscriptionHandler subscriptionHandler = new SubscriptionHandler();

	/**
	 * Dial plan download states.
	 */
	public static final int DP_UNKNOWN = 0;
	public static final int DP_AVAILABLE = 1;
	public static final int DP_UNAVAILABLE = 2;
	private static final String DEFAULT_FILE = "XMLDefault.cnf.xml";

	/**
	 * stores the version stamp of the dial plan file
	 */
	void setCurrDpVer(String value) {
		StringProperty prop = (StringProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.sipprofile.dialplan.verstamp");
		if (prop != null) {
			prop.setValue(value);
			prop.commit();

		}
	}

	/**
	 * Keeps track of the tftp server for the phone.
	 */
	boolean tftpServerUp = false;

	/**
	 * Local tftp file name
	 */
	String lclTftpFileName;

	/**
	 * Dial plan download state.
	 */
	int dpDownloaded = 0;
	int prevDpDownloaded = 0;

	/**
	 * Local file name for downloaded (and converted) dial plan template
	 */
	private String lclDpFileName;

	/**
	 * Downloads the dialplan file from the TFTP server.
	 */
	public void downloadDPFile() {

		// Get a handle to the TFTP client
		TftpServiceApi download = (TftpServiceApi) SystemManager
				.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);

		// set the dpdownload state to unavailable
		dpDownloaded = DP_UNAVAILABLE;

		// get the config file name..
		String remoteFile = ((StringProperty) propertyManager
				.getProperty("device.settings.config.sipprofile.dialtemplate"))
				.getValue();

		// An empty template name clears the native dial plan, stores the version stamp "null" and
		// deletes the scratchpad copy.
		if (remoteFile.equals("")) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.debug(getClass().getName(), " ",
						"downloadDPFile: dialplan file name not specified");
			setCurrDpVer("null");
			NativeCC.ccSetDP(" ");
			// delete the dp file from scratchpad
			FileUtil.deleteFile("sip-dialplan.xml");
			return;
		}

		// download the dial plan file..
		if (lclDpFileName == null)
			lclDpFileName = FileUtil.scratchpadName("DP");

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"downloadDPFile(): askdfile=" + remoteFile + " destfile="
							+ lclDpFileName);

		// Completion is reported asynchronously to dpListener through tftpListener.
		download.downloadFile(remoteFile, lclDpFileName,
				tftpListener, false);
	}

	/**
	 * polls through the lines to find out if we will need to have a CCMlist
	 * when sending data to CC Library...
	 * 
	 * @return true if ccmlist is needed.
	 */
	private boolean needsCcmList() {
		for (int index = 1; index <= ConfigLimits.getMaxLines(); index++) {
			StringProperty prop = (StringProperty) propertyManager
					.getProperty("device.settings.config.sipprofile.sipline"
							+ index + ".proxy");
			// Returns true on the first line whose proxy is "USECALLMANAGER". Lines with no proxy
			// property are skipped.
			if (prop != null && prop.getValue().equals("USECALLMANAGER"))
				return true;
		}
		return false;
	}

	/**
	 * does a dns resolution on the input string
	 * 
	 * @param name
	 *            name to be resolved
	 * @return true if resolution succeeded
	 */
	private boolean dnsLookup(String name) {
		boolean rc = true;

		if (NetUtil.getHostByName(name, true).equals("0.0.0.0"))
			rc = false;

		return rc;
	}

	/**
	 * builds the call agent list using the CCMs configured..
	 */
	private void addCcmsToCAgentList() {

		int index;

		// insert the CCM name and address to the list
		SecurityModeProperty secmode = (SecurityModeProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.security.securityMode2");
		int securemode = secmode.getMode();

		// At most three CCMs are read, callmanager1 to callmanager3. The loop stops at the first
		// one with an empty address, so any CCMs after a gap are ignored.
		for (index = 0; index < 3; index++) {
			String cmKeyRoot = "device.settings.config.callmanager.callmanager"
					+ (index + 1);
			StringProperty cmProp = (StringProperty) propertyManager
					.getProperty(cmKeyRoot + ".name");
			StringProperty cmIpProp = (StringProperty) propertyManager
					.getProperty(cmKeyRoot + ".address");
			IntegerProperty portProp = (IntegerProperty) propertyManager
					.getProperty(cmKeyRoot + ".sipport");
			IntegerProperty secPortProp = (IntegerProperty) propertyManager
					.getProperty(cmKeyRoot + ".securesipport");

			if ((cmIpProp == null) || (portProp == null) || (secPortProp == null)
					|| cmIpProp.getValue().equals("")) {
				break;
			}
			String cnIpAddr = cmIpProp.getValue();
			String cnName = cmProp.getValue();
			int cnPort = portProp.getValue();
			int cnSecPort = secPortProp.getValue();

			int ctlLevel = ((SecurityService) SystemManager.getService(
					SecurityService.class).getInterface(SecurityService.class))
					.lookupCTL(cnIpAddr, 2);
			int port = 0;
			int callagenttransport = 3;
			boolean isValid = false;

			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"addCcmToCAgentList(): ctlMode=" + ctlLevel
								+ " secMode=" + securemode);

			// The security mode and the CTL level returned by lookupCTL choose the port, the
			// transport code and whether a DNS lookup is done. Secure modes 2 and 3 use the secure
			// SIP port only when the CTL level is 3. With CTL level 2 they fall back to the plain
			// port and transport 0. Any other CTL level gives transport 3 and marks the entry
			// invalid.
			switch (securemode) {
			// Mode 1 always uses the plain port and transport 0. The entry is valid only when the
			// CTL level is 2 or 3 and the name resolves.
			case 1:
				port = cnPort;
				callagenttransport = 0;
				if ((ctlLevel == 3) || (ctlLevel == 2))
				{
					isValid = dnsLookup(cnName);
				}
				break;
			case 2:
				if (ctlLevel == 3)
				{
					port = cnSecPort;
					callagenttransport = 1;
					isValid = dnsLookup(cnName);
				}
				else
				{
					if (ctlLevel == 2)
					{
						port = cnPort;
						callagenttransport = 0;
						isValid = dnsLookup(cnName);
					}
					else
					{
						port = cnPort;
						callagenttransport = 3;
						isValid = false;
					}
				}
				break;
			case 3:
				if (ctlLevel == 3)
				{
					port = cnSecPort;
					callagenttransport = 2;
					isValid = dnsLookup(cnName);
				}
				else
				{
					if (ctlLevel == 2)
					{
						port = cnPort;
						callagenttransport = 0;
						isValid = dnsLookup(cnName);
					}
					else
					{
						port = cnPort;
						callagenttransport = 3;
						isValid = false;
					}
				}
				break;

			default:
				port = cnPort;
				callagenttransport = 3;
				isValid = false;
				break;
			}
			SipccLog.logger.warn(getClass().getName(), " ", "cmname="
					+ cnName + " cmIp=" + cnIpAddr + " port=" + port
					+ " isValid=" + isValid);
			// The CCM entry is added with priority 0 and is mirrored to the native cache at the
			// same index.
			callAgentListProperty.addEntry(cnName, cnIpAddr, port,
					0, callagenttransport, isValid);
			cacheCcmToCSide(index, cnIpAddr, port, 0, callagenttransport, isValid);
		}

	}

	/**
	 * This method is called when CCM's are not present. This method adds the
	 * tftp server configured into the CCM's list
	 */
	private void addTftpToCAgentList() {

		int defaultPort = 5060;
		int securePort = 5061;
		int port;
		int callagenttransport = 3;
		StringProperty tftpProp = (StringProperty) (propertyManager
				.getProperty("device.settings.network.tftpaddress1"));

		SecurityModeProperty secmode = (SecurityModeProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.security.securityMode2");

		// An empty TFTP address adds nothing. The list then stays empty, and setCallAgentListProp
		// cold-boots the phone.
		if (!tftpProp.getValue().equals("")) {
			String cnName = tftpProp.getValue();
			String cnIpAddr = cnName;
			// Unlike the CCM path, a TFTP entry starts out valid without any DNS lookup. It is
			// marked invalid only by the security mode and CTL combinations that follow.
			boolean isValid = true;
			int securemode = secmode.getMode();
			int ctlLevel = ((SecurityService) SystemManager.getService(
					SecurityService.class).getInterface(SecurityService.class))
					.lookupCTL(cnIpAddr, 2);

			switch (securemode) {
			case 1:
				if ((ctlLevel == 3) || (ctlLevel == 2))
				{
					port = defaultPort;
					callagenttransport = 0;
				}
				else
				{
					isValid = false;
					port = defaultPort;
					callagenttransport = 0;
				}
				break;

			case 2:
				if (ctlLevel == 3)
				{
					port = securePort;
					callagenttransport = 1;
				}
				else
				{
					if (ctlLevel == 2)
					{
						port = defaultPort;
						callagenttransport = 0;
					}
					else
					{
						port = defaultPort;
						callagenttransport = 3;
						isValid = false;
					}
				}
				break;
				
			case 3:
				if (ctlLevel == 3)
				{
					port = securePort;
					callagenttransport = 2;
				}
				else
				{
					if (ctlLevel == 2)
					{
						port = defaultPort;
						callagenttransport = 0;
					}
					else
					{
						port = defaultPort;
						callagenttransport = 3;
						isValid = false;
					}
				}
				break;
				
			default:
				port = defaultPort;
				callagenttransport = 3;
				isValid = false;
				break;
				
			}
			SipccLog.logger.warn(getClass().getName(), " ", "cmname="
					+ cnName + " cmIp=" + cnIpAddr + " port=" + port
					+ " isValid=" + isValid);

			SipccLog.logger.error(getClass().getName(), " "
					, "No Valid CCMs.  Defaulting to TFTP Server: "
							+ cnIpAddr);

			// The TFTP entry is added with priority 1, while the native cache receives priority 0.
			callAgentListProperty.addEntry(cnName, cnIpAddr, port,
					1, callagenttransport, isValid);

			cacheTftpToCSide(cnIpAddr, port, 0, callagenttransport, isValid);
		}

	}

	/**
	 * builds the call agent list using the SRSTs configured..
	 */
	private void addSrstToCAgentList() {

		int index = 0;
		int callagenttransport = 3;

		// insert the SRST name and address to the list
		SecurityModeProperty secmode = (SecurityModeProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.security.securityMode2");
		int securemode = secmode.getMode();

		// There is only one SRST entry. An empty address skips it without adding anything.
		for (index = 0; index < 1; index++) {
			StringProperty cmProp = (StringProperty) propertyManager
					.getProperty("device.settings.config.srstinfo.ipaddress1");
			IntegerProperty portProp = (IntegerProperty) propertyManager
					.getProperty("device.settings.config.srstinfo.port1");

			// get the address and port for the next SRST
			String cnIpAddr = cmProp.getValue();
			String cnName = cmProp.getValue();
			int port = portProp.getValue();

			if (cnIpAddr.equals(""))
				continue;

			int ctlLevel = ((SecurityService) SystemManager.getService(
					SecurityService.class).getInterface(SecurityService.class))
					.lookupCTL(cnIpAddr, 3);

			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"addSrstToCAgentList(): ctlMode=" + ctlLevel
								+ " secMode=" + securemode);

			// the SRST entry is always handled as security mode 1 with ctl level 2
			boolean isValid = false;
			securemode = 1;
			ctlLevel = 2;
			switch (securemode) {
			case 1:
					callagenttransport = 0;
					if ((ctlLevel == 3) || (ctlLevel == 2))
					{
						isValid = dnsLookup(cnName);
					}
					break;
			case 2:
					if (ctlLevel == 3) {
						// The secure SRST port is derived from the configured port. For example, a
						// configured port of 5060 becomes 5503.
						port = port + 443;
						callagenttransport = 1;
						isValid = dnsLookup(cnName);
					} else if (ctlLevel == 2) {
						callagenttransport = 0;
						isValid = dnsLookup(cnName);
					} else {
						callagenttransport = 3;
					}
					break;
			case 3:
					if (ctlLevel == 3) {
						port = port + 443;
						callagenttransport = 2;
						isValid = dnsLookup(cnName);
					} else if (ctlLevel == 2) {
						callagenttransport = 0;
						isValid = dnsLookup(cnName);
					} else {
						callagenttransport = 3;
					}
					break;
			default:
					callagenttransport = 3;
					break;
			}

			SipccLog.logger.warn(getClass().getName(), " "
					, "addSrstToCAgentList: cmname=" + cnName
					+ " cmIp=" + cnIpAddr + " port=" + port + " isValid="+isValid);
			callAgentListProperty.addEntry(cnName, cnIpAddr, port,
					2, callagenttransport, isValid);
			cacheSrstToCSide(index, cnIpAddr, port, 2, callagenttransport, isValid);
		}

	}
	/**
	 * Writes the TFTP fallback into the CCM index-0 slots. The prio argument is not stored in the
	 * native cache.
	 */
	private void cacheTftpToCSide(String ip, int port, int prio, int transport, boolean valid)
	{
        NativeCC.setPropertyCacheString(156, ip);
        NativeCC.setPropertyCacheInteger(159, port);
        NativeCC.setPropertyCacheBoolean(168, valid);
        NativeCC.setPropertyCacheInteger(165, transport);
	}

	/**
	 * Writes SRST entries to their own slot range, starting at 176, which is separate from the CCM
	 * range. clearSrstCache clears the same offsets.
	 */
	private void cacheSrstToCSide(int index, String ip, int port, int prio, int transport, boolean valid)
	{
        NativeCC.setPropertyCacheString(176 + index, ip);
        NativeCC.setPropertyCacheInteger(177 + index, port);
        NativeCC.setPropertyCacheBoolean(179 + index, valid);
        NativeCC.setPropertyCacheInteger(180 + index, transport);
	}

	private void cacheCcmToCSide(int index, String ip, int port, int prio, int transport, boolean valid)
	{
        // CCM entry index 0..2 maps to native cache slots at a fixed base plus the index. For
        // example, index 1 writes the address to 157, the port to 160, the valid flag to 169 and
        // the transport to 166. The same bases are used by cacheTftpToCSide and clearCcmCache, so
        // all three must change together.
        NativeCC.setPropertyCacheString(156 + index, ip);
        NativeCC.setPropertyCacheInteger(159 + index, port);
        NativeCC.setPropertyCacheBoolean(168 + index, valid);
        NativeCC.setPropertyCacheInteger(165 + index, transport);
	}

	private void clearCcmCache()
	{
		// There are three CCM slots, which matches the three CCM entries read by
		// addCcmsToCAgentList.
		for(int i=0; i< 3; ++i)
		{
            NativeCC.setPropertyCacheString(156 + i, "");
            NativeCC.setPropertyCacheInteger(159 + i, 0);
            NativeCC.setPropertyCacheBoolean(168 + i, false);
            NativeCC.setPropertyCacheInteger(165 + i, 0);
		}
	}
	private void clearSrstCache()
	{
		for(int i=0; i< 1; ++i)
		{
	         NativeCC.setPropertyCacheString(176 + i, "");
	         NativeCC.setPropertyCacheInteger(177 + i, 0);
	         NativeCC.setPropertyCacheBoolean(179 + i, false);
	         NativeCC.setPropertyCacheInteger(180 + i, 0);
		}
	}

	/**
	 * helper function to display a throbber on the screen..
	 * 
	 * @param throbberString
	 *            text shown with the throbber
	 */
	final NamedValue startThrobber(String throbberString) {
		NotificationManager mgr = (NotificationManager) SystemManager
				.getService(NotificationManager.class).getInterface(
						NotificationManager.class);
		// A throbber notification is shown and then returned, so the caller can dismiss it later
		// with stopThrobber.
		NamedValue not = new NamedValue(throbberString, 1, 0);
		mgr.show(not);
		return not;
	}

	/**
	 * helper function to erase the throbber on the screen..
	 * 
	 * @param not
	 *            a valid reference to the throbber object.
	 */
	final void stopThrobber(NamedValue not) {
		NotificationManager mgr = (NotificationManager) SystemManager
				.getService(NotificationManager.class).getInterface(
						NotificationManager.class);
		mgr.dismiss(not);
	}

	/**
	 * checks if ctl is installed; if not, checks if the security mode is
	 * non secure.
	 * 
	 * @return true if a ctl is installed or the security mode is 1
	 */
	private boolean checkCtlAndSec() {
		SecurityModeProperty secmode = (SecurityModeProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.security.securityMode2");
		BooleanProperty boolprop = (BooleanProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.security.ctlinstalled");
		if (secmode == null || boolprop == null)
			return false;
		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(getClass().getName(), " ",
					"checkCtlAndSec:ctl installed=" + boolprop.getValue()
							+ " secMode=" + secmode.getMode());

		// An installed CTL always passes. Without a CTL, only security mode 1 passes, and missing
		// properties fail.
		if (boolprop.getValue())
			return true;
		else {
			if (secmode.getMode() == 1)
				return true;
			else {
				return false;
			}
		}
	}

	/**
	 * Sets property for CallAgent List.
	 */
	void setCallAgentListProp() {
		// When no CTL is installed and the security mode is anything other than 1, the list is not
		// built at all and the phone cold-boots through DHCP. The throbber and the caches are left
		// untouched on this path.
		if (!(checkCtlAndSec())) {
			SipccLog.logger
					.critical(getClass().getName(), " "
							,
							"phone has no ctl and secure mode requested.. "
									+ "reDhcping..");
			((ModuleControl) SystemManager
					.getService(ModuleControl.class).getInterface(
							ModuleControl.class)).requestDhcp(DhcpState.COLDBOOT);
			return;
		} else {
			// erase the last throbber
			if (restartThrobber != null)
				stopThrobber(restartThrobber);

			// Add a new throbber
			NamedValue not = startThrobber(Phrases.getPhrase(443));

			// reset the callagent list property..
			callAgentListProperty.clearEntries();
			// Both native caches are cleared before the list is rebuilt, so a server dropped from
			// the configuration does not keep its old native slot values. This matters because the
			// add methods below only write slots for the entries they accept.
			clearCcmCache();
			clearSrstCache();

			// add the CCMs to the list
			addCcmsToCAgentList();

			// if CCM list is still empty then add Tftp server to this list.
			if (callAgentListProperty.countActive() == 0) {
				stopThrobber(not);
				not = startThrobber(Phrases.getPhrase(670));
				addTftpToCAgentList();
			}

			// add the SRSTs to the list. If CCM list is not empty at the moment
			if (callAgentListProperty.countActive() > 0)
				addSrstToCAgentList();

			stopThrobber(not);

			// just to verify that CCM list is not empty
			if (callAgentListProperty.countActive() == 0) {
				SipccLog.logger.error(getClass().getName(), " "
						, "No valid CCMs found. reDhcping..");

				((ModuleControl) SystemManager
						.getService(ModuleControl.class).getInterface(
								ModuleControl.class))
						.requestDhcp(DhcpState.COLDBOOT);
			}
		}

	}

	/**
	 * Builds the call agent list if the lines need one and then signals the
	 * management handler that the configuration is done.
	 */
	private void initCallControl() {

		// Set up the CC call agent list
		if (needsCcmList()) {
			setCallAgentListProp();
		}
		
		mgmtHandler.onCfgDownloadDone();
	}

	private void initMediaParams() {
		IMediaManagerStreaming mmStreaming;
		int defaultDBLevel;
		int dtmfDBLevel;
		IntegerProperty prop = (IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.sipprofile.dtmfdblevel");
		if (prop != null) {
			defaultDBLevel = 9;
			// Maps the configured step 0..5 to 0..15 dB in steps of 3 dB. Any value outside that
			// range uses 9 dB.
			switch (prop.getValue()) {
			case 0:
				dtmfDBLevel = 0; // 0 dB
				break;
			case 1:
				dtmfDBLevel = 3; // 3 dB
				break;
			case 2:
				dtmfDBLevel = 6; // 6 dB
				break;
			case 3:
				dtmfDBLevel = 9; // 9 dB
				break;
			case 4:
				dtmfDBLevel = 12; // 12 dB
				break;
			case 5:
				dtmfDBLevel = 15; // 15 dB
				break;
			default:
				dtmfDBLevel = defaultDBLevel;
			}
			mmStreaming = (IMediaManagerStreaming) SystemManager.getService(
					IMediaManagerStreaming.class).getInterface(IMediaManagerStreaming.class);
			if (mmStreaming != null) {
				// A failure while applying the level is logged and load continues.
				try
				{
					mmStreaming.releaseResource(dtmfDBLevel);
				}
				catch (Exception e) {
					SipccLog.logger.error(this.getClass().getName(), " ", e.getMessage());
				}
			}
		}
	}

	/**
	 * Device to userdata.
	 * 
	 * @param callId
	 *            call id
	 * @param appid
	 *            application id
	 * @param trid
	 *            transaction id
	 * @param data
	 *            event data
	 */
	@Override
	public void deviceToUserData(CallAgentId callId, int appid, int trid,
			String data) {

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"deviceToUserData(): callid=" + callId.intValue()
							+ " applicationid=" + appid + " trid=" + trid
							+ " data=" + data);
		NativeCC.ccXsiEvent(callId.intValue(), callId.getKind(), appid, trid,
				data);
	}

	public void deviceToUserDataResponse(CallAgentId callId, int appid,
			int trid, String data) {

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"device2UserDataResp callid=" + callId.intValue()
							+ " appid=" + appid + " trid=" + trid);

	}
	
	@Override
	public void availableLines(int numAvailLines) {
	}

	@Override
	public void callPreservationActive(boolean callPreserveActive) {
	}

	@Override
	public void headSetStatus(boolean status) {
		headsetOn = status;
	}

	@Override
	public void hookSwitchStatus(int status) {
		hookState = status;
	}

	@Override
	public void speakerEnableStatus(boolean status) {
		speakerOn = status;
	}

	/**
	 * Property change notifier operation. Invoked when a property this module
	 * listens to changes.
	 * 
	 * @param prop
	 *            a reference to the property that changed.
	 * 
	 */
	@Override
	public void propertyChanged(Property prop) {

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"propertyChanged(): " + prop.getName());
		String propName = prop.getName();

		if (propName.equals("device.settings.config.callmanager.changed")
				|| propName
						.equals("device.settings.config.localization.userlocale")
				|| propName
						.equals("device.settings.config.localization.networklocale")) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger
						.info(getClass().getName(), " ", "UserLocaleRdy="
								+ userLocale.isReady()
								+ " networklocaleRdy=" + networkLocale.isReady()
								+ " cmchanged="	+ cmChanged.getValue());

			// Call control is initialised only once both locales are ready and the CM-changed flag
			// is set. Clearing the flag first means that later locale events do not run the
			// initialisation again.
			if (userLocale.isReady()
					&& networkLocale.isReady()
					&& cmChanged.getValue()) {
				// Un-Set the flag
				cmChanged.setValue(false);
				initCallControl();
			}
		}

		if (propName.equals("device.settings.network.ipvalid2")) 
		{
			SipccLog.logger.info(getClass().getName(), " ", propName + "="
					+ ((IpValidProperty) prop).toString());
			// Only the loss of a binding on interface 2 is reported. A change to a bound address
			// is logged and ignored.
			if (!((IpValidProperty) prop).isBound())
				mgmtHandler.onIpInvalid();
		}

		if (propName
				.equals("device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable")) {
			mgmtHandler.applyLocalCfwd();
		}

		if (propName.equals(ForwardProperty.keyForIndex(1))) {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"prime line ForwardPropery changed..");
			mgmtHandler.updateStatusDisplay();
		}

		if (propName.equals("device.settings.config.sipprofile.local.mwistatus")) {
			int mwiStat = ((IntegerProperty) prop).getValue();
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"MWI status property changed..mwistat mask=" + mwiStat);
			mgmtHandler.updateMwiStatus();
			mgmtHandler.updateStatusDisplay();
		}

		if (propName.equals("device.status.lastresetcause2")) {
			int resetReason = ((IntegerProperty) prop).getValue();
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ", "last reset cause property changed" + resetReason);
			// A result of 0 means there is no mapped reason, and in that case the previous
			// unregistration reason is kept.
			int unregReason = getUnRegReasonFromResetCause(resetReason);
			if(unregReason != 0)
			{
				JPlatUi.setUnregReason(unregReason);
			}
		}
		if (propName
				.equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"DND control property changed...");
			mgmtHandler.updateStatusDisplay();
			mgmtHandler.selectHomeKeySet();
		}

		if (propName.equals("device.settings.config.sipprofile.startmediaport")) {
			mgmtHandler.loadMediaStartPort();
		}

		if (propName.equals("device.settings.config.sipprofile.stopmediaport")) {
			mgmtHandler.loadMediaEndPort();
		}

		if (propName.equals("device.settings.mediamanager.capabilities")) {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"MediaCapabilities property changed..");
		}

		// This range must match the listener loop in onLoad, so that every feature label or speed
		// dial change that is subscribed to is also examined here.
		for (int index = ConfigLimits.getMaxConferenceParties(); index <= ConfigLimits
				.getMaxHeldCalls(); index++) {

			if (propName.equals("device.settings.config.sipprofile.sipline"
					+ index + ".featurelabel")
					|| propName
							.equals("device.settings.config.sipprofile.sipline"
									+ index + ".speeddialnumber")) {

				IntegerProperty featureIdProp = null;

				try {
					featureIdProp = (IntegerProperty) propertyManager
							.getProperty("device.settings.config.sipprofile.sipline"
									+ index + ".featureid");
				} catch (NoSuchPropertyException nspe) {
					SipccLog.logger.error(getClass().getName(), " "
							, "No such property exception");
				}
				if (featureIdProp == null) {
					if (SipccLog.isLoggable(LogLevel.INFO))
						SipccLog.logger
								.info(getClass().getName(), " "
										,
										"could not get one of the line feature property");
					continue;
				}
				// Only lines whose feature ID is 2 are handed to addBlfLine. A missing feature ID
				// skips that index and moves on to the next one.
				if (featureIdProp.getValue() == 2)
					mgmtHandler.addBlfLine(index);
			}

		}
	}

	/**
	 * Performs feature mapping between last reset cause and unregistration reason
	 *
	 * @param resetCause reset cause
	 * @return unregistration reason
	 */
	private static int getUnRegReasonFromResetCause( int resetCause ) {
		int unRegReason = 0;
		// Only reset cause 519 maps to an unregistration reason, which is 20. Every other cause
		// maps to 0.
		switch( resetCause ) {
			case 519:
				unRegReason = 20;
				break;
		}
		return unRegReason;
	}

	@Override
	public void propertyAdded(Property prop) {

		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(getClass().getName(), " ",
					"propertyAdded: " + prop.getName());
	}

	@Override
	public void propertyRemoved(Property prop) {
	}

	/**
	 * handles the feature button based on if a call is off hook, dialing,
	 * connected etc.
	 * 
	 * @param num
	 *            A string containing the number to be dialed.
	 */
	final void handleSpeedDialFeature(String num) {
		/*
		 * if the state is in ignore list don't do any thing
		 */
		if (!(callList.stateIsInSpeedDialIgnoreList())
				&& (ObservedCallList.getConnectedCall() == null)) {
			CallAgentId offhookCall = ObservedCallList.getOffHookCall();
			if (offhookCall != null) {
				NativeCC.ccFeatureEvent(offhookCall.getKind(), offhookCall
						.intValue(), num, 1);
			} else {
				offhookCall = ObservedCallList.getDialingCall();
				// While dialing, the number is sent as individual keypresses. It is sent only if
				// every character is a keypad key. One invalid character drops the whole number,
				// and nothing is sent.
				if (offhookCall != null) {
					// while dialing only keypad digits are allowed
					for (int i = 0; i < num.length(); i++) {
						char tmpChar = num.charAt(i);
						KeypadKey k = KeypadKey.fromChar(tmpChar);
						if (k == null) // not a valid keypress
						{
							if (SipccLog.isLoggable(LogLevel.DEBUG))
								SipccLog.logger
										.debug(
												getClass().getName(),
												" ",
												"handleSpeedDialFeature():non-keypad digits present in speeddial number");
							return;
						}
					}
					// all keypad digits: send them as keypresses
					for (int i = 0; i < num.length(); i++) {
						char tmpChar = num.charAt(i);
						NativeCC.ccKeypress(offhookCall.intValue(), offhookCall
								.getKind(), tmpChar);
					}
				} else
					NativeCC.ccFeatureEvent(0, 0, num,
							1);
			}
		} else {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"handleSpeedDialFeature():state in ignore list");
		}
	}

	/**
	 * handles the intercom button based on if there is an active call on the
	 * line or a call in the whispering phase.
	 * 
	 * @param line
	 *            the line item of the intercom feature
	 */
	final void handleIntercomFeature(CallAgentItem line) {

		String intercomNum = null;
		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(getClass().getName(), " ",
					"handleIntercomFeature(): feature Invoked");
		int lineNum = line.getVersion();
		StringProperty intercomNumProp = (StringProperty) propertyManager
				.getProperty("device.settings.config.sipprofile.sipline"
						+ lineNum + ".speeddialnumber");

		// if already have a call
		CallAgentId offhookCall = ObservedCallList.getActiveCall();
		// An active call on the intercom's own line is hung up if the line can answer. Otherwise
		// the speed dial number is sent on that call.
		if ((offhookCall != null) && (offhookCall.getKind() == lineNum)) {
			if (line.canAnswer()) {
				NativeCC.ccOnhook(offhookCall.intValue(), lineNum);
			} else {
				// get the speed dial number for the feature
				intercomNum = intercomNumProp.getValue();
				NativeCC.ccSkEvent(offhookCall.intValue(), lineNum,
						intercomNum, 23);
			}
		} else {
			// get the speed dial number for the feature
			if (line.canTransfer()) {
				// intercom in whispering phase
				CallAgentId whisperingCall = ObservedCallList
						.getWhisperingCall();
				intercomNum = intercomNumProp.getValue();
				NativeCC.ccSkEvent(whisperingCall.intValue(), lineNum,
						intercomNum, 23);
			} else {
				intercomNum = intercomNumProp.getValue();
				NativeCC.ccSkEvent(0, lineNum, intercomNum,
						23);
			}
		}
	}

	/**
	 * A function to check for events coming up from NativeCode that are not
	 * allowed while speaker, handset and headset are all unused.
	 */
	final boolean checkAllowedEvents(int eventId) {
		boolean returnValue = true;

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(getClass().getName(), " ",
					"checkAllowedEvents: speakerOn = " + speakerOn
							+ " headsetOn = " + headsetOn);

		// events are only blocked when speaker is off, handset is on hook and
		// headset is off
		if (speakerOn || (hookState != HookSwitchFeature.ON_HOOK.getValue()) || headsetOn)
			return returnValue;

		// With no audio path active, the listed event IDs are rejected and the user is shown the
		// line state phrase 341.
		if ((eventId == 11)		||
			(eventId == 5)		||
			(eventId == 2)		||
			(eventId == 102)	||
			(eventId == 1)		||
			(eventId == 18)		||
			(eventId == 34)		||
			(eventId == 17)		||
			(eventId == 16)		||
			(eventId == 10)
		   ) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(getClass().getName(), " ",
						"Blocked event ID " + eventId
								+ ". Reason: Speaker Disabled.");
			callControlStatusSink.notifyLineState(Phrases
					.getPhrase(341),
					3, 5);
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Called when a messages button (or a softkey or a button corresponding to
	 * a blinking lamp field) is clicked.
	 * 
	 * @param ff
	 *            the feature that was invoked
	 */
	final void handleMessagesFeature(Feature ff) {
		int lineToUse = 0;
		int callRef = 0;

		// if the call is in message ignore state don't do anything
		if (callList.stateIsInMessagesIgnoreList()) {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
						"handleMessagesFeature: state in ignore list");
			return;
		}
		// check if a call is there...
		CallAgentId offhookCall = ObservedCallList.getOffHookCall();

		if (offhookCall == null) {
			// called for VM from idle state
			BooleanProperty voicemailPrimelineProp = (BooleanProperty) propertyManager
					.getProperty("device.settings.config.sipprofile.alwaysuseprimelinevoicemail");
			// From idle, the prime line is used when the always-use-prime-line option is set.
			// Otherwise the first line with waiting messages is used.
			if((voicemailPrimelineProp != null) && (voicemailPrimelineProp.getValue()))
			{
				lineToUse = 1;
			}
			else
			{				
				lineToUse = getMwiLine(); // the mwi status line
			}
		} else {
			// With an off-hook call, its own line and call reference are used.
			lineToUse = offhookCall.getKind();
			callRef = offhookCall.intValue();
		}

		// get the messages number for the line...
		StringProperty prop = (StringProperty) propertyManager
				.getProperty("device.settings.config.sipprofile.sipline"
						+ lineToUse + ".messagesnumber");
		// use the messages number to pass this case to C-side
		if (prop != null)
			NativeCC.ccFeatureEvent(lineToUse, callRef, prop
					.getValue(),
					4);
		else
			SipccLog.logger.critical(getClass().getName(), " "
					, "handleMessagesFeature:failed to get voice "
							+ "mail number line=" + lineToUse);
	}

	/**
	 * disables DND setting
	 */
	private void disableDND() {
		BooleanProperty bProp = (BooleanProperty) SystemManager
				.getPropertyManager()
				.getProperty(
						"device.settings.config.sipprofile.sipcallfeatures.dndcontrol_usermodifiable");
		// DND is turned off only when the user is allowed to modify it.
		if (!bProp.getValue()) {
			SipccLog.logger.critical(getClass().getName(), " "
					, "disableDND(): incosistent state. user can not modify");
			return;
		}
		bProp = (BooleanProperty) SystemManager.getPropertyManager()
				.getProperty(
						"device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		if (bProp.getValue() != false) {
			SipccLog.logger.debug(getClass().getName(), " ", "turning DND OFF");
			bProp.setValue(false);
			bProp.commit();
		}
	}

	/**
	 * function to extract the line that has voicemail messages waiting
	 * 
	 * @return the line number selected...
	 */
	private int getMwiLine() {
		int lineNum = 1;
		IntegerProperty mwiProp = (IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.sipprofile.local.mwistatus");
		if (mwiProp == null)
			return 1;
		int value = mwiProp.getValue();

		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(getClass().getName(), " ",
					"getMwiLine():MWI status=" + value);
		// The MWI status is a bit mask where bit i-1 stands for line i, and the lowest set bit
		// wins. For example, a value of 6 selects line 2. When no bit is set, line 1 is used.
		for (int i = 1; i <= ConfigLimits.getMaxLines(); i++) {
			if ((value & (1 << (i - 1))) > 0) {
				lineNum = i;
				break;
			}
		}
		return lineNum;
	}

	/**
	 * Sets the status text of the call UI application.
	 * 
	 * @param text
	 *            the status text
	 */
	final void setCallUiStatus(String text) {
		Application[] applications = SystemManager.getApplicationManager()
				.getApplications();
		int callUiAppId = 0;

		IntegerProperty appIdProperty = null;
		try {
			appIdProperty = (IntegerProperty) SystemManager.getPropertyManager()
				.getProperty("device.system.modules.callui.params.appId");
			callUiAppId = appIdProperty.getValue();
		} catch (PropertyException e) {
			// if the appId property is not found, use the focused application.
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(getClass().getName(), " ",
					"setCallUiStatus(): no property named CALLUI_APP_ID");
			callUiAppId = SystemManager.getApplicationManager()
				.getFocusedApplication().getAppId();
		}
		int callUiIndex = 0;
		// Only the first application with a matching ID is updated. If no application matches,
		// nothing happens.
		while (callUiIndex < applications.length) {
			if ((applications[callUiIndex] != null)
					&& (applications[callUiIndex].getAppId() == callUiAppId)) {
				if (applications[callUiIndex].getStatus() != null)
					applications[callUiIndex].getStatus()
							.setText(text);
				break;
			}
			callUiIndex++;
		}
	}

}
