/*
 * Reads four ints and forwards them unchanged to the event listener's onCountEvent. With no
 * listener registered, execute does nothing.
 */
package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: A four int command.</p>
 */
final class FourIntCommand extends CcMessage
{
    private int     i1;
    private int     i2;
    private int     i3;
    private int     i4;

    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        // The read order defines the meaning: i1 through i4 are passed in the same sequence they
        // arrive.
        i1 = reader.readInt ();
        i2 = reader.readInt ();
        i3 = reader.readInt ();
        i4 = reader.readInt ();
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    {
        if (getEventListener() != null)
            getEventListener().onCountEvent (i1, i2, i3, i4);
    }
}
