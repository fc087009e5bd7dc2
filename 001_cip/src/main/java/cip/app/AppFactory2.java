/*
 * Message family whose createSink wraps each given receiver in a new CommandSender.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class AppFactory2 extends MessageFamily {
 @Override
 public short getId() {
  return 3083;
 }
 @Override
 public MessageHandler createSink(MessageSink receiver) {
  return new CommandSender(receiver);
 }
}
