package cip.sccp;

import callagent.CallAgentId;
import callagent.IndexedRecord;

import java.io.IOException;

/**
 * <p>Desc: A command with an address.</p>
 */
final class AddressCommand extends CcMessage
{
    /** flag read before the address */
    private boolean permanent;
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        // The flag comes first on the wire, then ip and port.
        permanent = reader.readBoolean ();
        int ip = reader.readInt ();
        int port = reader.readInt ();
        // The constructor takes port before ip, the reverse of the wire order.
        callHandle = new IndexedRecord(port, ip);
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        getCallAgent().setMuted (callHandle, permanent);
    }
}
