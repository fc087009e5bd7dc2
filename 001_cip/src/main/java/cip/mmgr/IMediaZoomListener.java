/*
 * Callback for zoom events that can travel as messages: FAMILY reports id 2570 and wraps a
 * MessageSink in IMediaZoomListener$Proxy, which IMediaZoomListener$Dispatcher unpacks.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaZoomListener extends Service {
    public void onZoom(AppDisplayState state);

    MessageFamily FAMILY = new MessageFamily() {
        @Override
        public short getId() {
            return 2570;
        }
        @Override
        public MessageHandler createSink(MessageSink sink) {
            return new IMediaZoomListener$Proxy(sink);
        }
    };
}
