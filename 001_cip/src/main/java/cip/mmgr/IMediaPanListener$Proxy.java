/*
 * Turns onPan into a message with id 1 and the state as its one parameter, sent to the sink;
 * nothing is read back from the message.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaPanListener$Proxy extends MessageHandler
        implements IMediaPanListener {
    public IMediaPanListener$Proxy(MessageSink sink) {
        super(sink);
    }

    @Override
    public void onPan(AppDisplayState state) {
        getSink().sinkMessage(
                new MessageWithParams(FAMILY, this, ID_PAN, state));
    }

    private static final short ID_PAN = 1;
}
