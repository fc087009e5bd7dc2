/*
 * Decodes a boolean, an int, then three boolean/string pairs, each string read with length 24.
 * execute passes all eight values, in read order, to the event listener's onFlaggedEvent. The
 * order of reads in decode must match the wire layout, and execute does nothing when no event
 * listener is set.
 */
package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: A Command with 3 flagged strings.</p>
 */
final class FlaggedStringCommand extends CcMessage
{
    private boolean b1;
    private int     i1;
    private boolean b2;
    private String  s2;
    private boolean b3;
    private String  s3;
    private boolean b4;
    private String  s4;

    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        b1 = reader.readBoolean ();
        i1 = reader.readInt ();
        b2 = reader.readBoolean ();
        s2 = reader.readString (24);
        b3 = reader.readBoolean ();
        s3 = reader.readString (24);
        b4 = reader.readBoolean ();
        s4 = reader.readString (24);
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    {
        if (getEventListener() != null)
            getEventListener().onFlaggedEvent (b1, i1, b2, s2, b3, s3, b4, s4);
    }
}
