/*
 * Turns each ApplicationEvents call into a message passed to the sink given at construction,
 * instead of calling a listener directly. Each method wraps its listener or provider as the single
 * parameter of a MessageWithParams with its own id. The ids are: add app 0, remove app 1, add
 * feature 2, remove feature 3. The receiving side must decode these ids the same way.
 */
package cip.app;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class AppFrameProxy extends MessageHandler implements ApplicationEvents {
   public AppFrameProxy(MessageSink sink) {
      super(sink);
   }

   @Override
   public void addApp(ItemListener2 listener) {
      this.getSink().sinkMessage(new MessageWithParams(factory, this, (short)0, listener));
   }

   @Override
   public void removeApp(ItemListener2 listener) {
      this.getSink().sinkMessage(new MessageWithParams(factory, this, (short)1, listener));
   }

   @Override
   public void addFeature(TextListener provider) {
      this.getSink().sinkMessage(new MessageWithParams(factory, this, (short)2, provider));
   }

   @Override
   public void removeFeature(TextListener provider) {
      this.getSink().sinkMessage(new MessageWithParams(factory, this, (short)3, provider));
   }
}
