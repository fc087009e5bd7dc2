package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: A call mode change command.</p>
 */
final class ModeCommand extends CcMessage
{
    /** The new mode*/
    private int mode;
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        mode = reader.readInt();
    }
    
    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        // Values outside 1..5 fall back to 3 before conversion.
        if (mode < 1 || mode > 5)
            mode = 3;

        // convert the mode value
        mode = PlayMessage.invertLevel (mode);

        // pass mode to call agent
        getCallAgent().setActiveLine (mode);
    }
}
