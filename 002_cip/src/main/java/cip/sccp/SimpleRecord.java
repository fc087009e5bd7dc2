/*
 * Reads three ints from the message in this order: request instance, set type and button number;
 * execute does nothing with them.
 */
package cip.sccp;

import java.io.IOException;

final class SimpleRecord extends CcMessage
{
    private int requestInstance;
    private int setType;
    private int buttonNumber;

    @Override
    void decode(MessageReader reader) throws IOException
    {
        requestInstance           = reader.readInt();
        setType      = reader.readInt();
        buttonNumber = reader.readInt();
    }

    @Override
    void execute()
    {
    }
}
