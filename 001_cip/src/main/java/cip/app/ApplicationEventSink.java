/*
 * Adapts platform messages into ApplicationEvents calls. sinkMessage passes each message to a
 * static dispatcher, which acts only on messages of the ApplicationEvents.factory family and
 * passes their first parameter to the target.
 */
package cip.app;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Receives events and distributes ApplicationManager relevant events to the <code>ApplicationEvents</code>
 */
public final class ApplicationEventSink implements MessageSink {
  private final ApplicationEvents target;

  /**
   * Constructor
   * @param target the recipient events
   */
  public ApplicationEventSink(ApplicationEvents target) {
    this.target = target;
  }

  /**
   * Handle event
   */
  @Override
  public void sinkMessage(Message msg) {
    ApplicationEventSink.handleMessage(target, msg);
  }

  /**
   * Dispatch ApplicationManager relevant events
   */
  private static void handleMessage(ApplicationEvents target,
				    Message msg) {
    if (msg.getFamily().getId() == ApplicationEvents.factory.getId()) {
      // A message of this family is taken to carry parameters, so a plain Message of the same
      // family would fail this cast.
      MessageWithParams p = (MessageWithParams) msg;

      // Ids 0 and 1 add or remove an ItemListener2 application, and 2 and 3 add or remove a
      // TextListener feature. Any other id is dropped without notice.
      switch (p.getID()) {
      case 0:
	target.addApp((ItemListener2) p.getParam1());
	break;
      case 1:
	target.removeApp((ItemListener2) p.getParam1());
	break;
      case 2:
	target.addFeature((TextListener) p.getParam1());
	break;
      case 3:
	target.removeFeature((TextListener) p.getParam1());
	break;
      }
    }
  }
}
