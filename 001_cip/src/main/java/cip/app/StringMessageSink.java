package cip.app;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Receives events and dispatches events to the <code>AppFeature</code>
 */
public final class StringMessageSink implements MessageSink {
  private final AppFeature target;

  /**
   * Constructor
   * @param target the <code>AppFeature</code> to receive feature information
   */
  public StringMessageSink(AppFeature target) {
    this.target = target;
  }

  /**
   * Handle event
   */
  @Override
  public void sinkMessage(Message msg) {
    StringMessageSink.handleMessage(target, msg);
  }

  /**
   * Dispatch events
   */
  private static void handleMessage(AppFeature target, Message msg) {
    // Only AppFeature.featureType messages are handled; param1 is cast to String and passed on,
    // null included.
    if (msg.getFamily().getId() == AppFeature.featureType.getId()) {
      MessageWithParams p = (MessageWithParams) msg;
      target.setFeatureName((String) p.getParam1());
    }
  }
}
