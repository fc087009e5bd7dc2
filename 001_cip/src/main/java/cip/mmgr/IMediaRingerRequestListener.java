/*
 * Callback for a finished ringer request that can travel as messages: FAMILY reports id 2563 and
 * wraps a MessageSink in IMediaRingerRequestListener$Proxy, which
 * IMediaRingerRequestListener$Dispatcher unpacks.
 */
package cip.mmgr;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaRingerRequestListener extends Service {
    public void onRingerCompleted(MediaRingerRequest request);

    MessageFamily FAMILY = new MessageFamily() {
        @Override
        public short getId() {
            return 2563;
        }

        @Override
        public MessageHandler createSink(MessageSink sink) {
            return new IMediaRingerRequestListener$Proxy(sink);
        }
    };
}
