/*
 * Sends onRingerCompleted as a message with id 1 and the request as its only parameter, which
 * matches the single case that IMediaRingerRequestListener$Dispatcher handles; nothing is read
 * back.
 */
package cip.mmgr;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaRingerRequestListener$Proxy extends MessageHandler
        implements IMediaRingerRequestListener {

    public IMediaRingerRequestListener$Proxy(MessageSink sink) {
        super(sink);
    }

    @Override
    public void onRingerCompleted(MediaRingerRequest request) {
        getSink().sinkMessage(new MessageWithParams(FAMILY, this, ID_RINGER_COMPLETED,
                request));
    }

    private static final short ID_RINGER_COMPLETED = 1;
}
