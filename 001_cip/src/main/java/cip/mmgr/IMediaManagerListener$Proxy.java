/*
 * Implements IMediaManagerListener by turning each call into a message on the sink given at
 * construction, with one id from 0x0001 to 0x0006 per method and the ints boxed as parameters. The
 * Dispatcher unpacks them in the same order, so both sides must change together. startStream alone
 * uses MediaManagerMessage, because its twelve values go beyond the seven ordinary parameters.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaManagerListener$Proxy extends MessageHandler
    implements IMediaManagerListener {

  /**
   * These ids must match the case labels in IMediaManagerListener$Dispatcher, which uses separate
   * literals.
   */
  private static final short ID_START_TONE = 0x0001;
  private static final short ID_STOP_TONE = 0x0002;
  private static final short ID_START_RINGER = 0x0003;
  private static final short ID_STOP_RINGER = 0x0004;
  private static final short ID_START_STREAM = 0x0005;
  private static final short ID_STOP_STREAM = 0x0006;

  public IMediaManagerListener$Proxy(MessageSink sink) {
    super(sink);
  }

  public void startTone(int device, int tone, int volume) {
    getSink().sinkMessage(new MessageWithParams(FAMILY, this,
        ID_START_TONE, new Integer(device), new Integer(tone),
        new Integer(volume)));
  }

  public void stopTone(int device, int tone) {
    getSink().sinkMessage(new MessageWithParams(FAMILY, this,
          ID_STOP_TONE, new Integer(device), new Integer(tone)));
  }

  public void startRinger(int ringer, int volume, int duration) {
    getSink().sinkMessage(new MessageWithParams(FAMILY, this,
          ID_START_RINGER, new Integer(ringer), new Integer(volume),
          new Integer(duration)));
  }

  public void stopRinger() {
    // Carries no parameters; the Dispatcher calls stopRinger from the id alone.
    getSink().sinkMessage(new MessageWithParams(FAMILY, this,
        ID_STOP_RINGER));
  }

  public void startStream(CallAgentId callId, int direction, int streamType,
      String localAddress, String remoteAddress, short localPort,
      short remotePort, int codecType, int packetTime, int dscpValue,
      int bandwidth, int mediaResource) {

    // The addresses go through new String, so a null address throws NullPointerException before
    // any message is sent.
    getSink().sinkMessage(new IMediaManagerListener$MediaManagerMessage(this,
        ID_START_STREAM, callId, new Integer(direction),
        new Integer(streamType), new String(localAddress),
        new String(remoteAddress), new Short(localPort),
        new Short(remotePort), new Integer(codecType),
        new Integer(packetTime), new Integer(dscpValue),
        new Integer(bandwidth), new Integer(mediaResource)));
  }

  public void stopStream(CallAgentId callId) {
    getSink().sinkMessage(new MessageWithParams(FAMILY, this,
        ID_STOP_STREAM, callId));
  }
  
}
