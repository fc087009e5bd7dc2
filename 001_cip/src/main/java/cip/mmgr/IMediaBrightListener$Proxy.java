/*
 * Turns brightnessChanged into a message with id 1 and the display state as its first parameter,
 * handed to the sink given at construction.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaBrightListener$Proxy extends MessageHandler
    implements IMediaBrightListener {

  private static final short ID_BRIGHT = 0x0001;

  public IMediaBrightListener$Proxy(MessageSink sink) {
    super(sink);
  }

  public void brightnessChanged(AppDisplayState brightness) {
    getSink().sinkMessage(new MessageWithParams(FAMILY, this,
        ID_BRIGHT, brightness));
  }

}
