/*
 * Turns messages into CallEventListener calls. sinkMessage drops any message whose family id
 * differs from CallEventListener.family and casts the rest to MessageWithParams. It then picks the
 * listener method by message ID, taking parameter 1 as the CallIdentifier and unpacking parameter
 * 2 as each method needs. IDs outside 1 to 8 are dropped silently.
 */
package callagent;

import cip.app.Feature;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * CallAgentMessageDispatcher receives messages and dispatches the
 * CallEventListener-related ones to the specified CallEventListener.
 */
public final class CallAgentMessageDispatcher implements MessageSink {
    /**
     * The single listener that receives every accepted message.
     */
    private final CallEventListener listener;

    public CallAgentMessageDispatcher(CallEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void sinkMessage(Message message) {
        dispatch(listener, message);
    }

    private static void dispatch(CallEventListener handler,
                                 Message message) {
        // Ignore messages of any other family.
        if (message.getFamily().getId() != CallEventListener.family.getId()) {
            return;
        }

        // Messages of this family carry their arguments as parameters;
        // the ID determines which method to invoke.
        MessageWithParams params = (MessageWithParams)message;
        switch (message.getID()) {
        case 1:
            handler.onIncomingCall(
                (CallIdentifier)params.getParam1(),
                (String)params.getParam2());
            break;
        case 2:
            handler.onFeatures(
                (CallIdentifier)params.getParam1(),
                (Feature[])params.getParam2());
            break;
        case 3:
            handler.onCallStarted(
                (CallIdentifier)params.getParam1());
            break;
        case 4:
            handler.onCallUpdated(
                (CallIdentifier)params.getParam1());
            break;
        case 5:
            handler.onCallEnded(
                (CallIdentifier)params.getParam1());
            break;
        case 6:
            handler.onDigit(
                (CallIdentifier)params.getParam1(),
                ((String)params.getParam2()).charAt(0));
            break;
        case 7:
            handler.onFeatureChanged(
                (CallIdentifier)params.getParam1(),
                (Feature)params.getParam2());
            break;
        case 8:
            handler.onIndicatorChanged(
                (CallIdentifier)params.getParam1(),
                ((Boolean)params.getParam2()).booleanValue());
            break;
        }
    }
}
