/*
 * Relays call-control events, which arrive as static calls carrying integer codes and encoded byte
 * strings, to the UI listeners, the tracked-call table, the property store and the media, ringer
 * and push services. init resolves the service interfaces, and addListener stores the listeners
 * and the call table in static fields. Both must run before the callbacks that use them, because
 * most of those fields are used without a null check. Calls are keyed by integer call id:
 * uiNewCall and uiCallInfo create entries, uiCallState with state 1 disposes them, and most other
 * call callbacks return quietly for an unknown id. Text arrives as byte arrays that
 * bytesToPhraseString decodes, expanding phrase-dictionary escapes. Most media methods report 0
 * for success or a skipped request and -1 for failure.
 */
package cip.sipcc;

import cip.app.KeypadKey;
import callagent.CallAgentId;
import callagent.CallAgentIndexer;
import callagent.CallAgentListener;
import callagent.CallAgentListener2;
import callagent.AuthenticationState;
import callagent.CallId;
import callagent.CallType;
import callagent.MessageProperty;
import callagent.ResetReason;
import callagent.StringPair;
import cip.cfg.ConfigLimits;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.NativeStreamingStatProperty;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.push.UriRegistry;
import cip.setg.StatusProperty;
import cip.sink.SubscriptionEndpoint;
import cip.sys.ServiceLocator;
import cip.sys.SystemException;
import cip.sys.SystemManager;

import java.io.UnsupportedEncodingException;

/**
 * Holds no instance state: every field and method is static, so the listeners and service handles
 * below are shared by all callers in the process.
 */
public class JPlatUi
{
	/**
	 * Set only by addListener. The callbacks use these without null checks, so addListener must
	 * run before any ui or platform callback arrives.
	 */
	private static CallAgentListener ccListener;
	private static CallAgentListener2 mgmtListener;
	private static CcDisplayListener ccMgmt;
	private static FeatureKeyHandler skHandler;
	private static SubscriptionHandler subscriptionHandler;
	private static final String moduleName = "JPlatUi";

	/**
	 * Table of tracked calls keyed by integer call id. uiNewCall and uiCallInfo insert entries and
	 * uiCallState with state 1 disposes them; most other callbacks look a call up here and return
	 * when it is absent.
	 */
	private static ObservedCallList obsCallList;

	/**
	 * Service handles filled in by init. Until init runs they are null, and the media methods that
	 * check them return -1 instead of calling through.
	 */
	private static ServiceLocator mediaManagerService = null;
	private static IMediaManager mediaManager = null;
	private static ServiceLocator mmUserImputService = null;
	private static IMediaManagerUserInput mmUserInput = null;
	private static CallAgentIndexer ringerApi = null;
	private static ServiceLocator streamingService = null;
	private static IMediaManagerStreaming mmStreaming = null;
	/**
	 * Created by init and used only by uiXsiReq.
	 */
	private static XsiPushSender pushHandler = null;
	
	/**
	 * Escape byte that introduces an older phrase-dictionary index in bytesToPhraseString; the
	 * byte after it, offset by 100, becomes the phrase number.
	 */
	private static final int CM_DICTIONARY_ESCAPE_TAG = 0x80;
	/**
	 * Escape byte that introduces a newer phrase-dictionary index, whose following byte is used
	 * directly as the phrase number. Its value is below 0x7F, so bytesToPhraseString must test it
	 * before the plain-character branch or it would be copied as text.
	 */
	private static final int NEW_CM_DICTIONARY_ESCAPE_TAG = 30;

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private JPlatUi() {}

	/**
	 * Resolves each media and ringer service through SystemManager and keeps the interfaces in the
	 * static fields, then creates the push sender. Calling it again replaces every handle.
	 */
	public static void init() {
		mediaManagerService = SystemManager.getService(IMediaManager.class);
		mediaManager = (IMediaManager) mediaManagerService
				.getInterface(IMediaManager.class);
		mmUserImputService = SystemManager.getService(IMediaManagerUserInput.class);
		mmUserInput = (IMediaManagerUserInput) mmUserImputService.getInterface(IMediaManagerUserInput.class);
		ringerApi = (CallAgentIndexer) SystemManager.getService(CallAgentIndexer.class).getInterface(CallAgentIndexer.class);
		streamingService = SystemManager.getService(IMediaManagerStreaming.class);
		mmStreaming = (IMediaManagerStreaming) streamingService.getInterface(IMediaManagerStreaming.class);
		pushHandler = new XsiPushSender();
	}

	/**
	 * Stores the six collaborators in static fields and overwrites any earlier set, so there is a
	 * single set of listeners for the whole process.
	 */
	public static void addListener(CallAgentListener ccListener, CallAgentListener2 mgmtListener,
	                               FeatureKeyHandler skHandler, CcDisplayListener ccMgmt,
	                               ObservedCallList obsCallList, SubscriptionHandler subscriptionHandler) {
		JPlatUi.ccListener = ccListener;
		JPlatUi.skHandler = skHandler;
		JPlatUi.mgmtListener = mgmtListener;
		JPlatUi.ccMgmt = ccMgmt;
		JPlatUi.obsCallList = obsCallList;
		JPlatUi.subscriptionHandler = subscriptionHandler;
	}

	/**
	 * Marks the call as dialing on the first digit only; later digits find isDialing already true
	 * and do nothing. If that first digit arrives while the call is in the OFFHOOK state, state 12
	 * is pushed through uiCallState, passing the id's kind as the line argument and keeping the
	 * call's current privacy flag.
	 */
	public static void dialedDigit(CallAgentId callAgentId) {
		ObservedCall call = obsCallList.get(callAgentId);

		if (call == null) {
			SipccLog.logger.info(moduleName, " ",
					"dialedDigits(): no call with id=" + callAgentId.intValue());
			return;
		}

		if (! call.isDialing()) {
			call.setDialing(true);
			if (call.getState().equals(StateHandler.OFFHOOK)) {
				uiCallState(callAgentId.intValue(), callAgentId.getKind(), 12, call.isPrivate());
			}
		}
	}

	/**
	 *
	 * @param lineId lineId
	 * @param detailType detail type
	 * @param label label
	 * @param number number
	 */
	static void uiUpdateLabelNSpeeddial(int lineId, int detailType, String label, String number) {
		// Both updates go to the same line: first the label and number, then the line is shown as
		// registered regardless of its earlier state.
		ccMgmt.setLineDetail(lineId, detailType, label, number);
		ccMgmt.setLineState(lineId, true /* line_registered */);
	}

	/**
	 *
	 * @param lineId lineId
	 * @param registered registered
	 */
	static void uiLineRegState(int lineId, boolean registered) {
		// Forwards the flag unchanged; the line id is not range-checked here.
		ccMgmt.setLineState(lineId, registered);
	}

	/**
	 * Called when the registration of all lines has failed.
	 */
	static void uiRegAllFailed() {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiRegAllFailed(): called..");
		ccMgmt.onRegistrationAllFailed();
	}

	/**
	 * Called when call control has finished reading its configuration.
	 */
	static void uiSipCfgDone() {
		ccMgmt.clearDisplay();
	}

	/**
	 * Passes a connection status for the given call manager address.
	 *
	 * @param ccmAddr ccmAddr
	 * @param status status
	 */
	static void uiSetCcmConnStatus(String ccmAddr, int status) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiSetCcmConnStatus(): ccmAddr=" + ccmAddr
					+ " status=" + status);
		ccMgmt.setCcmConnStatus(ccmAddr, status);
	}

	/**
	 * Selects a feature key set for the given call.
	 *
	 * @param callId call id
	 * @param lineId line id
	 * @param setName set name
	 * @param featureKeys feature keys
	 * @param flags flags
	 */
	static void uiSelectFeatureKeySet(int callId, int lineId, String setName,
			int[] featureKeys, int flags) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiSelectFeatureKeySet:setname=" + setName
					+ " callid=" + callId);
		// An unknown call id ends the request after logging. The key list and flags are folded
		// into one state value by the feature key handler, and that value, not the raw flags, is
		// what selectFeatureKeySet receives; lineId plays no part.
		ObservedCall call = obsCallList.get(callId);
		if (call == null)
			return;
		int state = skHandler.buildFeatureKeysetState(2, setName,
				featureKeys, flags);
		skHandler.selectFeatureKeySet(call.getHandle(), setName, state);
	}

	/**
	 * Overload without a key list: the flags go straight through as the selection state and lineId
	 * is not used. The callers in this class pass -1.
	 */
	static void uiSelectFeatureKeySet(int callId, int lineId, String setName, int flags) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiSelectFeatureKeySet:setname=" + setName
					+ " callid=" + callId);
		ObservedCall call = obsCallList.get(callId);
		if (call == null)
			return;
		skHandler.selectFeatureKeySet(call.getHandle(), setName, flags);
	}

	/**
	 *
	 * @param callId callId
	 * @param lineId lineId
	 * @param enable enable
	 */
	static void uiControlFeaturekeyBksp(int callId, int lineId, boolean enable) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiControlFeaturekeyBksp(): enable=" + enable);
		ObservedCall call = obsCallList.get(callId);
		// Only a call currently in the DIALING state gets its key set swapped; for any other
		// state, or for an unknown id, the request is dropped.
		if (call == null || ! call.getState().equals(StateHandler.DIALING))
			return;
		// Enabling selects the DIALING set and disabling selects DIALINGNOBKSP. Both go through
		// the four-argument overload with flags -1.
		if (enable)
			uiSelectFeatureKeySet(callId, lineId, "DIALING", -1);
		else
			uiSelectFeatureKeySet(callId, lineId, "DIALINGNOBKSP", -1);
	}

	/**
	 *
	 * @param callId callId
	 * @param lineId lineId
	 */
	static void uiDeleteLastDigit(int callId, int lineId) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiDeleteLastDigit(): call=" + callId + " line="
					+ lineId);
		ObservedCall call = obsCallList.get(callId);
		if (call == null)
			return;
		// The deletion is handed to clearCall on the call's handle; this method does no digit
		// bookkeeping of its own.
		ccListener.clearCall(call.getHandle());
	}

	/**
	 *
	 * @param callId call Id
	 * @param lineId line Id
	 * @param state  state
	 * @param attr  attribute
	 * @param instanceId  instanceId
	 */
	static void uiNewCall(int callId, int lineId, int state, int attr, int instanceId) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiNewCcall():call=" + callId + " line=" + lineId
					+ " attr=" + attr + " instid=" + instanceId);

		// some sanity checks
		if ((lineId <= 0) || (callId <= 0)) {
			return;
		}

		// Only state codes 0, 3 and 13 may create or refresh a call here. Any other code is logged
		// and ignored, so no entry is created for it.
		switch (state) {
		case 3:
		case 0:
		case 13:
			break;
		default:
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(moduleName, " ", "uiNewCall(): not a valid call type, state=" + state);
			return;
		}

		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			CallType callType;
			// Codes 0 and 13 create an OUTBOUND call and code 3 creates an UNKNOWN one. For
			// example, uiNewCall(5, 1, 13, 0, 0) stores a new OUTBOUND call under id 5, with
			// attribute 0 and CallId.ZERO as its global id.
			if (state == 0 || state == 13)
				callType = CallType.OUTBOUND;
			else
				callType = CallType.UNKNOWN;
			call = new ObservedCall(lineId, callId, callType, attr,
					instanceId == 0 ? CallId.ZERO : CallId.of(instanceId));
			obsCallList.put(callId, call);
		} else {
			// An existing call keeps its type and attributes; only its global id is refreshed,
			// with instance 0 again mapped to CallId.ZERO.
			call.setGlobalId(instanceId == 0 ? CallId.ZERO : CallId.of(instanceId));
		}

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiNewCall():call on line=" + call.getLineId()
					+ "call=" + call.getCallId() + "type=" + call.getCallType());

		// The state is applied last, so it acts on the call as created or refreshed above.
		call.updateState(state);
	}

	/**
	 *
	 * @param callId callId
	 * @param lineId lineId
	 * @param state state
	 * @param isPrivate isPrivate
	 */
	static void uiCallState(int callId, int lineId, int state, boolean isPrivate) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ",
					"uiCallState(): call=" + callId + " line=" + lineId + " state=" + state + " private=" + isPrivate);
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(moduleName, " ", "uiCallState():invalid call_id=" + callId);
			return;
		}

		// Before code 0 or 13 is applied, an inbound call is taken out of the ring-in list;
		// outbound and other call types skip this step.
		if (state == 0 || state == 13) {
			if (call.getCallType().equals(CallType.INBOUND))
				obsCallList.removeFromRingInList(call);
		}

		call.setPrivacy(isPrivate);
		call.updateState(state);
		// State 1 ends tracking: after its final state update the call is disposed from the list.
		// If that leaves the list idle, the display listener is told to mute.
		if (state == 1) {
			obsCallList.dispose(call);
			if (obsCallList.isIdle())
				ccMgmt.setMuted(true);
		}
	}

	/**
	 *
	 * @param callId callId
	 * @param lineId lineId
	 * @param callAttr callAttr
	 */
	static void uiSetCallAttr(int callId, int lineId, int callAttr) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ",
					"uiSetCallAttr(): call=" + callId + " line=" + lineId + " callAttr=" + callAttr);
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info( moduleName, " ", "uiSetCallAttr():invalid callId=" + callId);
			return;
		}

		// Stores the attribute and then invokes the call's refreshState; lineId is only logged.
		call.setCallAttr(callAttr);
		call.refreshState();
	}

	/**
	 * Maps a numeric security level to an authentication state: 1 gives unauthenticated, 2
	 * authenticated and 3 encrypted. Any other value, such as 0 or 4, keeps the UNKNOWN default.
	 */
	static AuthenticationState mapCallSecurity(int security) {
		AuthenticationState callSec = AuthenticationState.UNKNOWN;
		switch (security) {
		case 1:
			callSec = AuthenticationState.UNAUTHENTICATED;
			break;
		case 2:
			callSec = AuthenticationState.AUTHENTICATED;
			break;
		case 3:
			callSec = AuthenticationState.ENCRYPTED;
		default:
			break;
		}
		return callSec;
	}

	/**
	 *
	 * @param callId callId
	 * @param lineId lineId
	 * @param callType callType
	 * @param calling_name calling name
	 * @param calling_number calling number
	 * @param called_name called name
	 * @param called_number called number
	 * @param orig_called_name orig_called_name
	 * @param original_called_number original_called_number
	 * @param last_redirecting_name last_redirecting_name
	 * @param last_redirecting_number last_redirecting_number
	 * @param instanceId instanceId
	 * @param callSecurity callSecurity
	 */
	static void uiCallInfo(int callId, int lineId, int callType, byte[] calling_name,
			byte[] calling_number, byte[] called_name, byte[] called_number,
			byte[] orig_called_name, byte[] original_called_number,
			byte[] last_redirecting_name, byte[] last_redirecting_number,
			int instanceId, int callSecurity) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ",
					"uiCallInfo():call=" + callId + " line=" + lineId + "calltype=" + callType + " instanceId=" + instanceId + " callSecurity=" + callSecurity);
		// A non-positive line or call id ends the method silently, before any lookup or creation.
		if ((lineId <= 0) || (callId <= 0)) {
			return;
		}

		ObservedCall call = obsCallList.get(callId);

		if (call == null) {
			// no call object yet: only inbound or forwarded calls are created here
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug( moduleName, " ", "uiCallInfo(): called before uiNewCall. must be incoming..");
			CallType type;
			// Only type code 3 (FORWARD) or 1 (INBOUND) may create a call here. Any other code is
			// logged as an error and returns without notifying the listener. A created call gets
			// attribute 0 and goes straight into state 3.
			if (callType == 3)
				type = CallType.FORWARD;
			else if (callType == 1)
				type = CallType.INBOUND;
			else {
				SipccLog.logger.error(moduleName, " ", "uiCallInfo(): can not auto create outbound without uiNewCall() first");
				return;
			}
			call = new ObservedCall(lineId, callId, type, 0, instanceId == 0 ? CallId.ZERO : CallId.of(instanceId));
			obsCallList.put(callId, call);

			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(
						moduleName, " ", "uiCallInfo():call created on line=" + call.getLineId() + " call=" + call.getCallId() + " calltype="
								+ type.toString());

			call.updateState(3);
		} else {
			// For a known call the numeric type goes to updateCallType and the global id is
			// refreshed; the call's state is not changed.
			call.updateCallType(callType);
			call.setGlobalId(instanceId == 0 ? CallId.ZERO : CallId.of(instanceId));
		}

		// Each of the eight arrays must be non-null. An empty array becomes an empty string
		// without decoding; any other is decoded with its phrase escapes expanded.
		String calling_name_str = (calling_name.length == 0) ? ""
				: bytesToPhraseString(calling_name);
		String calling_number_str = (calling_number.length == 0) ? ""
				: bytesToPhraseString(calling_number);
		String called_name_str = (called_name.length == 0) ? "" : bytesToPhraseString(called_name);
		String called_number_str = (called_number.length == 0) ? ""
				: bytesToPhraseString(called_number);
		String orig_called_name_str = (orig_called_name.length == 0) ? ""
				: bytesToPhraseString(orig_called_name);
		String orig_called_number_str = (original_called_number.length == 0) ? ""
				: bytesToPhraseString(original_called_number);
		String last_redirecting_name_str = (last_redirecting_name.length == 0) ? ""
				: bytesToPhraseString(last_redirecting_name);
		String last_redirecting_number_str = (last_redirecting_number.length == 0) ? ""
				: bytesToPhraseString(last_redirecting_number);

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiCallInfo():clng_name=" + calling_name_str + " clng_number="
							+ calling_number_str + " called_name=" + called_name_str
							+ " called_number=" + called_number_str + " orig_called_name="
							+ orig_called_name_str + " orig_called_number="
							+ orig_called_number_str + " last_redirecting_name="
							+ last_redirecting_name_str + " last_redirecting_number="
							+ last_redirecting_number_str);
		// The four name/number pairs are passed in this order: calling, called, original called
		// and last redirecting, together with the global id and the mapped security level. The
		// listener is notified for both new and existing calls, so each uiCallInfo re-sends the
		// full set.
		ccListener.addCall(call.getHandle(), call.getCallType(), new StringPair(calling_name_str, calling_number_str), new StringPair(called_name_str,
						called_number_str), new StringPair(orig_called_name_str,
						orig_called_number_str), new StringPair(
						last_redirecting_name_str, last_redirecting_number_str), call.getGlobalId(), mapCallSecurity(callSecurity));
	}

	static void uiUpdateCallInfo(int callId, int lineId, boolean inbound, byte[] pclng_name,
			byte[] pclng_number, byte[] pcalled_name, byte[] pcalled_number,
			int instanceId, int callSecurity) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ",
					"uiUpdateCallInfo(): call=" + callId + " line=" + lineId + " inbound=" + inbound +  " instanceId=" + instanceId + " callSecurity=" + callSecurity);

		// Unlike uiCallInfo, this method checks the four arrays for null and returns before any
		// lookup; that check runs ahead of the id check.
		if (pclng_name == null || pclng_number == null || pcalled_name == null
				|| pcalled_number == null) {
			SipccLog.logger.error(moduleName, " ",
					"uiUpdateCallInfo():Invalid input: null strings passed");
			return;
		}

		if ((lineId <= 0) || (callId <= 0)) {
			return;
		}

		// This method never creates a call: an unknown id is logged and ignored.
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(moduleName, " ", "uiUpdateCallInfo(): no observed call with given line and call");
			return;
		}

		String clngName;
		String clngNumber;
		String calledName;
		String calledNumber;
		CallType callType;
		// The boolean replaces the call type outright: true gives INBOUND and false gives
		// OUTBOUND, replacing any FORWARD or UNKNOWN type set earlier.
		if (inbound) {
			callType = CallType.INBOUND;
		} else {
			callType = CallType.OUTBOUND;
		}
		call.setCallType(callType);
		call.setGlobalId(instanceId == 0 ? CallId.ZERO : CallId.of(instanceId));
		clngName = (pclng_name.length == 0) ? "" : bytesToPhraseString(pclng_name);
		clngNumber = (pclng_number.length == 0) ? "" : bytesToPhraseString(pclng_number);
		calledName = (pcalled_name.length == 0) ? "" : bytesToPhraseString(pcalled_name);
		calledNumber = (pcalled_number.length == 0) ? "" : bytesToPhraseString(pcalled_number);
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiUpdateCallInfo():clngName=" + clngName + " clngNumber="
							+ clngNumber + " calledName=" + calledName + " calledNumber="
							+ calledNumber);
		// Only two pairs exist here, so the calling pair is passed again as the original-called
		// pair and the called pair again as the last-redirecting pair. For example, calling A/100
		// and called B/200 yield the pairs A/100, B/200, A/100, B/200.
		ccListener.addCall(call.getHandle(), callType, new StringPair(clngName,
				clngNumber), new StringPair(calledName, calledNumber),
				new StringPair(clngName, clngNumber), new StringPair(calledName,
						calledNumber), call.getGlobalId(), mapCallSecurity(callSecurity));
	}

	static void uiUpdatePlacedCall(int callId, int lineId, byte[] pclng_number_display_pref,
			byte[] pcalled_party_number_display_pref) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "Entering uiUpdatePlacedCall()...");

		String calledPartyNumPref, clngNumberPref;
		if ((lineId <= 0) || (callId <= 0)) {
			if (SipccLog.isLoggable(LogLevel.DEBUG)) {
				SipccLog.logger.debug(moduleName, " ", "Exiting uiUpdatePlacedCall(): invalid params lineId=" + lineId + " callId=" + callId);

			}
			return;
		}
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(moduleName, " ", "Exiting uiUpdatePlacedCall(): no observed call with given line and call");
			return;
		}

		// Both arrays must be non-null; empty ones become empty strings. hideCallerId takes the
		// called-party preference first and the calling-number preference second, the reverse of
		// this method's parameter order.
		clngNumberPref = (pclng_number_display_pref.length == 0) ? "" : bytesToPhraseString(pclng_number_display_pref);
		calledPartyNumPref = (pcalled_party_number_display_pref.length == 0) ? "" : bytesToPhraseString(pcalled_party_number_display_pref);
		ccListener.hideCallerId(call.getHandle(), calledPartyNumPref, clngNumberPref);
		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(moduleName, " ", "Exiting uiUpdatePlacedCall(): after invoking updatePlacedCallInfo()");
		return;
	}

    /**
     * Converts the byte array passed to it into a string, resolving dictionary
     * phrase escapes and UTF-8 sequences.
     * @param byte_buffer
     * @return the decoded string
     */
    private static String bytesToPhraseString(byte[] byte_buffer) {
        int index = 0,
            length = byte_buffer.length,
            value;

        StringBuffer phrase = new StringBuffer(20);

		// Plain and multi-byte bytes collect in a 128-byte buffer. The buffer is decoded as one
		// UTF-8 run whenever a phrase is inserted or the input ends. Each character is copied in
		// whole, so a run never ends inside a multi-byte character.
		byte[] buf = new byte[128];
		int buflen = 0;

		// Reads one token per pass. Each branch leaves index on the last byte it consumed, and the
		// shared increment at the bottom of the loop moves past it.
		while (index < length) {
			value = byte_buffer[index] & 0xFF;

			// A zero byte ends the string, so anything after it is ignored; for example,
			// {'H','i',0,'X'} decodes to "Hi".
			if (value == 0) {
				break;		// exit for loop
			} else if (value == NEW_CM_DICTIONARY_ESCAPE_TAG) {
				// An escape that is the final byte has no index byte after it, so it ends
				// decoding; otherwise index now points at the index byte.
				if (++index >= length) {
					break;		// exit for loop
				} else {
					// New dictionary indices start at 0, so no need to subtract 1.
					value = byte_buffer[index] & 0xFF;

					// Pending text is flushed before the phrase so that output order matches input
					// order. For example, {'A','B',30,7,'C'} gives "AB", then phrase 7, then "C".
					if (buflen > 0) {
						phrase.append(bytesToString(buf, 0, buflen));
						buf = new byte[128];
						buflen = 0;
					}
					phrase.append(Phrases.getPhrase(value));
				}
			} else if (value < 0x7F) { // English char
				// Bytes below 0x7F, other than 0 and the new escape tested above, are copied one
				// to one. When this fills the buffer to 128 bytes, decoding stops and only the
				// text gathered so far is returned.
				buf[buflen++] = byte_buffer[index];
				if (buflen >= 128) {
					break;
				}
			} else if (value == CM_DICTIONARY_ESCAPE_TAG) {
				// Check index after incrementing.
				if (++index >= length) {
					break;		// exit for loop
				} else {
					// Older dictionary indices start at 1, so subtract 1 after adding.
					value = byte_buffer[index] + 101 - 1;

					// The index byte is offset by 100 in total, so an index byte of 5 after the
					// 0x80 tag selects phrase 105. Pending text is flushed first, as in the newer
					// escape branch.
					if (buflen > 0) {
						phrase.append(bytesToString(buf, 0, buflen));
						buf = new byte[128];
						buflen = 0;
					}
					phrase.append(Phrases.getPhrase(value));
				}
			} else if (value < 0xDF) { // 2-byte UTF-8 char
				// Any other value below 0xDF, including 0x7F and 0x81 to 0xDE, starts a two-byte
				// sequence. If the pair would bring the buffer to 128 or more, or if the trail
				// byte is missing, decoding stops instead of storing half a character.
				if (buflen + 2 >= 128) {
					break;
				} else if ((index + 1) >= length) {
					break;
				} else {
					buf[buflen++] = byte_buffer[index++]; // lead byte
					buf[buflen++] = byte_buffer[index]; // trail byte
				}
			} else { // 3-byte UTF-8 char
				// Values from 0xDF up start a three-byte sequence, which is copied whole. Decoding
				// ends instead if buflen + 3 would reach 128 or if fewer than two bytes follow.
				if (buflen + 3 >= 128) {
					break;
				} else if ((index + 2) >= length) {
					break;
				} else {
					buf[buflen++] = byte_buffer[index++]; // lead byte
					buf[buflen++] = byte_buffer[index++]; // trail byte
					buf[buflen++] = byte_buffer[index]; // trail byte
				}
			}
			index++;
		}

		// Flushes whatever is still pending, including the partial run left when a branch stopped
		// early.
		if (buflen > 0) {
			phrase.append(bytesToString(buf, 0, buflen));
		}

		return phrase.toString();
	}

	/**
	 * Decodes a slice of the buffer as UTF-8; the standard decoder replaces malformed sequences
	 * rather than throwing. The catch applies only when the named charset is unavailable, and then
	 * the placeholder text is returned instead of the decoded run.
	 */
	private static String bytesToString(byte [] buf, int start, int len) {
		try {
			return new String(buf, start, len, "UTF-8");
		} catch (UnsupportedEncodingException uex) {
			SipccLog.logger.warn(moduleName, " ", uex.getMessage());
			return "ENC-ERR?";
		}
	}

	/**
	 *
	 * @param callId  callId
	 * @param lineId  lineId
	 * @param status  status
	 */
	static void uiSetCallStatus(int callId, int lineId, byte[] status) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiSetCallStatus():call=" + callId + " line=" + lineId);
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(moduleName, " ", "uiSetCallStatus(): no observed call with given line and call");
			return;
		}
		// The status bytes go through the phrase decoder, so dictionary escapes become phrase
		// text, and the result replaces the call's display name.
		String str = bytesToPhraseString(status);
		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(moduleName, " ", "uiSetCallStatus():string is->" + str);
		ccListener.setDisplayName(call.getHandle(), str);
	}

	/**
	 *
	 * @param status status
	 * @param soundid sound id
	 */
	static void uiSetIdleStatusPrompt(byte[] status, int soundid) {
		// Decodes the bytes as plain UTF-8, with no dictionary lookup and no stop at a zero byte,
		// because the whole array length is used.
		String statusStr = bytesToString(status, 0, status.length);

		// The exact text DEFAULT_PROMPT plays a tone instead of being shown; any other text,
		// including an empty one, becomes the status text.
		if (statusStr.equals("DEFAULT_PROMPT")) {
			ccMgmt.playTone();
		} else {
			ccMgmt.setStatusText(statusStr);
		}
	}

	/**
	 *
	 * @param status status
	 */
	static void uiSetHLogStatus(boolean status) {
		ccMgmt.setEnabled(status);
	}

	/**
	 * Shows a notification text, timed when a display duration is given.
	 *
	 * @param text text
	 * @param display_duration display_duration
	 * @param visible_ind visible_ind
	 * @param priority priority
	 */
	static void uiSetNotification(byte[] text, int display_duration, boolean visible_ind, short priority) {
		String str = bytesToPhraseString(text);
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiSetNotification():txt=" + str + " tout="
					+ display_duration + " pri=" + priority);
		// A positive duration makes the notification timed: with visible_ind set, the extended
		// form is used with a trailing 1; otherwise the plain timed form is used. A zero or
		// negative duration shows the text with no timeout; for example, duration 0 and priority 2
		// call notifyLine(text, 2).
		if (display_duration > 0) {
			if (visible_ind)
				ccListener.notifyLineStateEx(str, display_duration, priority, 1);
			else // regular timed notification
				ccListener.notifyLineState(str, display_duration, priority);
		} else // no timeout
			ccListener.notifyLine(str, priority);
	}

	/**
	 *
	 * @param priority priority
	 */
	static void uiClearNotification(short priority) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiClearNotification():pri=" + priority);

		// Clearing is sent as setActiveLine with the priority as its argument; no text is passed.
		ccListener.setActiveLine(priority);
	}

	static void uiCallInPreservation(int callId, int lineId) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "uiCallInPreservation():call_id=" + callId + " line_id=" + lineId);
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			SipccLog.logger.info(moduleName, " ","uiCallInPreservation: no observed call with given line and call");
			return;
		}

		// Selects the preservation key set with flags -1, then replaces the display name with
		// dictionary phrase 135.
		skHandler.selectFeatureKeySet(call.getHandle(), "CALLPRESERVATION", -1);
		ccListener.setDisplayName(call.getHandle(), Phrases.getPhrase(135));
	}

	/**
	 *
	 * @param lineId lineId
	 * @param status status
	 * @param fwdTarget target
	 * @param isFwdLocal isFwdLocal
	 */
	static void uiCfwdStatus(int lineId, boolean status, String fwdTarget, boolean isFwdLocal) {
		ccMgmt.updateCallInfo(lineId, status, fwdTarget, isFwdLocal);
	}

	static void uiChangeMwiLamp(int flash_rate) {
		// A lamp change is sent as message count 0 together with the given flash rate.
		mgmtListener.setMessageCount(0, flash_rate);
	}

	static void uiMwiStatus(int lineId, int active) {
		// Line ids run from 1 to the configured maximum; any id outside that range is ignored
		// without touching the property.
		if (lineId < 1 || lineId > ConfigLimits.getMaxLines()) return;
		IntegerProperty wordProp = (IntegerProperty) SystemManager.getPropertyManager().
				getProperty("device.settings.config.sipprofile.local.mwistatus");
		if (wordProp == null) {
			SipccLog.logger.error(moduleName, " ", "uiMwiStatus:MWI_STATUS property does not exist");
			return;
		}
		// Each line owns bit lineId-1 of the stored word, and the other lines' bits are left as
		// they were. For lineId 3 with active 1, a stored 0b0001 becomes 0b0101; a later call with
		// lineId 1 and active 0 turns that into 0b0100.
		int propValue = wordProp.getValue();
		if (active > 0) {
			// set bit for this line
			propValue |= 1 << (lineId - 1);
		}
		else {
			// clear bit for this line
			propValue &= ~(1 << (lineId - 1));
		}
		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(moduleName, " ", "uiMwiStatus: setting status to=" +  propValue);
		wordProp.setValue(propValue);
		wordProp.commit();

	}

	static boolean uiIsMwiActive(int pos) {
		// Each message slot has its own property keyed by position; for example, pos 2 reads
		// device.callagent.messages.2. Any positive count counts as active.
		String messageKey = "device.callagent.messages." + pos;
		MessageProperty message = (MessageProperty) SystemManager.getPropertyManager().getProperty(messageKey);
		if (message.getMessageCount() > 0) {
			return true;
		}
		return false;
	}

    static void uiCallSelected(int callId, int lineId, boolean selected) {
		if (SipccLog.isLoggable(LogLevel.INFO))
	    	SipccLog.logger.info(moduleName,"uiCallSelected","call=" + callId + " line=" + lineId + " selected=" + selected);
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			SipccLog.logger.info(moduleName,"uiCallSelected","invalid callId=" + callId);
			return;
		}

		// The selected flag is passed unchanged to setMuted for the call's handle; an unknown id
		// is logged and ignored.
		ccListener.setMuted(call.getHandle(), selected);
    }

    static void uiSetPrivacy(int instance, boolean state) {
    	if (SipccLog.isLoggable(LogLevel.INFO))
    		SipccLog.logger.info(moduleName, "uiSetPrivacy", "inst=" + instance + " state=" + state);
    	ccMgmt.setFeatureState(instance, state);
    }

    static void uiSetDND(boolean state) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info( moduleName, "uiSetDND", " state=" + state);
		// The DND flag is first committed to the property store and then passed to the display
		// listener through setSpeakerOn.
		PropertyHelper.commitBooleanProperty(
				"device.settings.config.sipprofile.sipcallfeatures.dndcontrol", state);
		ccMgmt.setSpeakerOn(state);
	}

    static void uiExecuteUri(String uri) {
    	UriRegistry.executeUri(uri);
    }

    static void uiLogStatusMsg(String msg) {
		// Appends each message with a timestamp to the shared status-messages property.
		StatusProperty stat = (StatusProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.status.messages");
		stat.addTimestamped(msg);
    }

    static void uiUpdateCallSecurity(int callId, int lineId, int security) {
    	if (SipccLog.isLoggable(LogLevel.INFO))
    		SipccLog.logger.info(moduleName, "uiUpdateCallSecurity", "call=" + callId + " line=" + lineId + " security=" + security);
		ObservedCall call = obsCallList.get(callId);
		if (call == null) {
			SipccLog.logger.info(moduleName, "uiUpdateCallSecurity", "invalid callId=" + callId);
			return;
		}

		// Uses the same 1/2/3 mapping as the call-info methods, so any other code reports UNKNOWN.
		ccListener.setAuthState(call.getHandle(), mapCallSecurity(security));
    }

    static String platformGetPhraseText(int phraseid) {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(moduleName, " ", "platformGetPhraseText():index=" + phraseid);

        return Phrases.getPhrase(phraseid);
    }

	static void platformResetReq(int rstType) {
		if (SipccLog.isLoggable(LogLevel.WARN))
			SipccLog.logger.warn(moduleName, " ", "platformResetReq: resetRequest type=" + rstType);

		// Only codes 1, 2 and 4 produce a reset request; any other code, such as 3, is logged at
		// warn level and otherwise ignored.
		if (rstType == 1) {
			mgmtListener.resetRequest(ResetReason.HARD_RESET);
		} else if (rstType == 2) {
			mgmtListener.resetRequest(ResetReason.SOFT_RESET);
		} else if (rstType == 4) {
			mgmtListener.resetRequest(ResetReason.SOCKET_CLOSED);
		}
	}

	static void platformSyncCfgVers(String newCfgVersion,
			String newDialPlanVersion, String newTemplateVersion) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "platformSyncCfgVers: cfgVer=" + newCfgVersion + " dpVer=" + newDialPlanVersion + " softkeyVer=" + newTemplateVersion);

		// The three version strings go to showDialog unchanged, in the order config, dial plan,
		// template.
		ccMgmt.showDialog(newCfgVersion, newDialPlanVersion, newTemplateVersion);
	}

	/**
	 * primary reg is down, transition to overflow
	 */
	static void platformRegFailoverInd(int to_state) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "platformRegFailoverInd: to=" + to_state);

		ccMgmt.setCallState(to_state);
	}

	/**
	 * primary reg is back up, transition back from overflow to primary
	 */
	static void platformRegFallbackInd(int from_state) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "platformRegFallbackInd: to=" + from_state);

		ccMgmt.setHoldState(from_state);
	}


	static void platformRegFailoverCfm() {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "platformRegFailoverCfm:called..");

		ccMgmt.onRegistered();
	}

	static void platformRegFallbackCfm() {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "platformRegFallbackCfm:called..");

		// Failover and fallback confirmations end in the same onRegistered call.
		ccMgmt.onRegistered();
	}

	static void platformSetTime(long unixTime) {
		ccMgmt.setTimestamp(unixTime);
	}

	static void platformCcModeNotify(int okToAlert) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "platformCcModeNotify: mode=" + okToAlert);

		ccMgmt.setRingVolume(okToAlert);
	}


	static void shutdownCCAck() {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "shutdownCCAck: called..");

		ccMgmt.dismissPrompt();
	}

	static void platformUpdateKpml(int mode) {
		ccMgmt.setSelectedLine(mode);
	}

	static boolean platformCheckSpeakerHeadset() {
		return ccMgmt.isVisible();
	}

	static int mediaRxOpen(int groupId, int callId, int ip_type, int listenPort, boolean isMcast) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaRxOpen groupId=" + groupId + " callId=" + callId + " listenIp=" + listenPort + "portRequested=" + ip_type + " isMcast=" + isMcast);

		// A non-positive call id is treated as a no-op and reports 0.
		if (callId <= 0)
			return 0;

		// For a multicast receive side, stores listenPort on the call as its multicast listen
		// address; otherwise stores 0. mediaRxStart reads that value back, so for a multicast
		// stream this must run first. For an untracked call id this step is skipped.
		ObservedCall call = obsCallList.get(callId);
		if (call != null) {
			if (isMcast) {
				if (SipccLog.isLoggable(LogLevel.DEBUG))
					SipccLog.logger.debug( moduleName, " ", "mediaRxOpen():setting the mcast addr to=" + listenPort);
				call.setMcastListenIp(listenPort);
			} else {
				call.setMcastListenIp(0); // not mcast, clear it
			}
		}

		if (mmStreaming == null) {
			SipccLog.logger.error(moduleName, " ", "mediaRxOpen(): mmStreaming is null");
			return -1;
		}

		return (ip_type != 0 ? ip_type : ccMgmt.getActiveLine() );
	}

	static int mediaRxStart(int groupId, int callId, int payload, int frame_pkts, int rfc2833Pt, int origPortPayload,
							int numPlayoutDelay, byte[] songIDBuf, int sidePayload, byte[] encKey,
							int dtmfOutofbandVolume, int mixing_mode, int mixing_party) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaRxStart(): groupid=" + groupId + " callId=" + callId
							+ " pt=" + payload + " pkperiod=" + frame_pkts + " lclport=" + rfc2833Pt
							+ " rfc2833pt=" + origPortPayload + " mode=" + mixing_mode + " party=" + mixing_party);

		if (callId <= 0)
			return 0;

		if (mmStreaming == null) {
			SipccLog.logger.error(moduleName, " ", "mediaRxStart(): mmStreaming is null");
			return -1;
		}

		// The multicast address recorded by mediaRxOpen; it stays 0 when the call is not tracked.
		int mcastListenIp = 0;
		ObservedCall call = obsCallList.get(callId);
		if (call != null) {
			mcastListenIp = call.getMcastListenIp();
		}

		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug(moduleName, " ", "mediaRxStart(): mcast addr=" + mcastListenIp);

		// An out-of-range mixing code falls back to NONE inside getMode and getParty, so it never
		// fails the start.
		MixingMode mode = getMode(mixing_mode);
		MixingParty party = getParty(mixing_party);
		try {
			// The RFC 2833 payload, side payload and volume values are narrowed to short, keeping
			// only their low 16 bits, and an empty int array and 0 fill two positional arguments.
			// Either exception type is logged and reported as -1.
			mmStreaming.openEgress(groupId, callId, CallAgentId.DEFAULT, payload, frame_pkts,
					(short)rfc2833Pt, mcastListenIp, new int[0], 0, numPlayoutDelay,
					(short)sidePayload, (short)dtmfOutofbandVolume, songIDBuf, encKey,
					origPortPayload, mode, party);
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return -1;
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return -1;
		}
		return 0;
	}

	static int mediaRxClose(int groupId, int portId) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaRxClose():callid=" + portId);

		if (portId <= 0)
			return 0;

		if (mmStreaming == null) {
			SipccLog.logger.error(moduleName, " ", "mediaRxClose(): mmStreaming is null");
			return -1;
		}

		try {
			// Closing the receive side is done with attachSource, using portId in both id
			// positions; a failure is logged and returns -1.
			mmStreaming.attachSource(portId, portId, CallAgentId.DEFAULT, 1);
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return -1;
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return -1;
		}
		return 0;
	}

	static int mediaTxOpen(int groupId, int callId) {
		// Opening the transmit side needs no work here, so it always reports success.
		return 0;
	}

	static int mediaTxStart(int groupId, int callId, int codecPayload, int frame_pkts_c, boolean useVad,
							short fax_data_transmission, long ipAddr, int udpPort, int rfc2833Pt,
							int numPlayoutDelay, byte[] songIDBuf, int sidePayload, byte[] encKey,
							int dtmfOutofbandVolume, int mixing_mode, int mixing_party) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaTxStart():groupid=" + groupId + " callid=" + callId
							+ " pt=" + codecPayload + " frm=" + frame_pkts_c + " vad=" + useVad
							+ " tos=" + fax_data_transmission + " remip=" + ipAddr + " remport="
							+ udpPort + " rfc2833pt=" + rfc2833Pt + " mode=" + mixing_mode + " party=" + mixing_party);

		if (callId <= 0)
			return 0;

		if (mediaManager == null) {
			SipccLog.logger.error(moduleName, " ", "mediaTxStart(): mediaManager is null");
			return -1;
		}

		// Reads the audio DSCP value from configuration; when the property is absent, 0 is used
		// both in the log and in the ingress call.
		IntegerProperty dscpProperty = (IntegerProperty)
				SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.dscpforaudio");
		if (SipccLog.isLoggable(LogLevel.DEBUG))
			SipccLog.logger.debug( moduleName, " ", "mediaTxStart: dscp tos=" + (dscpProperty!=null?dscpProperty.getValue():0));

		// populate mode and party
		MixingMode mode = getMode(mixing_mode);
		MixingParty party = getParty(mixing_party);
		try {
			// The remote address is narrowed from long to int and the UDP port to short before
			// openIngress is called.
			mmStreaming.openIngress(groupId, callId, CallAgentId.DEFAULT, (int)ipAddr,
					(short)udpPort, codecPayload, frame_pkts_c, useVad, dscpProperty!=null?dscpProperty.getValue():0,
					numPlayoutDelay, (short)sidePayload, (short)dtmfOutofbandVolume, songIDBuf,
					encKey, rfc2833Pt, mode, party);
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return -1;
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return -1;
		}
		return 0;
	}

	static int mediaTxClose(int groupId, int portId) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaTxClose():callid=" + portId);

		if (portId <= 0)
			return 0;

		if (mediaManager == null) {
			SipccLog.logger.error(moduleName, " ", "mediaTxClose(): mediaManager is null");
			return -1;
		}

		try {
			// Mirrors mediaRxClose, but uses detachSource with portId in both id positions.
			mmStreaming.detachSource(portId, portId, CallAgentId.DEFAULT, 1);
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return -1;
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return -1;
		}
		return 0;
	}

	static int mediaToneStart(int callId, int toneType, int direction, int toneCount, int streamId, boolean announcement) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaToneStart():callid=" + callId + " ttype=" + toneType + " direction="
							+ direction + " streamID=" + streamId);

		if (mediaManager == null) {
			SipccLog.logger.error(moduleName, " ", "mediaToneStart(): mediaManager is null");
			return -1;
		}

		ToneType type = mapToneType(toneType);
	    ToneDirection dir; // direction

		// Direction codes 1, 2 and 3 select PCM, NETWORK and NETWORK_PCM; any other code falls
		// back to PCM.
		switch(direction) {
			case 1:
				dir = ToneDirection.PCM;
				break;
			case 2:
				dir = ToneDirection.NETWORK;
				break;
			case 3:
				dir = ToneDirection.NETWORK_PCM;
				break;
			default:
				dir = ToneDirection.PCM;
				break;
		}

		try {
			mmStreaming.playTone(type, dir, streamId, announcement);
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return -1;
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return -1;
		}
		return 0;
	}

	static int mediaToneStop(int toneType, int streamId) {

		// Uses the same tone mapping as mediaToneStart, so a stop for a given code names the same
		// tone type as the start.
		ToneType type = mapToneType(toneType);

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaToneStop(): ttype=" + toneType + " streamID=" + streamId);

		try {
			mmStreaming.stopTone(type, streamId);
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return -1;
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return -1;
		}
		return 0;
	}

	static int mediaRingStart(int lineId, int ringMode, int gaptype) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaStartRing() lineId=" + lineId + " ringMode=" + ringMode + " ringDur=" + gaptype);

		if (ringerApi == null) {
			SipccLog.logger.error(moduleName, " ", "mediaStartRing():ringerApi instance is null");
			return -1;
		}

		// Forwards the ring request unchanged and reports 0 once the ringer service exists.
		ringerApi.startRing(lineId, ringMode, gaptype);
		return 0;
	}

	static int mediaRingStop(int lineId) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaStopRing() line=" + lineId);

		if (ringerApi == null) {
			SipccLog.logger.error(moduleName, " ", "mediaStopRing: ringerApi is null");
			return -1;
		}

		ringerApi.stopRing(lineId);

		return 0;
	}

    /**
     * Maps call-control tone codes to tone types. Codes 0 and 2 both give the inside dial tone and
     * 17 gives STOP; 22, negative codes and any code above 23 also fall back to STOP.
     */
    static ToneType mapToneType(int toneType) {
        switch (toneType) {
			case 0:
				return ToneType.INSIDE_DIALTONE_TONE;
			case 1:
				return ToneType.OUTSIDE_DIALTONE_TONE;
			case 2:
				return ToneType.INSIDE_DIALTONE_TONE;
			case 3:
				return ToneType.BUSY_TONE;
			case 4:
				return ToneType.ALERTING_TONE;
			case 5:
				return ToneType.BUSY_VERIFICATION_TONE;
			case 6:
				return ToneType.STUTTER_TONE;
			case 7:
				return ToneType.MESSAGE_WAITING_TONE;
			case 8:
				return ToneType.REORDER_TONE;
			case 9:
				return ToneType.CALL_WAITING_TONE;
			case 10:
				return ToneType.CALL_WAITING2_TONE;
			case 11:
				return ToneType.CALL_WAITING3_TONE;
			case 12:
				return ToneType.CALL_WAITING4_TONE;
			case 13:
				return ToneType.HOLD_TONE;
			case 14:
				return ToneType.CONFIRMATION_TONE;
			case 15:
				return ToneType.PERMANENT_TONE;
			case 16:
				return ToneType.REMINDER_TONE;
			case 17:
				return ToneType.STOP;
			case 18:
				return ToneType.ZIP_ZIP_TONE;
			case 19:
				return ToneType.ZIP_TONE;
			case 20:
				return ToneType.BEEP_BONK_TONE;
			case 21:
				return ToneType.RECORDING_TONE;
			case 23:
				return ToneType.MONITORING_TONE;
			default:
				return ToneType.STOP;
        }
    }

	static void mediaGetStatistics() {

		NativeStreamingStatProperty nstrmStats = null;
		String	rxStats = null;
		String	txStats = null;
		int[] nativeStats = null;
		int  activeStreamId = -1;

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaGetStatistics()");
		// The stream id comes from getChannelCount; when that reports -1, getDuplexMode is tried
		// instead. An exception from the first query only prints a stack trace and returns without
		// publishing anything.
		try {
			// get the stream id of the primary active stream
			activeStreamId = mediaManager.getChannelCount();
		} catch (MediaManagerException me) {
			me.printStackTrace();
			return;
		} catch (SystemException se) {
			se.printStackTrace();
			return;
		}

		if (activeStreamId == -1) {
			if (SipccLog.isLoggable(LogLevel.DEBUG))
				SipccLog.logger.debug(moduleName, " ", "mediaGetStatistics():getting last active stream");

			try {
				activeStreamId = mediaManager.getDuplexMode();
			} catch (MediaManagerException me) {
				SipccLog.logger.warn(moduleName, " ", me.getMessage());
				return;
			} catch (SystemException se) {
				SipccLog.logger.warn(moduleName, " ", se.getMessage());
				return;
			}
		}

		// If both queries give -1, nothing is published.
		if (activeStreamId == -1) {
			if (SipccLog.isLoggable(LogLevel.INFO))
				SipccLog.logger.info(moduleName, " ", "mediaGetStatistics():could not get current or last active stream");
			return;
		}

		try {
			// The peg array is read directly at positions up to 55, so it must hold at least 56
			// entries.
			nativeStats = mediaManager.getPegs(activeStreamId);
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
			return;
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
			return;
		}

		String mlqkVariance = null;

		// If the text lookup fails with either exception, the variance stays null and appears as
		// the text null in the strings below.
		try {
			mlqkVariance = mediaManager.getErrorText(3);
		} catch (MediaManagerException | SystemException merr) {
			mlqkVariance = null;
		}

		// stat indices: 1/2 packets received/sent, 34/33 octets received/sent,
		// 35/41 first/last fragment, 49..55 and 47/48 voice quality metrics
		if (SipccLog.isLoggable(LogLevel.DEBUG)) {
			 SipccLog.logger.debug(moduleName, " ", "mediaGetStatistics:"
					+ "activeStream=" + activeStreamId
					+ ",rxStart=" + nativeStats[35]
					+ ",rxEnd=" + nativeStats[41]
					+ ",rxPkt=" + nativeStats[1]
					+ ",rxOct=" + nativeStats[34]
					+ ",LatePkt=" + nativeStats[8]
					+ ",rxLostPkt=" + nativeStats[6]
				    + ",MLQK=" + NativeStreamingStatProperty.formatFloat(nativeStats[49], 0)
					+ ";MLQKav=" + NativeStreamingStatProperty.formatFloat(nativeStats[50], 0)
					+ ";MLQKmn=" + NativeStreamingStatProperty.formatFloat(nativeStats[51], 0)
					+ ";MLQKmx=" + NativeStreamingStatProperty.formatFloat(nativeStats[52], 0)
					+ ";MLQKvr=" + mlqkVariance
					+ ";CCR=" + NativeStreamingStatProperty.formatFloat(nativeStats[53], 1)
					+ ";ICR=" + NativeStreamingStatProperty.formatFloat(nativeStats[54], 1)
					+ ";ICRmx=" + NativeStreamingStatProperty.formatFloat(nativeStats[55], 1)
					+ ";CS=" + nativeStats[47]
					+ ";SCS=" + nativeStats[48]
				    + ",AvgJit=" + nativeStats[3]
				    + ",txStart=" + nativeStats[35]
				    + ",txEnd=" + nativeStats[41]
					+ ",txPkt=" + nativeStats[2]
					+ ",txOct=" + nativeStats[33]
				   );
		}

		// Receive stats are built only when the received-packet count at index 1 is positive, and
		// transmit stats only when index 2 is; otherwise that side stays null. Duration is index
		// 41 minus index 35; for example, 61000 and 1000 give Dur=60000.
		if (nativeStats[1] > 0 ) {
			rxStats = "Dur="
				+ (nativeStats[41] - nativeStats[35])
				+ ",Pkt=" + nativeStats[1]
				+ ",Oct=" + nativeStats[34]
				+ ",LatePkt=" + nativeStats[8]
				+ ",LostPkt=" + nativeStats[6]
				+ ",AvgJit=" + nativeStats[3]
				+ ",VQMetrics="
				+ "\""
				+ "MLQK=" + NativeStreamingStatProperty.formatFloat(nativeStats[49], 0)
				+ ";MLQKav=" + NativeStreamingStatProperty.formatFloat(nativeStats[50], 0)
				+ ";MLQKmn=" + NativeStreamingStatProperty.formatFloat(nativeStats[51], 0)
				+ ";MLQKmx=" + NativeStreamingStatProperty.formatFloat(nativeStats[52], 0)
				+ ";MLQKvr=" + mlqkVariance
				+ ";CCR=" + NativeStreamingStatProperty.formatFloat(nativeStats[53], 1)
				+ ";ICR=" + NativeStreamingStatProperty.formatFloat(nativeStats[54], 1)
				+ ";ICRmx=" + NativeStreamingStatProperty.formatFloat(nativeStats[55], 1)
				+ ";CS=" + nativeStats[47]
				+ ";SCS=" + nativeStats[48]
				+ "\"";
		}

		if (nativeStats[2] > 0) {
			txStats = "Dur="
				+ (nativeStats[41] - nativeStats[35])
				+ ",Pkt=" + nativeStats[2]
				+ ",Oct=" + nativeStats[33];
		}

        // Both strings, either of which may be null, are published together in one call.
        NativeCC.putRtpStats(rxStats, txStats);
	}

    /**
     * Device type 1 reads the headset state and type 2 the speaker state, returning 1 for true and
     * 0 for false. Any other type, or a property lookup that throws, returns -1.
     */
    static int mediaGetAudioDeviceStatus(int deviceType) {
        if (SipccLog.isLoggable(LogLevel.INFO))
            SipccLog.logger.info(moduleName, " ","mediaGetAudioDeviceStatus():deviceType=" + deviceType);

        if (deviceType == 1) {
        	BooleanProperty headset_status_property = null;

        	try {
        		headset_status_property = (BooleanProperty) SystemManager
        		.getPropertyManager().getProperty("device.mediamanager.headsetstate");
        	} catch (Exception e) {
        		SipccLog.logger.warn(moduleName, " ", e.getMessage());
        		return -1;
        	}
        	if (headset_status_property.getValue() == true)
        		return 1;
        	else if (headset_status_property.getValue() == false)
        		return 0;
            return -1;
        } else if (deviceType == 2) {
        	BooleanProperty speaker_status_property = null;
        	try {
        		speaker_status_property = (BooleanProperty) SystemManager.getPropertyManager()
        		.getProperty("device.mediamanager.speakeractive");
        	} catch (Exception e) {
        		SipccLog.logger.warn(moduleName, " ", e.getMessage());
        		return -1;
        	}
        	if (speaker_status_property.getValue() == true)
        		return 1;
        	else if (speaker_status_property.getValue() == false)
        		return 0;
            return -1;
        } else
            return -1;
    }

	static void mediaSetSpeakerMode(boolean muted) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaSetSpeakerMode(): state=" + muted);

		try {
			// A failure is logged and swallowed, so the caller gets no sign that the mute state
			// did not change.
			mmStreaming.setMute(muted);
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
		}
	}

	static int mediaGetCodecList (int codec) {
		int codecList = 0;

		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ", "mediaGetCodecList()");

		try {
			// Returns 0 when either exception is raised, the same value as an empty codec result.
			codecList = mediaManager.getChannelCodec(codec);
		} catch (SystemException se) {
			SipccLog.logger.warn(moduleName, " ", se.getMessage());
		} catch (MediaManagerException me) {
			SipccLog.logger.warn(moduleName, " ", me.getMessage());
		}

		return codecList;
	}
	
	static String getXSIVersion() {
    	return "6.0.2";
	}

	static void uiXsiReq(int  userdata_handle, int userdata_handle2, int requestMethod, int transId, 
			int szScheme, int nHostNameOffset, int nFilePathOffset, int nParameterOffset, 
			String szCipsuri) {
    	if (SipccLog.isLoggable(LogLevel.INFO))
    		SipccLog.logger.info(moduleName, " ", "uiXsiReq(): transId=" + transId);

    	// Forwards the request to the push sender created in init, passing 1 in the first two
    	// positions instead of the two handle arguments.
    	pushHandler.sendPush2(1,1,requestMethod,transId,szScheme,nHostNameOffset,nFilePathOffset,nParameterOffset, szCipsuri);
	}
	
	static void uiKeypadButton (String keypadStr, int dir) {
		if (SipccLog.isLoggable(LogLevel.INFO))
			SipccLog.logger.info(moduleName, " ","uiKeypadButton():" + keypadStr + " direction=" + dir);
		ToneDirection direction;
		
		// Uses the same direction mapping as mediaToneStart, with PCM for unknown codes.
		switch (dir) {
			case 1:
				direction = ToneDirection.PCM;
				break;

			case 2:
				direction = ToneDirection.NETWORK;
				break;

			case 3:
				direction = ToneDirection.NETWORK_PCM;
				break;

			default:
				direction = ToneDirection.PCM;
				break;
		}
		
		KeypadKey kb_key = null;
		// Characters that KeypadKey does not recognize are skipped with no delay. Each recognized
		// key plays a 100 ms burst, and then the thread sleeps 110 ms. A string of three keys
		// therefore blocks the caller for about 330 ms.
		for (int i = 0; i<keypadStr.length(); i++) {
			kb_key = KeypadKey.fromChar(keypadStr.charAt(i));
			if (kb_key != null) {
				try {
					mmUserInput.dtmfBurst(kb_key, direction, 100); // 100ms playing time
				} catch (SystemException se) {
					if (SipccLog.isLoggable(LogLevel.DEBUG))
						SipccLog.logger.debug(moduleName, " ", "Media Manager Exception!" + se.toString());
				} catch (MediaManagerException me) {
					if (SipccLog.isLoggable(LogLevel.DEBUG))
						SipccLog.logger.debug(moduleName, " ", "Media Manager Exception!" + me.toString());
				}

				try {
					Thread.sleep(110);
				} catch (InterruptedException ie) {
					if (SipccLog.isLoggable(LogLevel.DEBUG))
						SipccLog.logger.debug(moduleName, "?", "Thread sleep was interrupted: " + ie.toString());
				}
			} // if
		} // for
	}
	

	static void blfNotification(int status, int lineId, int callId) {
		// Forwards the status, line and call id, with the shared SubscriptionEndpoint instance as
		// the endpoint.
		subscriptionHandler.NotifyStatus(status, lineId, SubscriptionEndpoint.instance, callId);
	}

	static int getUnregReason() {
		IntegerProperty sipUnregReasonProp = null;

		try {
			// A failed lookup is reported as reason 0.
			sipUnregReasonProp = (IntegerProperty) IntegerProperty.getProperty ("device.settings.config.sipprofile.local.sipunregreason");
		} catch (PropertyException pe) {
			if(SipccLog.isLoggable(LogLevel.ERROR))
				SipccLog.logger.error(moduleName, "?", "Failed to get sip unreg reason");
			return 0;
		}

		return sipUnregReasonProp.getValue();
	}

	static void setUnregReason(int value)
	{
		try {
			IntegerProperty sipUnregReasonProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty (
					"device.settings.config.sipprofile.local.sipunregreason");

			if (sipUnregReasonProp != null) {
				// A stored reason is overwritten only when the stored value is 25 or the new value
				// is 25 or 100; otherwise the earlier reason stays. For example, a stored 10 with
				// a new value of 14 stays 10, while a new value of 100 always replaces it.
				if (sipUnregReasonProp.getValue() == 25 ||
						value == 25 ||
						value == 100) {

					sipUnregReasonProp.setValue(value);
					sipUnregReasonProp.commit();
				}
				else {
					if (SipccLog.isLoggable(LogLevel.DEBUG))
						SipccLog.logger.debug(moduleName, "?", "Failed to set unregReason, Already set " + sipUnregReasonProp.getValue());
				}
			}

			// The reset cause comes from the requested value, not the stored one, and is written
			// even when the reason was not stored or the property is missing; for example, value
			// 14 still records cause 465.
			int cause = getResetCauseFromUnregReason(value);
			if (cause != 0)
			    setLastResetCause(cause);
		} 
		catch (PropertyException pe) {
			if(SipccLog.isLoggable(LogLevel.ERROR))
				SipccLog.logger.error(moduleName, "?", "Failed to set the unreg reason");
		}
	}

	/**
	 * Looks up the reset cause for an unregister reason in a fixed table of six codes (10, 14, 18,
	 * 22, 23, 24); for example, 18 gives 517.
	 */
	static int getResetCauseFromUnregReason(int reason)
	{
	    // Reasons outside the table give 0, which tells setUnregReason not to write a reset cause.
	    int cause = 0;
		switch (reason) {
		case 10:
		    cause = 464;
			break;
		case 14:
			cause = 465;
			break;
		case 18:
			cause = 517;
			break;
		case 22:
			cause = 521;
			break;
		case 23:
			cause = 522;
			break;
		case 24:
			cause = 523;
			break;
		}
		return cause;
	}

	/**
	 * Sets and then commits the reset-cause property; a PropertyException is logged at error level
	 * and otherwise ignored.
	 */
	static void setLastResetCause(int reason)
	{
	    try {
	        IntegerProperty resetcause =
	            (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.status.lastresetcause2");
            resetcause.setValue(reason);
            resetcause.commit();
	    } catch (PropertyException e) {
	        if (SipccLog.isLoggable(LogLevel.ERROR))
	            SipccLog.logger.error(moduleName, "?", "Could not set lastresetcause: " + reason + " : " + e.toString());
	    }
	}

    /**
     * Converts a mixing-mode code: 0, 1 and 2 map to NONE, MIX and RELAY. Anything else is logged
     * as a warning and treated as NONE, so stream setup still goes ahead.
     */
    static final MixingMode getMode(int mode) {
    	
    	switch(mode) {
    		case 0:
    			return MixingMode.MIXING_NONE;
    			
    		case 1:
    			return MixingMode.MIXING_MIX;
    			
    		case 2:
    			return MixingMode.MIXING_RELAY;

    		default:
    			if (SipccLog.isLoggable(LogLevel.WARN)) {
    				SipccLog.logger.warn(moduleName, "?", "####Received INVALID value:(" + mode + 
					")for mixing mode from CCM");
    			}
    			return MixingMode.MIXING_NONE;
    	}
    }

    /**
     * Converts a mixing-party code: 0 to 3 map to NONE, LOCAL, REMOTE and BOTH, and any other code
     * logs a warning and gives NONE.
     */
    static final MixingParty getParty(int party) {
    	
    	switch(party) {
    		case 0:
    			return MixingParty.MIXING_PARTY_NONE;
    			
    		case 1:
    			return MixingParty.MIXING_PARTY_LOCAL;
    			
    		case 2:
    			return MixingParty.MIXING_PARTY_REMOTE;

    		case 3:
    			return MixingParty.MIXING_PARTY_BOTH;

    		default:
    			if (SipccLog.isLoggable(LogLevel.WARN)) {
    				SipccLog.logger.warn(moduleName, "?", "####Received INVALID value:(" + party + 
					")for mixing party from CCM");
    			}
    			return MixingParty.MIXING_PARTY_NONE;
    	}
    }

}
