/*
 * Reads one int and, when executed, passes it together with the message id to the stream handle's
 * tokenRequestNak.
 */
package cip.sccp;

import java.io.IOException;

final class IntValueMessage extends CcMessage
{
    private int value;

    @Override
    void decode(MessageReader reader) throws IOException
    {
        value= reader.readInt();
    }
    @Override
    void execute()
    {
        getStreamHandle().tokenRequestNak(getMessageId(), value);
    }
}
