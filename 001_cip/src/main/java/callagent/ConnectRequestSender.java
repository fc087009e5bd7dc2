/*
 * Client-side CallAgentHandle that turns connect into message id 1 of the FACTORY2 family, with no
 * parameters, and passes it to the sink given at construction.
 */
package callagent;

import cip.sys.Message;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class ConnectRequestSender extends MessageHandler implements CallAgentHandle
{
    public ConnectRequestSender( MessageSink sink )
    {
        super( sink );
    }

//---------------------------------------------

    @Override
    public void connect()
    {
        Message msg = new MessageWithParams( FACTORY2, this, (short) 1 );
        getSink().sinkMessage( msg );
    }
}
