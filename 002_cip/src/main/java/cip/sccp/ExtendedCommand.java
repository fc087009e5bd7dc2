package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: A command with extended messaging capabilities.</p>
 */
class ExtendedCommand extends CcMessage
{
    /** Event data */
    protected int    id;   // primary id
    /** Name data */
    protected String n1;   // name
    /** Name data */
    protected String n2;   // second string
    /** Field data */
    protected String n3;   // third string
    /** Field data */
    protected int    bits; // bitfield
    
    /**
     * Ctr.
     */
    ExtendedCommand ()
    {
        // Defaults for peers below version 3 (no third string) and below version 5 (no bitfield).
        n3 = "";
        // With -1 every bit is set, so all four flags reach the listener as true when the bitfield
        // is absent.
        bits = -1;
    }
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        id = reader.readInt ();
        n1 = reader.readString (24);
        n2 = reader.readString (40);
        // Fields are appended by version: the third string from version 3, the bitfield from
        // version 5.
        if (reader.protocolVersion() >= 3)
        {
            n3 = reader.readString (40);
            if (reader.protocolVersion() >= 5)
            {
                bits = reader.readInt ();
            }
        }
    }

    /**  @inheritDoc */
    @Override
    final void execute ()
    {
        // Like the other commands, this one is ignored when no listener is registered.
        if (getEventListener() == null)
        {
            return;
        }
        getEventListener().onCallDetails (
            id, n1, n2, n3, 
            (bits & 0x01) != 0,
            (bits & 0x02) != 0,
            (bits & 0x04) != 0,
            (bits & 0x08) != 0,
            bits);
    }
}
