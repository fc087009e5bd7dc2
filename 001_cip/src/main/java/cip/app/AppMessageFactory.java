/*
 * Message family with id 3081; its sink handler is an ApplicationMessenger that wraps the given
 * sink.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class AppMessageFactory extends MessageFamily {
   @Override
   public short getId() {
      return 3081;
   }

   @Override
   public MessageHandler createSink(MessageSink sink) {
      return new ApplicationMessenger(sink);
   }
}
