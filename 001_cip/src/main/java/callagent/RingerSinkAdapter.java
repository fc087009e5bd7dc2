/*
 * Decodes messages of the CallStateListener family and forwards id 1 to onStateChanged, casting
 * its four parameters in order to CtiResult, CallIdentity, CallState and String. Messages of other
 * families and any other id are dropped without error.
 */
package callagent;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Message sink that dispatches call state messages to a CallStateListener.
 */
public final class RingerSinkAdapter implements MessageSink
{
    private final CallStateListener listener;

//---------------------------------------------

    public RingerSinkAdapter( CallStateListener listener )
    {
        this.listener = listener;
    }

//---------------------------------------------

    @Override
    public void sinkMessage( Message msg )
    {
        dispatch( listener, msg );
    }

//---------------------------------------------

    private static void dispatch( CallStateListener listener, Message msg )
    {
        short family = msg.getFamily().getId();

        // The family is matched by numeric id, so any family instance reporting the same id passes
        // this check.
        if( family == CallStateListener.FAMILY.getId() )
        {
            MessageWithParams ctrlMsg = (MessageWithParams)msg;
            switch( msg.getID() )
            {
                case 1:
                    listener.onStateChanged((CtiResult) ctrlMsg.getParam1(), (CallIdentity) ctrlMsg.getParam2(), (CallState) ctrlMsg.getParam3(), (String) ctrlMsg.getParam4() );
                return;
            }
        }
    }
}
