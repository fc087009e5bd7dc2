package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: A command with a split id.</p>
 */
class SplitIdCommand extends CcMessage
{
    /** Event data */
    protected int    id;   // id
    /** Split id data */
    protected int    ids;  // split id
    /** Name data */
    protected String n1;   // name
    /** Field data */
    protected int    bits; // bitfield
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        // Read in wire order: id, packed id, 40-wide name, then the bitfield.
        id = reader.readInt ();
        ids = reader.readInt ();
        n1 = reader.readString (40);
        bits = reader.readInt ();
    }

    /**  @inheritDoc */
    @Override
    final void execute () 
    {
        // The high 16 bits go first (signed shift, so negative values give a negative upper half),
        // then the low 16. For example, 0x00030005 gives 3 and 5.
        if (getEventListener() != null)
            getEventListener().onTimedEvent (id, ids >> 16, ids & 0xFFFF, n1, bits);
    }
}
