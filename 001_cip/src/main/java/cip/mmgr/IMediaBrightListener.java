/*
 * Declares the brightness callback and its family, whose id is 0x0a09 and whose createSink wraps a
 * sink in the Proxy, so callers can invoke the interface directly.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaBrightListener extends Service {

  void brightnessChanged(AppDisplayState brightness);

  MessageFamily FAMILY = new MessageFamily() {

    public MessageHandler createSink(MessageSink sink) {
      return new IMediaBrightListener$Proxy(sink);
    }

    public short getId() {
      return (short) 0x0a09;
    }

  };

}
