/*
 * Supplies message family 3078 and, for each sink passed to createSink, a new Messenger bound to
 * that sink.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class EntryFactory extends MessageFamily {

  EntryFactory() {}
  
  @Override
  public short getId() {
    return 3078;
  }
  
  @Override
  public MessageHandler createSink(MessageSink sink) {
    return new Messenger(sink);
  }
}
