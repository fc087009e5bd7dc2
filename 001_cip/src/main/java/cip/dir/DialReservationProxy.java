/*
 * Reserves the off-hook switch and the line, and forwards dial requests to the call agent session
 * service. initialize must run first, because it creates every reservation, dialog and service
 * reference the other methods use. When a reservation is granted, onGranted acquires the hook
 * switch (setting speaker and headset status) or attaches feature ids to the line.
 * onRequestChanged undoes a grant, and the suspended flag decides whether the reservation is also
 * released. Item selections and call-state results go through the same service and the owner's
 * screens.
 */
package cip.dir;

import cip.app.Feature;
import cip.app.ItemEventSink;
import cip.app.ItemIndexListener;
import callagent.CallAgentItem;
import callagent.CallAgentRequest;
import callagent.CallAgentSessionListener;
import callagent.CallIdentity;
import callagent.CallMode;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.CallType;
import callagent.CtiResult;
import callagent.RingerSinkAdapter;
import cip.callui.ControlTarget;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ObservableValue;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.service.BusyLineFeatureFactory;
import cip.service.BusyLineParams;
import cip.sys.MessageHandler;
import cip.sys.MessageRouter;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.SystemManager;

/**
 * Reserves the off-hook switch and line resources on behalf of the owner
 * and forwards dial requests to the call agent service.
 * <p>
 * The reservations can be suspended and resumed.
 */
public class DialReservationProxy implements ItemIndexListener, CallStateListener, ReservationListener	{
	/**
	 * Reserved on the "offhookswitch" component with this object as its listener; the line instead
	 * reports through the router dialog held in lineListener.
	 */
	private Reservation hookSwitch;
	private Reservation line;
	private CallAgentRequest callAgent;
	private final CallHistoryHost owner;
    /**
     * Looked up in initialize; every dial method and release depend on it being set.
     */
    private CallAgentSessionListener reservationService;
    private ApplicationProxy appFactory;
	private ControlTarget lineResource;
	private MessageHandler lineListener;
	private MessageHandler appListener;
	private java.lang.String appId;
	/**
	 * When true, onRequestChanged cancels a reservation but keeps it, so resume can request the
	 * same reservation objects again.
	 */
	private boolean suspended = false;

	//
	// feature ids handed to the line resource when it is granted
	//
	private int[] lineFeatureIds = {0, 2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020, 2021, 2022, 2023, 2024, 2025,
			2026, 2027, 2028, 2029, 2030, 2031, 2032, 2033, 2034, 2035, 2036, 2037, 2038, 2039, 2040, 2041, 2042, 2043,
			2044, 2045, 2046, 2047, 2048, 2089, 2090, 2091, 2092, 2093, 2094, 2095, 2096, 2097, 2098, 2099, 2100, 2101,
			2102, 2103, 2104, 2105, 2106, 2107, 2108};

    /**
     * Status values passed to the speaker and headset components in onGranted; the longer
     * constructor replaces both.
     */
    private int speakerId = 2049;

	private int headsetId = 2050;

	public DialReservationProxy(CallHistoryHost owner, ApplicationProxy appFactory) {
		this.owner = owner;
		this.appFactory = appFactory;
	} 

	public DialReservationProxy(CallHistoryHost owner, int[] feature, int speakerCode, int headsetCode, ApplicationProxy appFactory) {
		this(owner, appFactory);
		// The defaults are grown to the longer length, then the caller's ids overwrite the front.
		// A 3-entry array keeps 57 entries with the first three replaced; a 70-entry array gives
		// exactly the caller's 70 ids. feature must not be null.
		lineFeatureIds = java.util.Arrays.copyOf(lineFeatureIds, Math.max(lineFeatureIds.length, feature.length));
		System.arraycopy(feature, 0, lineFeatureIds, 0, feature.length);
		speakerId = speakerCode;
		headsetId = headsetCode;
	} 

	public void initialize() {
		// The hook switch is reserved before the line's router dialog is requested.
		hookSwitch = SystemManager.getComponent("offhookswitch").reserve(this, 15);
		lineListener = owner.requestDialog(ReservationListener.DEFAULT_FAMILY, 
									new MessageRouter(this));
		lineResource = (ControlTarget) SystemManager.getComponent("resource.line");
		line = lineResource.reserve((ReservationListener) lineListener, 15);
		appListener = owner.requestDialog(ItemIndexListener.FACTORY3, 
									new ItemEventSink(this));
		// Requesting is enabled only after both reservations exist, so a grant for either finds
		// its fields set.
		line.setRequested(true);
		hookSwitch.setRequested(true);
		// The call agent dialog wraps this object, and call results reach it through
		// onStateChanged.
		callAgent = (CallAgentRequest) owner.requestDialog(CallStateListener.FAMILY, 
																new RingerSinkAdapter(this));
		reservationService = (CallAgentSessionListener) SystemManager.
														getService(CallAgentSessionListener.class).
														getInterface(CallAgentSessionListener.class);
		reservationService.addExternalAppListener(callAgent);
	}

	/**
	 * Releases the reservations and detaches the call agent
	 */
	public void release()	{
		// Cleared first so that any later onRequestChanged releases the reservations instead of
		// only cancelling them.
		suspended = false;
		if (!hookSwitch.isActive() && !line.isActive())	{
			if (!hookSwitch.isActive())
				hookSwitch.release();
			if (!line.isActive())	{
            	line.release();
				// Passes both dialogs obtained from requestDialog in initialize back to the owner.
				owner.showDialog(appListener);
				owner.showDialog(lineListener);
			}
		} else {
			disableLines();
		}
		// Unregistered from the service before the call agent dialog is handed to the owner.
		reservationService.removeExternalAppListener(callAgent);
		owner.showDialog(callAgent); 
	}

	/**
	 * Withdraws both requests but keeps both reservations; suspend and release share it.
	 */
	private void disableLines()	{
		hookSwitch.setRequested(false);
		line.setRequested(false);
	}

	/**
	 * Inhibit restoration when base is resumed
	 */    
	public void suspend() {
		// The flag is set before the requests are withdrawn, so onRequestChanged then keeps both
		// reservations.
		suspended = true;
		disableLines();
	}

	/**
	 * Requests both reservations again
	 */   
	public void resume() {
		suspended = false;
		line.setRequested(true);
		hookSwitch.setRequested(true);
	}

	@Override
	public void onQueued(Reservation grant, ResourceQueue resource) {
	}

	@Override
	public void onReleased(Reservation grant, ResourceQueue resource) {
	}

	/**
	 * For the hook switch, take the speaker and the headset;
	 * for the line, attach the line feature ids.
	 */ 
	@Override
	public void onGranted(Reservation grant, ResourceQueue resource) {
		// The resource is identified by the same component names used in initialize.
		if (resource.getName().equals("offhookswitch"))	{
			((MediaResource) resource).acquire((ItemIndexListener) appListener);
	 		((MediaResource) SystemManager.getComponent("speaker")).
					setStatus(speakerId);
			((MediaResource) SystemManager.getComponent("headset")).
					setStatus(headsetId);
			} else if (resource.getName().equals("resource.line"))	{
			((ControlTarget) resource).attachToOwnerIds((ItemIndexListener) appListener, 
													   lineFeatureIds);
		}
	} 

	/**
	 * isCancelled is not read; each branch undoes what onGranted did for that resource.
	 */
	@Override
	public void onRequestChanged(Reservation grant, ResourceQueue resource, boolean isCancelled) {
		//
		// reverse of the above
		//
		if (resource.getName().equals("offhookswitch"))	{
	 		((MediaResource) SystemManager.getComponent("speaker")).refresh();
	 		((MediaResource) SystemManager.getComponent("headset")).refresh();
			((MediaResource)resource).release();
			// Cancel always runs; release runs only when not suspended.
			hookSwitch.cancel();
			if (!suspended)	{
				hookSwitch.release();
			}
		} else if (resource.getName().equals("resource.line"))	{
			((ControlTarget) resource).detach();
			line.cancel();
			if (!suspended)	{
            	line.release();
				// Same dialog hand-back as in release, done once the line is released.
				owner.showDialog(appListener);
				owner.showDialog(lineListener);
			}
		}
	}

	@Override
    public void onItemSelected(Feature data, int index) {

		// The payload must be exactly CallAgentItem, not a subclass; otherwise the Feature itself
		// must be exactly HookSwitchFeature. Both paths use the appId from setAppId.
		Object feature = data.getData();
		if (feature != null && feature.getClass() == CallAgentItem.class)	{
			dialExternal(((CallAgentItem) feature).getNumber(), appId);
		} else	if (data.getClass() == HookSwitchFeature.class)  {  
            dialNumber(appId);
        }
    }

	@Override
	public void onStateChanged(CtiResult result, CallIdentity callee, CallState state, String path) {
		// OK clears the owner's help, BUSY_CODE shows it, and any other result is ignored.
		if (result.equals(CtiResult.OK))	{
			this.owner.clearHelp();
		} else if (result.equals(CtiResult.BUSY))	{
			//
			// a connected call shows the busy-line screen, otherwise the call mode is reset
			//
			if (state == CallState.CONNECTED)	{
				// On BUSY while connected, a busy-line screen is built for this app and path,
				// titled from PHRASE_784 with the callee text, and added as the owner's child.
				ObservableValue inner = new ObservableValue("", false, 0, null);
				String name = localizeCallee(callee);
				BusyLineParams busyLineParams = new BusyLineParams(appId, path, false);
				Binding index = new BusyLineFeatureFactory().create(busyLineParams, 
						Phrases.PHRASE_784.format(name), appFactory, inner);
				owner.addChildScreen(index);
			} else	{
				// When not connected, the service is asked to put this path's call mode back to
				// idle.
				CallMode mode = CallMode.idle;
				((CallAgentSessionListener) SystemManager.getService(CallAgentSessionListener.class).
						getInterface(CallAgentSessionListener.class)).applyCallAction(path, appId, mode);
			}
		} else if (result.equals(CtiResult.BUSY_CODE))	{
			this.owner.showHelp();
		}
	}

    public void dialUri(String uri, String applicationId, int mediaType) {

		// Logged only when INFO is enabled; the call itself is always forwarded.
		if (DirectoryLog.isEnabled(LogLevel.INFO))	{
			DirectoryLog.dirLogger.log(getClass().getName(), "?", "DialReservationProxy::dialUri--(dialString:"+uri
			+ "externalAppId:"+applicationId
			+ ",useExternalAppUI:"+mediaType+")\n");
		}
        this.reservationService.startExternalAppCall(uri, applicationId, mediaType);
    }

    public void sendDigitsUri(String uri, String applicationId, int mediaType) {

		if (DirectoryLog.isEnabled(LogLevel.INFO))	{
			DirectoryLog.dirLogger.log(getClass().getName(), "?", "DialReservationProxy::sendDigitsUri--(dialString:"+uri
			+ "externalAppId:"+applicationId
			+ ",audibleFeedback:"+mediaType+")\n");
		}
        this.reservationService.sendExternalAppDigits(uri, applicationId, mediaType);
    }

    public void dialNumber(String externalApp) {

        this.reservationService.dialNumber(externalApp);
    }

    public void dialExternal(String externalNumber, String externalApp) {

        this.reservationService.dialAppCall(externalNumber, externalApp);
    }

    public void dialFeature(int featureId, String externalApp) {

        this.reservationService.dialOnCall(featureId, externalApp);
    }

	/**
	 * Stored for onItemSelected and onStateChanged to pass to the service.
	 */
	public void setAppId(String externalApp) {
		appId = externalApp;
	}

	//
	// localized text for the remote party, by number or else by name
	//
	private String localizeCallee(CallIdentity callee) {
		String num;
		String name;
		// Outbound calls read the address pair and other calls the name pair. In both, second is
		// the number and first is the name.
		if (callee.state.equals(CallType.OUTBOUND)) {
			num = callee.address.second;
			name = callee.address.first;
		} else {
			num = callee.name.second;
			name = callee.name.first;
		}
		String conversation;
		// The number is preferred and the name is used only when the number is empty. For example,
		// outbound ("Desk", "") formats PHRASE_320 with "Desk". num must not be null.
		if (num.equals(""))	{
            if (callee.state.equals(CallType.OUTBOUND)) {
                conversation = Phrases.PHRASE_320.format(name);
            } else {
    		    conversation = Phrases.PHRASE_318.format(name);
            }
		} else {
            if (callee.state.equals(CallType.OUTBOUND)) {
            	conversation = Phrases.PHRASE_320.format(num);
            } else {
                conversation = Phrases.PHRASE_318.format(num);
            }
        }
		return conversation;
	}

	public void attachCallAgent() {
		// Registers the call agent again, as initialize does; release removes it.
		this.reservationService.addExternalAppListener(callAgent);
	}
}
