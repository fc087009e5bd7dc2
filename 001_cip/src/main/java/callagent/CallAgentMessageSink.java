/*
 * Turns messages of the CallAgentSessionListener family into direct calls on the wrapped listener.
 * The message ID picks the listener method and the parameters are cast to its argument types.
 * Messages of other families, and IDs without a case such as 0 or 10, are dropped silently.
 */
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

        // Families are matched by their numeric id rather than by instance identity.
        if (msg.getFamily().getId() == CallAgentSessionListener.family.getId())
        {
            // Every message of this family must be a MessageWithParams, or this cast throws
            // ClassCastException.
            MessageWithParams message = (MessageWithParams) msg;

            switch (msg.getID())
            {
                case 1:
                    listener.addExternalAppListener((CallAgentRequest) message.getParam1());
                    break;

                case 2:
                    listener.removeExternalAppListener((CallAgentRequest) message.getParam1());
                    break;

                case 3:
                    listener.dialNumber((String) message.getParam1());
                    break;

                case 4:
                    listener.dialWithMode((String) message.getParam1(), (CallMode) message.getParam2());
                    break;

                case 5:
                    listener.dialAppCall((String) message.getParam1(), (String) message.getParam2());
                    break;

                case 6:
                    listener.applyCallAction((String) message.getParam1(), (String) message.getParam2(),
                                (CallMode) message.getParam3());
                    break;

                case 7:
                    // The Integer parameter is unboxed, so a null param1 throws
                    // NullPointerException.
                    listener.dialOnCall(((Integer) message.getParam1()).intValue(), (String)message.getParam2());
                    break;

                case 8:
                    listener.startExternalAppCall((String) message.getParam1(), (String) message.getParam2(), ((Integer) message.getParam3()).intValue());
                    break;

                case 9:
                    listener.sendExternalAppDigits((String) message.getParam1(), (String) message.getParam2(), ((Integer) message.getParam3()).intValue());
                    break;

            }
        }
    }
}
