package cip.app;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Receives events and dispatches them to the <code>ItemListener2</code>
 */
public final class EnvironmentEventSink implements MessageSink {
  private final ItemListener2 target;

  /**
   * Constructor
   * @param target the recipient of events - must not be null
   */
  public EnvironmentEventSink(ItemListener2 target) {
    this.target = target;
  }

  /**
   * Handle event
   */
  @Override
  public void sinkMessage(Message msg) {
    EnvironmentEventSink.handleMessage(target, msg);
  }

  /**
   * Dispatch events
   */
  private static void handleMessage(ItemListener2 target,
				    Message msg) {
    if (msg.getFamily().getId() == ItemListener2.family.getId()) {
      MessageWithParams p = (MessageWithParams) msg;

      // Message ids 0 to 5 map to addItem, removeItem, replaceItem, changeItem, moveItem and updateItem; any other id
      // is ignored.
      switch (p.getID()) {
      case 0:
	target.addItem((ApplicationEnvironment) p.getParam1());
	break;
      case 1:
	target.removeItem((ApplicationEnvironment) p.getParam1());
	break;
      case 2:
	target.replaceItem((ApplicationEnvironment) p.getParam1(),
		    (ApplicationEnvironment) p.getParam2());
	break;
      case 3:
	// param2 must be a Boolean and param3 an ApplicationStatus.
	target.changeItem((ApplicationEnvironment) p.getParam1(),
			 ((Boolean) p.getParam2()).booleanValue(),
			 (ApplicationStatus) p.getParam3());
	break;
      case 4:
	target.moveItem((ApplicationEnvironment) p.getParam1(),
		       ((Integer) p.getParam2()).intValue());
	break;
      case 5:
	target.updateItem((ApplicationEnvironment) p.getParam1());
	break;
      }
    }
  }
}
