package callagent;

import cip.app.Feature;
import cip.sys.Message;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Turns each controller call into a message with a fixed ID (1 to 9) and sends it to the sink.
 */
public final class CallAgentRequestSender extends MessageHandler implements CallAgentController
{
    public CallAgentRequestSender( MessageSink sink )
    {
        super( sink );
    }

//---------------------------------------------

    /**
     * Sends a dial request for the given line.
     */

    @Override
    public void attach( CallIdentifier lineId, CallAgentEvents request )
    {
        Message msg = new MessageWithParams( FAMILY, this, (short) 1, lineId, request );
        getSink().sinkMessage( msg );
    }

//---------------------------------------------

    /**
     * Requests answering a call on the given line
     */

    @Override
    public void activate( CallIdentifier lineId )
    {
        Message msg = new MessageWithParams( FAMILY, this, (short) 2, lineId );
        getSink().sinkMessage( msg );
    }

//---------------------------------------------

    /**
     * Requests suspending a call on a given line
     */

    @Override
    public void deactivate( CallIdentifier lineId )
    {
        Message msg = new MessageWithParams( FAMILY, this, (short) 3, lineId );
        getSink().sinkMessage( msg );
    }

//---------------------------------------------

    /**
     * Requests resetting a call on a given line
     */

    @Override
    public void remove( CallIdentifier lineId )
    {
        Message msg = new MessageWithParams( FAMILY, this, (short) 4, lineId );
        getSink().sinkMessage( msg );
    }

	@Override
	public void update( boolean enableCallAgent, int maxLines, long lastSessionCall )
	{
		// Primitives are boxed because message parameters are objects.
		Message msg = new MessageWithParams( FAMILY, this, (short) 5, new Boolean(enableCallAgent), new Integer(maxLines), new Long(lastSessionCall) );
		getSink().sinkMessage( msg );
	}

	/**
	 * Requests clearing the call state.
	 */

	@Override
	public void start()
	{
		Message msg = new MessageWithParams( FAMILY, this, (short) 6 );
		getSink().sinkMessage(msg);
	}

	/**
	 * Requests disconnecting a call
	 */

	@Override
	public void stop()
	{
		// Always sends false as its one parameter.
		Message msg = new MessageWithParams( FAMILY, this, (short) 7, new Boolean( false ) );
		getSink().sinkMessage(msg);
	}

	@Override
	public void setFlag( IntegerArrayKey data, boolean flag )
	{
		Message msg = new MessageWithParams( FAMILY, this, (short) 8, data, new Boolean(flag) );
		getSink().sinkMessage(msg);
	}

	/**
	 * Sends a go-back request carrying a copy of the given feature (addFeature comes here too).
	 */

	@Override
	public void featureChanged( Feature appDescr )
	{
		// Sends a copy, so later changes to the caller's feature do not affect the queued message.
		Message msg = new MessageWithParams( FAMILY, this, (short) 9, appDescr.copy() );
		getSink().sinkMessage( msg );
	}
}
