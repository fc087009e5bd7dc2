package device.http;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * This factory will generate a sink that listens for messages relevant to HttpEventSender,
 * which is used to transform CIP messages into HttpEventListener events
 * (natural Java events are not supported, but an event pattern is employed).
 */
final class HttpEventSenderFactory extends MessageFamily
{
    /**
     * This method will return a unique identifier for this message factory
     * object and all its generated message objects
     *
     * @return unique ID of this message family
     */
    public short getId() {
        // Family ID 1024; it must differ from every other family, for example 1026 used by the
        // start factory, or messages would be sent to the wrong handler.
        return 1024;
    }

    /**
     * This will create a message handler
     *
     * @return a MessageHandler that can receive and process a message
     */
    public MessageHandler createSink(MessageSink sink) {
        return new HttpEventSender(sink);
    }
}
