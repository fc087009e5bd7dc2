/*
 * Delivers ringer-completion messages to an IMediaRingerRequestListener. Only id 1 is handled: it
 * passes the first parameter, cast to MediaRingerRequest, to onRingerCompleted. Other ids and
 * other families return quietly, and no lock is taken.
 */
package cip.mmgr;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaRingerRequestListener$Dispatcher implements MessageSink {
    public IMediaRingerRequestListener$Dispatcher(IMediaRingerRequestListener listener) {
        m_listener = listener;
    }

    @Override
    public void sinkMessage(Message message) {
        sinkMessage(m_listener, message);
    }

    public static void sinkMessage(IMediaRingerRequestListener listener,
                                   Message message) {
        MessageWithParams msg;
        if (message.getFamily().getId() != IMediaRingerRequestListener.FAMILY.getId()) {
            return;
        }
        msg = (MessageWithParams) message;
        switch (message.getID()) {
            case 1: // '\001'
                listener.onRingerCompleted(
                        (MediaRingerRequest) msg.getParam1());
                break;

            default:
                return;
        }
    }

    private final IMediaRingerRequestListener m_listener;
}
