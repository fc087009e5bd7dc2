package device.http;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * This class serves as a message distributor for the Http adapter and all clients.
 * This is an implementation for a message distributor pattern.
 */

final public class HttpMessageDispatcher implements MessageSink
{

    /**
     * Constructor takes the listener interface.
     */
    public HttpMessageDispatcher(HttpListener os) {
        listener = os;
    }

    /**
     * Implementation of sinkMessage dispatches the message to dispatchMessage().
     * This is an implementation for a message distributor pattern.
     */
    public void sinkMessage(Message msg) {
        dispatchMessage(listener, msg);
    }

    /**
     * This method takes a serialized CIP message and distributes the actual message
     * to the listener interface; in other words, it generates natural events.
     * This is an implementation for a message distributor pattern.
     */
    public static void dispatchMessage(HttpListener client, Message msg) {

        // Messages from any other family are ignored, so this dispatcher can share a sink with
        // other message families.
        if (msg.getFamily().getId() == HttpListener.FACTORY.getId()) {
            MessageWithParams message = (MessageWithParams) msg;
            // These IDs must match the ones HttpResponseEventSender uses: 0 error, 1 success, 2
            // cancelled, 3 auth required. An unknown ID is dropped without notice.
            switch (msg.getID()) {

                case 0:
                    // Parameter 1 must be an Integer for ID 0, or this cast throws
                    // ClassCastException.
                    client.onError(((Integer) message.getParam1()).intValue());
                    break;

                case 1:
                    client.onSuccess((HttpClientResponse) message.getParam1());
                    break;

                case 2:
                    client.onCancelled();
                    break;

                case 3:
                    client.onAuthRequired((HttpClientResponse) message.getParam1());
                    break;
            }
        }
    }

    /**
     * The Http listener, which must take the Http messages and translate
     * them into natural events.
     * This is an implementation for a message distributor pattern.
     */
    private final HttpListener listener;

}
