/*
 * Routes HttpStartListener-family messages to a listener: ID 0 calls onStart, and every other ID
 * or family is ignored without logging.
 */
package device.http;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Dispatches messages of the HttpStartListener family to a listener.
 */
public final class ServletControlSink implements MessageSink {

    private final HttpStartListener target;

    public ServletControlSink(HttpStartListener target) {
        this.target = target;
    }

    @Override
    public void sinkMessage(Message msg) {
        dispatchMessage(target, msg);
    }

    /**
     * Static so a caller can dispatch to any listener without building a sink; sinkMessage uses it
     * with the stored target.
     */
    public static void dispatchMessage(HttpStartListener listener, Message msg) {
        if (msg.getFamily().getId() == HttpStartListener.factory.getId()) {
            MessageWithParams m = (MessageWithParams) msg;
            switch (m.getID()) {
                case 0:
                    listener.onStart();
                    break;
                default:
                    break;
            }
        }
    }    
    
}
