package callagent;

import cip.app.Feature;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Dispatches messages of the CallAgentEventListener family to the given
 * listener.
 */
public final class CallEventSink implements MessageSink
{
    private final CallAgentEventListener handler;

    /**
     * Creates a new call event sink.
     */
    public CallEventSink(CallAgentEventListener _handler)
    {
        this.handler = _handler;
    }

    /**
     * Dispatches the message to the internal event handler.
     */
    @Override
    public void sinkMessage(Message _msg)
    {
        dispatch(this.handler, _msg);
    }

    private static void dispatch(CallAgentEventListener _listener, Message _msg)
    {
        // Messages are matched by family id. Messages of other families are ignored.
        if (_msg.getFamily().getId() == CallAgentEventListener.FACTORY.getId()
            )
        {

            // Assumes every message of this family is a MessageWithParams. Any other type would
            // throw ClassCastException.
            MessageWithParams tempMsg = (MessageWithParams) _msg;

            switch (_msg.getID())
            {
              case 1:

                _listener.handleStart((CallEventSender2) tempMsg.getParam1());
                break;

              case 2:

                _listener.handleStop((CallEventSender2) tempMsg.getParam1());
                break;

              case 3:


                // Param 2 must be a non-null Integer. Anything else throws when it is unboxed.
                _listener.onItemSelected((Feature) tempMsg.getParam1(), ((Integer) tempMsg.getParam2()).intValue());
                break;

              default:
                // other ids are ignored

                break;
            }

        } // else, messages of other families are ignored
    }
}
