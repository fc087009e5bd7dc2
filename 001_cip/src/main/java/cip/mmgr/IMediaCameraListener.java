/*
 * Declares the camera callback and its family, with id 0x0a08, whose createSink wraps a sink in
 * IMediaCameraListener$Proxy.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaCameraListener extends Service {
  void cameraChanged(AppDisplayState state);

  MessageFamily FAMILY = new MessageFamily() {
    public MessageHandler createSink(MessageSink sink) {
      return new IMediaCameraListener$Proxy(sink);
    }

    public short getId() {
      return (short) 0x0a08;
    }
  };
}
