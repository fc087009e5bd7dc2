/*
 * Sends cameraChanged as a message with id 1 and the state as its first parameter to the sink
 * given at construction.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaCameraListener$Proxy extends MessageHandler implements IMediaCameraListener {
  private static final short ID_CAMERA = 1;

  public IMediaCameraListener$Proxy(MessageSink sink) {
      super(sink);
  }

  public void cameraChanged(AppDisplayState state) {
      getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short)ID_CAMERA, state));
  }
}
