package device.http;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * This factory will generate a sink that listens for messages relevant to
 *            HttpStartEventSender, which is used to transform CIP messages into
 *            HttpStartListener events (natural Java events are not supported, but
 *            an event pattern is employed).
 */
final class HttpStartEventSenderFactory extends MessageFamily {
  /**
   * This method will return a unique identifier for this message factory
   *            object and all its generated message objects
   *
   * @return unique ID of this message family
   */
  public short getId() {
    // Family ID 1026, which must stay different from 1024 used by HttpEventSenderFactory.
    return 1026;
  }

  /**
   * This will create a message handler
   *
   * @return a MessageHandler that can receive and process a message
   */
  public MessageHandler createSink(MessageSink sink) {
    // Every sink created here sends only start events.
    return new HttpStartEventSender(sink);
  }
}
