/*
 * Immutable value holder for per-device call and phone settings. A caller passes every value
 * positionally into the single constructor, which copies each one into a public final field, and
 * readers then read the fields directly. No validation or conversion happens, so each value is
 * stored exactly as passed, nulls included. On/off style settings are held as bytes, counts,
 * volumes and timers as ints, and server names, URIs and display schedules as strings.
 */
package codec.xml;

public final class XmlCallParams
{
   /**
    * String-typed settings keep whatever text the caller passed, including null; nothing here
    * parses them into booleans.
    */
   public final String speakerDisabled;
   public final String groupListenEnabled;
   public final String disableHeadsetAndSpeaker;
   /**
    * Byte-typed settings hold values in the Java byte range -128 to 127. A caller starting from a
    * wider int must cast, so 200 would be stored as -56.
    */
   public final byte forwardingDelay;
   public final byte pcPortDisabled;
   public final byte autoSelectLine;
   public final byte settingsRestriction;
   /**
    * deviceType is a plain int with no range check.
    */
   public final int deviceType;
   public final String callUri;
   public final byte garpEnable;
   public final byte voiceVlanAccess;
   public final byte videoEnable;
   public final String displayOnDuration;
   public final String displayOnTime;
   public final String idleTimeout;
   public final String displayDays;
   public final byte webAccessDisabled;
   public final String suppressCallerId;
   public final byte spanToPcPort;
   public final byte loggingDisplay;
   public final String loadServer;
   /**
    * The recording-tone group is the byte switch plus three ints for local volume, remote volume
    * and duration, each stored unchecked.
    */
   public final byte recordingTone;
   public final int recordingToneLocalVolume;
   public final int recordingToneRemoteVolume;
   public final int recordingToneDuration;
   public final int moreKeyTimer;
   public final byte rtpControlProtocol;
   public final byte autoCallSelect;
   public final byte screenSaveEnabled;
   public final byte deviceG722Advertise;
   public final byte peerFirmwareSharing;
   public final String logServer;
   /**
    * Wideband settings are split into separate headset and handset UI controls, a headset enable
    * and an overall mode byte.
    */
   public final byte headsetWidebandUiControl;
   public final byte handsetWidebandUiControl;
   public final byte headsetWidebandEnable;
   public final byte wideBandMode;
   /**
    * Discovery settings come in per-port pairs, PC port and switch port, for both CDP and LLDP.
    */
   public final byte cdpEnabledPcPort;
   public final byte cdpEnabledSwPort;
   public final byte lldpEnabledPcPort;
   public final byte lldpEnabledSwPort;
   public final byte powerPriority;
   public final String assetId;
   public final int ehookEnable;
   public final int displayRefreshRate;


   /**
    * Parameter order differs from field order: rtpControlProtocol comes before moreKeyTimer here, so positional
    * callers must follow this list.
    */
   public XmlCallParams(
   String speakerDisabled,
   String groupListenEnabled,
   String disableHeadsetAndSpeaker,
   byte forwardingDelay,
   byte pcPortDisabled,
   byte autoSelectLine,
   byte settingsRestriction,
   int deviceType,
   String callUri,
   byte garpEnable,
   byte voiceVlanAccess,
   byte videoEnable,
   String displayOnDuration,
   String displayOnTime,
   String idleTimeout,
   String displayDays,
   byte webAccessDisabled,
   String suppressCallerId,
   byte spanToPcPort,
   byte loggingDisplay,
   String loadServer,
   byte recordingTone,
   int recordingToneLocalVolume,
   int recordingToneRemoteVolume,
   int recordingToneDuration,
   byte rtpControlProtocol,
   int moreKeyTimer,
   byte autoCallSelect,
   byte screenSaveEnabled,
   byte deviceG722Advertise,
   byte peerFirmwareSharing,
   String logServer,
   byte headsetWidebandUiControl,
   byte handsetWidebandUiControl,
   byte headsetWidebandEnable,
   byte wideBandMode,
   byte cdpEnabledPcPort,
   byte cdpEnabledSwPort,
   byte lldpEnabledPcPort,
   byte lldpEnabledSwPort,
   byte powerPriority,
   String assetId,
   int ehookEnable,
   int displayRefreshRate)
   {
      // Assignment order does not follow parameter order: groupListenEnabled is set later, and
      // moreKeyTimer is set before rtpControlProtocol. Since each final field is assigned exactly
      // once, the order has no effect, and the compiler rejects the class if any field is left
      // unassigned or assigned twice.
      this.speakerDisabled = speakerDisabled;
      this.disableHeadsetAndSpeaker = disableHeadsetAndSpeaker;
      this.forwardingDelay = forwardingDelay;
      this.pcPortDisabled = pcPortDisabled;
      this.autoSelectLine = autoSelectLine;
      this.settingsRestriction = settingsRestriction;
      this.deviceType = deviceType;
      this.callUri = callUri;
      this.garpEnable = garpEnable;
      this.voiceVlanAccess = voiceVlanAccess;
      this.videoEnable = videoEnable;
      this.displayOnDuration = displayOnDuration;
      this.displayOnTime = displayOnTime;
      this.idleTimeout = idleTimeout;
      this.displayDays = displayDays;
      this.webAccessDisabled = webAccessDisabled;
      this.suppressCallerId = suppressCallerId;
      this.spanToPcPort = spanToPcPort;
      this.loggingDisplay = loggingDisplay;
      this.loadServer = loadServer;
      this.groupListenEnabled = groupListenEnabled;
      this.recordingTone = recordingTone;
      this.recordingToneLocalVolume = recordingToneLocalVolume;
      this.recordingToneRemoteVolume = recordingToneRemoteVolume;
      this.recordingToneDuration = recordingToneDuration;
      this.moreKeyTimer = moreKeyTimer;
      this.rtpControlProtocol = rtpControlProtocol;
      this.autoCallSelect = autoCallSelect;
      this.screenSaveEnabled = screenSaveEnabled;
      this.deviceG722Advertise = deviceG722Advertise;
      this.peerFirmwareSharing = peerFirmwareSharing;
      this.logServer = logServer;
      this.headsetWidebandUiControl = headsetWidebandUiControl;
      this.handsetWidebandUiControl = handsetWidebandUiControl;
      this.headsetWidebandEnable = headsetWidebandEnable;
      this.wideBandMode = wideBandMode;
      this.cdpEnabledPcPort = cdpEnabledPcPort;
      this.cdpEnabledSwPort = cdpEnabledSwPort;
      this.lldpEnabledPcPort = lldpEnabledPcPort;
      this.lldpEnabledSwPort = lldpEnabledSwPort;
      this.powerPriority = powerPriority;
      this.assetId = assetId;
      this.ehookEnable = ehookEnable;
      this.displayRefreshRate = displayRefreshRate;
   }

}
