/*
 * Callback contract for tone, ringer and media stream control, with direction and stream type
 * constants and a family whose id is 0x0a00. Its createSink wraps a sink in the Proxy.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaManagerListener extends Service {

  /**
   * Stream direction.
   */
  int INGRESS_STREAM = 1;
  int EGRESS_STREAM = 2;

  /**
   * Stream Type.
   */
  int UNICAST_STREAM = 1;
  int MULTICAST_STREAM = 2;

  void startTone(int device, int tone, int volume);

  void stopTone(int device, int tone);

  void startRinger(int ringer, int volume, int duration);

  void stopRinger();

  /**
   * The Proxy sends the last five of these twelve values as MediaManagerMessage fields.
   */
  void startStream(CallAgentId callId, int direction, int streamType,
      String localAddress, String remoteAddress, short localPort,
      short remotePort, int codecType, int packetTime, int dscpValue,
      int bandwidth, int mediaResource);

  void stopStream(CallAgentId callId);

  MessageFamily FAMILY = new MessageFamily() {
    public short getId() {
      return 0x0a00;
    }

    public MessageHandler createSink(MessageSink sink) {
      return new IMediaManagerListener$Proxy(sink);
    }
  };

}
