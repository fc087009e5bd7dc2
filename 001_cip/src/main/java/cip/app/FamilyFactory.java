package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Message family that creates FeatureSource proxies for sinks.
 */
final class FamilyFactory extends MessageFamily {

  /**
  * Distribution identifier of the message factory.
  * @return id id of the factory
  */
  @Override
  public short getId() {
    // Message family id 3080; the sinks match messages by comparing this id.
    return 3080;
  }

  /**
   * Obtain the proxy object of a sink instance.
   * @param sink target to send messages to when requested
   * @return proxy representing the sink
   */
  @Override
  public MessageHandler createSink(MessageSink sink) {
    return new FeatureSource(sink);
  }
}
