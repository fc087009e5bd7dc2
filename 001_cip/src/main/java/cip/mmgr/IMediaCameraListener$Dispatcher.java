/*
 * Replays camera messages as cameraChanged calls on a local listener, the receiving end of the
 * camera Proxy. The instance sinkMessage forwards to the static one, which filters on the family
 * id and then the message id.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaCameraListener$Dispatcher implements MessageSink {
  private IMediaCameraListener listener;

  public IMediaCameraListener$Dispatcher(IMediaCameraListener listener) {
    this.listener = listener;
  }

  public void sinkMessage(Message message) {
      sinkMessage(listener, message);
  }

  public static void sinkMessage(IMediaCameraListener listener, Message message) {
      // A message of another family, or one with an id other than 1, is dropped with no effect.
      if(message.getFamily().getId() == IMediaCameraListener.FAMILY.getId()) {
          MessageWithParams messageWithParams = (MessageWithParams) message;
          switch(message.getID()) {
          case 1:
              listener.cameraChanged((AppDisplayState) messageWithParams.getParam1());
              break;
          }
      }
  }
}
