/*
 * Declares the DTMF operations offered over messaging; FAMILY reports id 2561 and wraps a
 * MessageSink in IMediaManagerUserInput$Proxy so that calls travel as messages.
 */
package cip.mmgr;

import cip.app.KeypadKey;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaManagerUserInput extends Service {
    MessageFamily FAMILY = new MessageFamily() {
        @Override
        public short getId() {
            // Same value as IMediaManagerStreaming.ID_FAMILY.
            return 2561;
        }
        @Override
        public MessageHandler createSink(MessageSink sink) {
            return new IMediaManagerUserInput$Proxy(sink);
        }

    };

    int dtmfOn(KeypadKey key, ToneDirection direction)
            throws MediaManagerException;

    int dtmfOff() throws MediaManagerException;

    int dtmfBurst(KeypadKey key, ToneDirection direction, int i)
            throws MediaManagerException;
}
