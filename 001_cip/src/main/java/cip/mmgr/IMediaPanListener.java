/*
 * Callback for pan events that can travel as messages: FAMILY reports id 2571 and wraps a
 * MessageSink in IMediaPanListener$Proxy, which IMediaPanListener$Dispatcher unpacks.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaPanListener extends Service {
    public void onPan(AppDisplayState state);

    MessageFamily FAMILY = new MessageFamily() {
        @Override
        public short getId() {
            return 2571;
        }

        @Override
        public MessageHandler createSink(MessageSink sink) {
            return new IMediaPanListener$Proxy(sink);
        }
    };
}
