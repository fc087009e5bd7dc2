/*
 * Delivers zoom-family messages to an IMediaZoomListener. Id 1 calls onZoom with the first
 * parameter cast to AppDisplayState, while other ids and families return without effect. No lock
 * is taken, and a first parameter of another type throws ClassCastException out of sinkMessage.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IMediaZoomListener$Dispatcher implements MessageSink {
    public IMediaZoomListener$Dispatcher(IMediaZoomListener listener) {
        m_listener = listener;
    }

    @Override
    public void sinkMessage(Message message) {
        sinkMessage(m_listener, message);
    }

    public static void sinkMessage(IMediaZoomListener listener, Message message) {
        MessageWithParams msg;
        if (message.getFamily().getId() != IMediaZoomListener.FAMILY.getId())
            return;
        msg = (MessageWithParams) message;
        switch (message.getID()) {
            case 1: // '\001'
                listener.onZoom((AppDisplayState) msg.getParam1());
                break;

            default:
                return;
        }
    }

    private IMediaZoomListener m_listener;
}
