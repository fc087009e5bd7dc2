package cip.sccp;

import java.io.IOException;

/**
 * <p>Desc: A command carrying only a call id.</p>
 */
final class SingleIntCommand extends CcMessage
{
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        // The call id is the only payload of this command.
        callHandle = reader.readIdPair ();
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        // Expects the call agent to be present; there is no null check here.
        getCallAgent().clearCall (callHandle);
    }
}
