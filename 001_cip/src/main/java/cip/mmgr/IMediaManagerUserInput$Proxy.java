/*
 * Turns IMediaManagerUserInput calls into messages on a MessageSink and hands back the result that
 * the receiving side stored. Each method builds one message with its id and boxed arguments,
 * passes it to getSink().sinkMessage, then returns msg.getResult(). That call rethrows any
 * MediaManagerException the dispatcher set.
 */
package cip.mmgr;

import cip.app.KeypadKey;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

public final class IMediaManagerUserInput$Proxy
        extends MessageHandler
        implements IMediaManagerUserInput {
    public IMediaManagerUserInput$Proxy(MessageSink sink) {
        super(sink);
    }

    @Override
    public int dtmfOn(KeypadKey key, ToneDirection direction)
            throws MediaManagerException {
        IMediaManagerUserInput$MediaInterfaceUserInputMessage msg =
                new IMediaManagerUserInput$MediaInterfaceUserInputMessage(this, ID_DTMF_ON, key, direction);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    @Override
    public int dtmfOff()
            throws MediaManagerException {
        IMediaManagerUserInput$MediaInterfaceUserInputMessage msg =
                new IMediaManagerUserInput$MediaInterfaceUserInputMessage(this, ID_DTMF_OFF);
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    @Override
    public int dtmfBurst(KeypadKey key, ToneDirection direction, int i)
            throws MediaManagerException {
        // The int is boxed so the dispatcher can cast it back: dtmfBurst(key, direction, 3) sends
        // id 7 with an Integer 3 as its third parameter.
        IMediaManagerUserInput$MediaInterfaceUserInputMessage msg =
                new IMediaManagerUserInput$MediaInterfaceUserInputMessage(this, ID_DTMF_BURST, key, direction,
                        new Integer(i));
        getSink().sinkMessage(msg);
        return msg.getResult();
    }

    /**
     * These must match the case labels in IMediaManagerUserInput$Dispatcher.
     */
    private static final short ID_DTMF_ON = 5;
    private static final short ID_DTMF_OFF = 6;
    private static final short ID_DTMF_BURST = 7;
}
