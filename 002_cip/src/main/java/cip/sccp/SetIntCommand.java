/*
 * Reads one int and reports it, with this message's id, to the recorder listener's onStateChange.
 * execute does nothing when no recorder listener is set.
 */
package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: SetIntCommand</p>
 */
final class SetIntCommand extends CcMessage
{
    /** 32 bit int data */
    private int value;
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        value = reader.readInt();
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        CallbackSink listener = getRecorderListener();
        if (listener != null)
            listener.onStateChange (getMessageId(), value);
    }
}
