package callagent;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
   Dispatches messages of the TimerControl family to the given TimerControl:
   id 1 sets the timer state, id 2 sets the timer value.
*/

public final class ChannelEventSink implements MessageSink
{
    private final TimerControl handler;

    /**
       Creates a new channel event sink.
    */

    public ChannelEventSink(TimerControl _handler)
    {
        handler = _handler;
    }

    /**
       Dispatches a message to the TimerControl.

       @param _msg the message to dispatch
    */

    @Override
    public void sinkMessage(Message _msg)
    {
        dispatch(handler, _msg);
    }


    private static void dispatch(TimerControl _control, Message _msg)
    {
        // Messages are matched by family id. Any other family is ignored.
        if (_msg.getFamily().getId() == TimerControl.FAMILY.getId())
        {
            MessageWithParams tempMsg = (MessageWithParams) _msg;

            // There is no default branch, so ids other than 1 and 2 are ignored.
            switch(_msg.getID())
            {
            case 1:
                // Param 1 must be an Integer, or the cast throws ClassCastException.
                _control.setTimerState((Integer) tempMsg.getParam1());
                break;
            case 2:
                _control.setTimerValue((Integer) tempMsg.getParam1());
                break;
            }
        }
    }
}
