/*
 * Turns reservation messages into calls on a ReservationListener: sinkMessage forwards each
 * message to the target given at construction, and the static dispatchMessage does the same for
 * any target.
 */
package cip.sys;

public final class MessageRouter
    implements MessageSink
{
  private final ReservationListener target;

  public MessageRouter(ReservationListener target)
  { this.target = target;
  }

  @Override
  public void sinkMessage(Message msg)
  { dispatchMessage(this.target, msg);
  }

  public static void dispatchMessage(ReservationListener target, Message msg)
  { if(msg.getFamily().getId() == ReservationListener.DEFAULT_FAMILY.getId())
    { final MessageWithParams m = (MessageWithParams)msg;
      // Each cast throws ClassCastException if the parameter has another type; ID 4 also needs a
      // Boolean third parameter.
      final Reservation r = (Reservation)m.getParam1();
      final ResourceQueue q = (ResourceQueue)m.getParam2();
      switch(msg.getID())
      { case 1:      // "queued"
          target.onQueued(r, q);
          break;
        case 2:      // "released"
          target.onReleased(r, q);
          break;
        case 3:      // "granted"
          target.onGranted(r, q);
          break;
        case 4:      // "requestChanged"
          target.onRequestChanged(r, q, ((Boolean)m.getParam3()).booleanValue());
          break;
      }
    }
  }
}
