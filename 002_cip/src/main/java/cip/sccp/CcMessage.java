/*
 * Base for decoded call-control messages. A subclass reads its fields in decode and acts on them
 * in execute, and it reaches shared collaborators through static fields and getters. initialize
 * must run before any execute that uses the media, streaming, call agent or push services, because
 * it fills those statics from SystemManager providers. attach stores the reader and then decodes,
 * so the reader stays usable for getMessageId and skipAvailableBytes. The static to* helpers turn
 * wire integers into media-manager enums and codec values, and they fall back to a default for
 * unknown input.
 */
package cip.sccp;

import callagent.CallAgentListener;
import callagent.CallAgentListener2;
import callagent.CallAgentService;
import callagent.CallAgentId;
import callagent.CallAgentIndexer;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.PropertyException;
import cip.push.PushInterface;
import cip.sec.SecurityModeProperty;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

import java.io.IOException;

abstract class CcMessage {

    /**
     * Starts as CallAgentId.DEFAULT and keeps that value unless a subclass's decode reads an id
     * pair into it, as the close and status messages do.
     */
    protected CallAgentId callHandle = CallAgentId.DEFAULT;
    /** Call and party reference of a media or push message (call first, party second). */
    protected CallAgentId mediaSetting = CallAgentId.DEFAULT;
    /** Stream of a tone message. */
    protected CallAgentId streamInfo = CallAgentId.DEFAULT;
    /**
     * Set by attach and null before it, so getMessageId requires attach to have run;
     * skipAvailableBytes checks for null instead.
     */
    private MessageReader callAgentHandle;
    /**
     * This and the statics below are shared by every message instance; the static setters replace
     * them for all messages at once.
     */
    private static CallAgentListener callAgent;
    /**
     * Filled by initialize from the call agent session; ProtocolVersionMessage checks it for null
     * before using it.
     */
    private static CallAgentListener2 callAgentConfig = null;
    private static SccpEventListener streamHandle;
    /**
     * CallInfoMessage checks this for null before calling it, so messages must tolerate no
     * listener being set.
     */
    private static CcEventListener eventListener;
    /**
     * ReleaseMessage checks this for null before calling onStart.
     */
    private static CallbackSink recorderListener;
    /**
     * Provider handles are kept next to the interfaces taken from them, and all of them stay null
     * until initialize runs.
     */
    private static ServiceLocator mediaManagerHandle = null;
    private static IMediaManagerUserInput userInput = null;
    private static ServiceLocator multiMediaHandle = null;
    private static IMediaManagerMultiMedia multiMedia = null;
    private static ServiceLocator mediaHandle = null;
    private static IMediaManager mediaManager = null;
    private static ServiceLocator streamingHandle = null;
    private static IMediaManagerStreaming streaming = null;
    private static CallAgentService callAgentService = null;
    private static PushInterface pushAgent = null;
    private static SecurityModeProperty securityModeProperty;

    /**
     * Looks up each media-manager interface, the call agent service and the push interface, then
     * the session. The session comes last because getSession needs callAgentService to be set
     * already.
     */
    public static void initialize() {
        mediaManagerHandle = SystemManager.getProvider(IMediaManagerUserInput.class);
        userInput = (IMediaManagerUserInput) mediaManagerHandle.getInterface(IMediaManagerUserInput.class);
        multiMediaHandle = SystemManager.getProvider(IMediaManagerMultiMedia.class);
        multiMedia = (IMediaManagerMultiMedia) multiMediaHandle.getInterface(IMediaManagerMultiMedia.class);
        mediaHandle = SystemManager.getProvider(IMediaManager.class);
        mediaManager = (IMediaManager) mediaHandle.getInterface(IMediaManager.class);
        streamingHandle = SystemManager.getProvider(IMediaManagerStreaming.class);
        streaming = (IMediaManagerStreaming) streamingHandle.getInterface(IMediaManagerStreaming.class);
        callAgentService = (CallAgentService) SystemManager.getProvider(CallAgentService.class).getInterface(CallAgentService.class);
        pushAgent = (PushInterface) SystemManager.getProvider(PushInterface.class).getInterface(PushInterface.class);
        callAgentConfig = callAgentService.getSession();


        // If the property registry throws PropertyException, a new default SecurityModeProperty is
        // used instead, so initialization goes on.
        try {
            securityModeProperty = (SecurityModeProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.security.securityMode2");
        } catch (PropertyException ex) {
            securityModeProperty = new SecurityModeProperty();
        }
    }

    /**
     * Reads through the property set in initialize, so it needs initialize to have run first.
     */
    final int getSecurityMode() {
        return securityModeProperty.getMode();
    }

    static void setCallAgent(CallAgentListener agent) {
        callAgent = agent;
    }

    final CallAgentListener getCallAgent() {
        return callAgent;
    }

    static void setStreamHandle(SccpEventListener handle) {
        streamHandle = handle;
    }

    final SccpEventListener getStreamHandle() {
        return streamHandle;
    }

    static void setEventListener(CcEventListener listener) {
        eventListener = listener;
    }

    /**
     * Sets the shared listener to null whatever listener is passed; the parameter shadows the
     * field, which is why the assignment is qualified with the class name.
     */
    static void clearEventListener(CcEventListener eventListener) {
        CcMessage.eventListener = null;
    }

    final CcEventListener getEventListener() {
        return eventListener;
    }

    static void setRecorderListener(CallbackSink listener) {
        recorderListener = listener;
    }

    /**
     * Same as clearEventListener: the argument shadows the field and is not compared, and the
     * shared recorder listener is always cleared.
     */
    static void clearRecorderListener(CallbackSink recorderListener) {
        CcMessage.recorderListener = null;
    }

    final CallbackSink getRecorderListener() {
        return recorderListener;
    }

    /**
     * Discards whatever the reader reports as available, so nothing left in this message is read
     * later. It does nothing before attach. An IOException is logged only when DEBUG is loggable
     * and is otherwise swallowed.
     */
    final void skipAvailableBytes() {
        try {
            if (callAgentHandle != null) {
                callAgentHandle.skip(callAgentHandle.available());
            }
        } catch (IOException e) {
            if (CcLog.isLoggable(LogLevel.DEBUG)) {
                CcLog.logService.log(getClass().getName(), "?", "Exception while skipping bytes "
                        + "in skipAvailableBytes() method: " + e.getMessage());
                CcLog.logService.logThrowable(e);
            }
        }
    }

    final CallAgentListener2 getCallAgentConfig() {
        return callAgentConfig;
    }

    final IMediaManagerUserInput getUserInput() {
        return userInput;
    }

    final IMediaManager getMediaManager() {
        return mediaManager;
    }

    final IMediaManagerMultiMedia getMultiMedia() {
        return multiMedia;
    }

    final IMediaManagerStreaming getStreaming() {
        return streaming;
    }

    /**
     * Returns the connection id of the attached reader, not an id of this message, so all messages
     * read from one connection share it.
     */
    final int getMessageId() {
        return callAgentHandle.connectionId();
    }

    /**
     * Looks the indexer up through SystemManager on every call instead of caching it in
     * initialize.
     */
    final CallAgentIndexer getCallAgentC() {
        return (CallAgentIndexer) SystemManager.getService(CallAgentIndexer.class).getInterface(CallAgentIndexer.class);
    }

    final CallAgentService getCallAgentService() {
        return callAgentService;
    }

    final PushInterface getPushAgent() {
        return pushAgent;
    }

    /**
     * Static, so messages call it as CcMessage.getCcEvents(); it fetches the connection from the
     * CcApi singleton each time.
     */
    static final SccpConnection getCcEvents() {
        return CcApi.getInstance().getConnection();
    }

    /**
     * The reader has to be stored before decode runs, because getMessageId and skipAvailableBytes
     * depend on it.
     */
    void attach(MessageReader handle) throws IOException {
        callAgentHandle = handle;
        decode(callAgentHandle);
    }

    /**
     * Each read consumes bytes from the reader, so fields must be read in exactly the order they
     * were sent, or every later field is misaligned.
     */
    abstract void decode(MessageReader dis) throws IOException;

    /**
     * Relies on fields set by decode, so it must follow attach.
     */
    abstract void execute();

    /**
     * Maps 0, 1 and 2 to mix, relay and none. Any other value is logged as invalid and treated as
     * none; for example, 7 gives MIXING_NONE.
     */
    static final MixingMode toMixingMode(int type) {

        MixingMode mode;
        switch (type) {
            case 0:
                mode = MixingMode.MIXING_MIX;
                break;
            case 1:
                mode = MixingMode.MIXING_RELAY;
                break;
            case 2:
                mode = MixingMode.MIXING_NONE;
                break;
            default:
                SccpMessageFactory.logError("MessageFactory", "####Received INVALID value:(" + type + ")for mixing mode from CCM");
                mode = MixingMode.MIXING_NONE;
                break;
        }

        return mode;
    }

    /**
     * Maps 0 to 3 to both, local, remote and none. Anything else is logged and becomes
     * MIXING_PARTY_NONE; for example, 5 does.
     */
    static final MixingParty toMixingParty(int type) {

        MixingParty mode;
        switch (type) {
            case 0:
                mode = MixingParty.MIXING_PARTY_BOTH;
                break;
            case 1:
                mode = MixingParty.MIXING_PARTY_LOCAL;
                break;
            case 2:
                mode = MixingParty.MIXING_PARTY_REMOTE;
                break;
            case 3:
                mode = MixingParty.MIXING_PARTY_NONE;
                break;
            default:
                SccpMessageFactory.logError("MessageFactory", "####Received INVALID value:(" + type + ")for mixing party from CCM");
                mode = MixingParty.MIXING_PARTY_NONE;
                break;
        }

        return mode;
    }

    /**
     * The tone codes are not contiguous. For example, 44 gives BUSY_VERIFICATION_TONE, while 43
     * falls to the default branch, is logged and becomes STOP, the same result as code 0.
     */
    static final ToneType toToneType(int type) {

        ToneType mode;
        switch (type) {
            case 0:

                mode = ToneType.STOP;
                break;
            case 44:

                mode = ToneType.BUSY_VERIFICATION_TONE;
                break;
            case 45:

                mode = ToneType.CALL_WAITING_TONE;
                break;
            case 46:

                mode = ToneType.CONFIRMATION_TONE;
                break;
            case 38:

                mode = ToneType.RECORDING_TONE;
                break;
            case 65:

                mode = ToneType.PRECEDENCE_CALL_WAITING_TONE;
                break;
            case 71:

                mode = ToneType.PRECEDENCE_RINGBACK_TONE;
                break;
            case 72:

                mode = ToneType.PREEMPTION_TONE;
                break;
            case 49:
                mode = ToneType.ZIP_ZIP_TONE;
                break;
            case 50:
                mode = ToneType.ZIP_TONE;
                break;
            case 54:
                mode = ToneType.MILLIWATT_TONE;
                break;
            case 53:
                mode = ToneType.HOLD_TONE;
                break;
            case 33:

                mode = ToneType.INSIDE_DIALTONE_TONE;
                break;
            case 34:

                mode = ToneType.OUTSIDE_DIALTONE_TONE;
                break;
            case 42:

                mode = ToneType.STUTTER_TONE;
                break;
            case 35:

                mode = ToneType.BUSY_TONE;
                break;
            case 37:

                mode = ToneType.REORDER_TONE;
                break;
            case 51:
                mode = ToneType.BEEP_BONK_TONE;
                break;
            case 36:

                mode = ToneType.ALERTING_TONE;
                break;
            case 56:
                mode = ToneType.MONITORING_TONE;
                break;
            default:
                SccpMessageFactory.logError("MessageFactory", "####Received INVALID value:(" + type + ")for toneType from CCM");
                mode = ToneType.STOP;
                break;
        }

        return mode;
    }

    /**
     * Maps 0, 1 and 2 to PCM, NETWORK and NETWORK_PCM. Any other value is logged and treated as
     * PCM.
     */
    static final ToneDirection toToneDirection(int type) {

        ToneDirection mode;
        switch (type) {
            case 0:
                mode = ToneDirection.PCM;
                break;
            case 1:
                mode = ToneDirection.NETWORK;
                break;
            case 2:
                mode = ToneDirection.NETWORK_PCM;
                break;
            default:
                SccpMessageFactory.logError("MessageFactory", "Received INVALID value:(" + type + ")for toneDirection from CCM");
                mode = ToneDirection.PCM;
                break;
        }

        return mode;
    }

    /**
     * Maps 0 to 0 and 1030 to 1034 to 2, 3, 6, 9 and 10. Unlike the enum helpers, every other
     * input becomes 1 with no log entry; for example, 1029 gives 1.
     */
    static final int toCodecValue(int codec) {

        int ccsCodec;
        switch (codec) {
            case 0:
                ccsCodec = 0;
                break;
            case 1030:
                ccsCodec = 2;
                break;
            case 1031:
                ccsCodec = 3;
                break;
            case 1032:
                ccsCodec = 6;
                break;
            case 1033:
                ccsCodec = 9;
                break;
            case 1034:
                ccsCodec = 10;
                break;
            default:
                ccsCodec = 1;
                break;

        }
        return ccsCodec;
    }
}
