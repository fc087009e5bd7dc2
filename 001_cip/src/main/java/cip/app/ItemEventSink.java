package cip.app;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Routes incoming events to the <code>ItemIndexListener</code>.
 */
public final class ItemEventSink implements MessageSink {
  private final ItemIndexListener target;

  /**
   * Constructor
   * @param target the <code>ItemIndexListener</code>
   */
  public ItemEventSink(ItemIndexListener target) {
    this.target = target;
  }

  /**
   * Handle event
   */
  @Override
  public void sinkMessage(Message msg) {
    ItemEventSink.handleMessage(target, msg);
  }

  /**
   * Dispatch events
   */
  private static void handleMessage(ItemIndexListener target,
				    Message msg) {
    // Only ItemIndexListener.FACTORY3 messages pass; param1 is the Feature and param2 an Integer
    // id.
    if (msg.getFamily().getId() == ItemIndexListener.FACTORY3.getId()) {
      MessageWithParams p = (MessageWithParams) msg;

      target.onItemSelected((Feature) p.getParam1(),
			    ((Integer) p.getParam2()).intValue());
    }
  }
}
