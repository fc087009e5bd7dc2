/*
 * Message family with id 1025 whose sinks are HttpResponseEventSender objects built around the
 * given message sink.
 */
package device.http;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class HttpMessageFamily extends MessageFamily {

    @Override
    public MessageHandler createSink(MessageSink msgsink) {
        return new HttpResponseEventSender(msgsink);
    }

    @Override
    public short getId() {
        return 1025;
    }

}
