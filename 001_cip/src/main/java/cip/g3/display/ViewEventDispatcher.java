/*
 * Turns messages of the GraphicEvents default-listener family into view callbacks. Message IDs 0
 * to 3 map to press, release, move and cancel, with their Integer and Point parameters unpacked.
 * Other families and other IDs are ignored.
 */
package cip.g3.display;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class ViewEventDispatcher implements MessageSink
{
  private final GraphicEvents view;

  public ViewEventDispatcher(GraphicEvents view) { this.view = view; }

  @Override
  public void sinkMessage(Message msg) { dispatch(view, msg); }

  public static void dispatch(GraphicEvents view, Message msg)
  {
    int family = msg.getFamily().getId();

    // Only this family is cast to MessageWithParams, so messages of other families may be of any
    // Message type.
    if(family == GraphicEvents.DEFAULT_LISTENER.getId())
    {
      MessageWithParams m = (MessageWithParams)msg;

      switch(msg.getID())
      {
      case 0:  // PRESSED
        view.onPress(
          (Integer)(m.getParam1()),
          (Point)(m.getParam2()));
        break;
      case 1:  // RELEASED
        view.onRelease(
          ((Integer)(m.getParam1())).intValue(),
          (Point)(m.getParam2()));
        break;
      case 2:  // MOVED
        view.onMove((Point)(m.getParam1()));
        break;
      case 3:  // CANCELED
        view.onCancel();
        break;
      default:
        break;
      }
    }
  }
}
