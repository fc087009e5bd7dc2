package callagent;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * A message sink that dispatches received messages to CallAgentSessionListener
 *
 */
public final class CallAgentMessageSink implements MessageSink
{
    private final CallAgentSessionListener listener;

    public CallAgentMessageSink(CallAgentSessionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void sinkMessage(Message msg)
    {
        dispatch(listener, msg);
    }

    private static void dispatch(CallAgentSessionListener listener, Message msg)
    {

        // Messages from other families are dropped without notice, as are ids outside 1 to 9.
        if (msg.getFamily().getId() == CallAgentSessionListener.FAMILY.getId())
        {
            // The cast assumes every message of this family carries parameters; any other Message
            // type throws ClassCastException.
            MessageWithParams message = (MessageWithParams) msg;

            // Each id fixes the number and types of parameters; a mismatched payload throws
            // ClassCastException here.
            switch (msg.getID())
            {
                case 1:
                    listener.notifyAccepted((CallAgentRequest) message.getParam1());
                    break;

                case 2:
                    listener.notifyRejected((CallAgentRequest) message.getParam1());
                    break;

                case 3:
                    listener.notifyMessage((String) message.getParam1());
                    break;

                case 4:
                    listener.notifyDevice((String) message.getParam1(), (CallMode) message.getParam2());
                    break;

                case 5:
                    listener.notifyPair((String) message.getParam1(), (String) message.getParam2());
                    break;

                case 6:
                    listener.notifyFull((String) message.getParam1(), (String) message.getParam2(),
                                (CallMode) message.getParam3());
                    break;

                case 7:
                    // Auto-unboxing throws NullPointerException if param1 is null.
                    listener.notifyIndexed(((Integer) message.getParam1()).intValue(), (String)message.getParam2());
                    break;

                case 8:
                    // Param3 must be a non-null Integer, otherwise unboxing throws.
                    listener.notifyCallStarted((String) message.getParam1(), (String) message.getParam2(), ((Integer) message.getParam3()).intValue());
                    break;

                case 9:
                    listener.notifyCallEnded((String) message.getParam1(), (String) message.getParam2(), ((Integer) message.getParam3()).intValue());
                    break;

            }
        }
    }
}
