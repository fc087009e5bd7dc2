package cip.app;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Receives events and dispatches events to the <code>IntegerTarget</code>
 */
public final class IntegerMessageSink implements MessageSink {
  private final IntegerTarget target;

  /**
   * Constructor
   * @param target the recipient of events - must not be null
   */
  public IntegerMessageSink(IntegerTarget target) {
    this.target = target;
  }

  /**
   * Handle event
   */
  @Override
  public void sinkMessage(Message msg) {
    IntegerMessageSink.handleMessage(target, msg);
  }

  /**
   * Dispatch events
   */
  private static void handleMessage(IntegerTarget target, Message msg) {
    // Only messages of the IntegerTarget family are handled; param1 must be an Integer.
    if (msg.getFamily().getId() == IntegerTarget.family.getId()) {
      MessageWithParams p = (MessageWithParams) msg;
      target.accept(((Integer) p.getParam1()).intValue());
    }
  }
}
