package cip.tftp;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Hands the results that a TftpEventSource queued to the module's own listener, on the module's
 * queue.
 */
public class TftpDispatcher implements MessageSink
{
     private final TftpResponseListener listener;

     public TftpDispatcher( TftpResponseListener listener )
     {
          this.listener = listener;
     }

     public void sinkMessage( Message message )
     {
          // The cast holds only for messages built by TftpEventSource.requestCompleted, whose
          // params are source, destination and an Integer result.
          MessageWithParams result = (MessageWithParams) message;
          // Param order must match TftpEventSource: 1 source, 2 destination, 3 result.
          listener.requestCompleted( (String) result.getParam1(), (String) result.getParam2(),
               ( (Integer) result.getParam3() ).intValue() );
     }
}
