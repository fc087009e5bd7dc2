/*
 * Sends onZoom as a message with id 1 and one parameter, the only id that
 * IMediaZoomListener$Dispatcher handles; nothing is read back.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaZoomListener$Proxy extends MessageHandler implements IMediaZoomListener {

    public IMediaZoomListener$Proxy(MessageSink sink) {
        super(sink);
    }

    @Override
    public void onZoom(AppDisplayState state) {
        getSink().sinkMessage(new MessageWithParams(FAMILY, this, ID_ZOOM, state));
    }

    private static final short ID_ZOOM = 1;
}
