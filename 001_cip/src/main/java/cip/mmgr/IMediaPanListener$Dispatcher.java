/*
 * Delivers pan-family messages to an IMediaPanListener. Only id 1 is acted on: it calls onPan with
 * the first parameter cast to AppDisplayState, and any other id or family is ignored without
 * error. Unlike the media manager dispatchers, it takes no lock.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaPanListener$Dispatcher implements MessageSink {
    public IMediaPanListener$Dispatcher(IMediaPanListener listener) {
        m_listener = listener;
    }

    @Override
    public void sinkMessage(Message message) {
        sinkMessage(m_listener, message);
    }

    public static void sinkMessage(IMediaPanListener listener, Message message) {
        MessageWithParams msg;
        if (message.getFamily().getId() != IMediaPanListener.FAMILY.getId()) {
            return;
        }
        msg = (MessageWithParams) message;
        switch (message.getID()) {
            case 1: // '\001'
                listener.onPan(
                        (AppDisplayState) msg.getParam1());
                break;
            default:
                break;
        }
    }

    private IMediaPanListener m_listener;
}
