/*
 * Unpacks brightness messages back into calls on a local IMediaBrightListener, undoing what the
 * Proxy builds. The instance sinkMessage forwards to the static one, which checks the family id
 * first and then the message id.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaBrightListener$Dispatcher implements MessageSink {

  private IMediaBrightListener listener;

  public IMediaBrightListener$Dispatcher(IMediaBrightListener listener) {
    this.listener = listener;
  }

  public void sinkMessage(Message message) {
    sinkMessage(listener, message);
  }
  public static void sinkMessage(IMediaBrightListener listener,
      Message message) {
    // A message of another family, or one with an id other than 1, is dropped without any call.
    if (message.getFamily().getId() == IMediaBrightListener.FAMILY.getId()) {
      MessageWithParams messageWithParams = (MessageWithParams) message;
      switch (message.getID()) {
        case 0x0001: {
          listener.brightnessChanged(
              (AppDisplayState) messageWithParams.getParam1());
          break;
        }
      }
    }
  }

}
