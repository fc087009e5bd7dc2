package codec.xml;

/**
 * Immutable bundle of call, media, user and transport settings, assigned one to one from the
 * constructor.
 */
public final class XmlCallParams
{
   public final String callId;
   public final String callRef;
   public final String callerName;
   public final byte callType;
   public final byte callState;
   public final byte callDirection;
   public final byte callFlags;
   public final int callTimeout;
   public final String callUri;
   public final byte mediaType;
   public final byte mediaMode;
   public final byte mediaCodec;
   public final String localAddress;
   public final String remoteAddress;
   public final String sessionId;
   public final String hostName;
   public final byte hostPriority;
   public final String userName;
   public final byte userRole;
   public final byte accessLevel;
   public final String accessToken;
   public final byte retryCount;
   public final int startPort;
   public final int endPort;
   public final int bufferSize;
   public final int jitterMs;
   public final byte echoMode;
   public final byte gainMode;
   public final byte noiseMode;
   public final byte dtmfMode;
   public final byte vadMode;
   public final String displayName;
   public final byte qosClass;
   public final byte priorityLevel;
   public final byte channelCount;
   public final byte sampleWidth;
   public final byte packetSize;
   public final byte framesPerPacket;
   public final byte silenceMode;
   public final byte rtcpMode;
   public final byte srtpMode;
   public final String transportLabel;
   public final int maxBitrate;
   public final int minBitrate;


   /**
    * Parameter order differs from field order: echoMode comes before jitterMs here, so positional
    * callers must follow this list.
    */
   public XmlCallParams(
   String callId,
   String callRef,
   String callerName,
   byte callType,
   byte callState,
   byte callDirection,
   byte callFlags,
   int callTimeout,
   String callUri,
   byte mediaType,
   byte mediaMode,
   byte mediaCodec,
   String localAddress,
   String remoteAddress,
   String sessionId,
   String hostName,
   byte hostPriority,
   String userName,
   byte userRole,
   byte accessLevel,
   String accessToken,
   byte retryCount,
   int startPort,
   int endPort,
   int bufferSize,
   byte echoMode,
   int jitterMs,
   byte gainMode,
   byte noiseMode,
   byte dtmfMode,
   byte vadMode,
   String displayName,
   byte qosClass,
   byte priorityLevel,
   byte channelCount,
   byte sampleWidth,
   byte packetSize,
   byte framesPerPacket,
   byte silenceMode,
   byte rtcpMode,
   byte srtpMode,
   String transportLabel,
   int maxBitrate,
   int minBitrate)
   {
      // Assignments are by name, so their order does not matter; each field takes its own
      // parameter.
      this.callId = callId;
      this.callerName = callerName;
      this.callType = callType;
      this.callState = callState;
      this.callDirection = callDirection;
      this.callFlags = callFlags;
      this.callTimeout = callTimeout;
      this.callUri = callUri;
      this.mediaType = mediaType;
      this.mediaMode = mediaMode;
      this.mediaCodec = mediaCodec;
      this.localAddress = localAddress;
      this.remoteAddress = remoteAddress;
      this.sessionId = sessionId;
      this.hostName = hostName;
      this.hostPriority = hostPriority;
      this.userName = userName;
      this.userRole = userRole;
      this.accessLevel = accessLevel;
      this.accessToken = accessToken;
      this.callRef = callRef;
      this.retryCount = retryCount;
      this.startPort = startPort;
      this.endPort = endPort;
      this.bufferSize = bufferSize;
      this.jitterMs = jitterMs;
      this.echoMode = echoMode;
      this.gainMode = gainMode;
      this.noiseMode = noiseMode;
      this.dtmfMode = dtmfMode;
      this.vadMode = vadMode;
      this.displayName = displayName;
      this.qosClass = qosClass;
      this.priorityLevel = priorityLevel;
      this.channelCount = channelCount;
      this.sampleWidth = sampleWidth;
      this.packetSize = packetSize;
      this.framesPerPacket = framesPerPacket;
      this.silenceMode = silenceMode;
      this.rtcpMode = rtcpMode;
      this.srtpMode = srtpMode;
      this.transportLabel = transportLabel;
      this.maxBitrate = maxBitrate;
      this.minBitrate = minBitrate;
   }

}
