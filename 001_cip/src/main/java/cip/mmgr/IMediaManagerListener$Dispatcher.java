/*
 * Replays listener messages from the Proxy as tone, ringer and stream calls on a local
 * IMediaManagerListener. The public sinkMessage forwards to a private static method that filters
 * on the family id and then switches on the message id. Unknown ids fall through with no effect.
 * Unlike the manager dispatcher, it takes no lock and sets no result.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaManagerListener$Dispatcher implements MessageSink {

  private final IMediaManagerListener listener;

  public IMediaManagerListener$Dispatcher(IMediaManagerListener listener) {
    this.listener = listener;
  }

  public void sinkMessage(Message message) {
    sinkMessage(listener, message);
  }

  private static void sinkMessage(IMediaManagerListener listener, Message message) {
    if (message.getFamily().getId() == IMediaManagerListener.FAMILY.getId()) {
      MessageWithParams messageWithParams = (MessageWithParams) message;

      switch (message.getID()) {

        case 0x0001: {
          // The params are boxed Integers in the order device, tone, volume, the same order the
          // Proxy uses.
          listener.startTone(((
              Integer) messageWithParams.getParam1()).intValue(),
              ((Integer) messageWithParams.getParam2()).intValue(),
              ((Integer) messageWithParams.getParam3()).intValue());
          break;
        }

        case 0x0002: {
          // The Integers are passed without intValue and unboxed automatically into the int
          // parameters, so a null parameter throws NullPointerException.
          listener.stopTone(((Integer) messageWithParams.getParam1()),
              (Integer) messageWithParams.getParam2());
          break;
        }

        case 0x0003: {
          listener.startRinger(((Integer) messageWithParams.getParam1()),
              (Integer) messageWithParams.getParam2(),
              (Integer) messageWithParams.getParam3());
          break;
        }

        case 0x0004: {
          listener.stopRinger();
          break;
        }

        case 0x0005: {
          // Only this id is cast to the larger MediaManagerMessage, whose fields hold the five
          // values beyond the seven ordinary parameters; a plain MessageWithParams with id 5 would
          // throw ClassCastException.
          IMediaManagerListener$MediaManagerMessage mediaManagerMessage =
              (IMediaManagerListener$MediaManagerMessage) message;

          listener.startStream(

              ((CallAgentId) mediaManagerMessage.getParam1()),
              ((Integer) mediaManagerMessage.getParam2()).intValue(),
              ((Integer) mediaManagerMessage.getParam3()).intValue(),
              ((String) mediaManagerMessage.getParam4()),
              ((String) mediaManagerMessage.getParam5()),
              ((Short) mediaManagerMessage.getParam6()).shortValue(),
              ((Short) mediaManagerMessage.getParam7()).shortValue(),
              ((Integer) mediaManagerMessage.codecType).intValue(),
              ((Integer) mediaManagerMessage.packetTime).intValue(),
              ((Integer) mediaManagerMessage.dscpValue).intValue(),
              ((Integer) mediaManagerMessage.bandwidth).intValue(),
              ((Integer) mediaManagerMessage.mediaResource).intValue());
          break;
        }

        case 0x0006: {
          // Param1 must be the CallAgentId that the Proxy put there.
          listener.stopStream(((CallAgentId) messageWithParams.getParam1()));
          break;
        }

      }

    }

  }

}
