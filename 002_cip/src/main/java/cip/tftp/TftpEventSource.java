package cip.tftp;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Queue side of a TftpListener: each result becomes a message (source, destination, result) for
 * the queue that the listener was attached to.
 */
public class TftpEventSource extends MessageHandler implements TftpListener
{
     public TftpEventSource( MessageSink sink )
     {
          super( sink );
     }

     public void requestCompleted( String srcFilename, String destFilename, int result )
     {
          // Message id is always 0 and the sender is this handler; the result is boxed so
          // TftpDispatcher can unbox param 3.
          getSink().sinkMessage( new MessageWithParams( family, this, (short) 0,
               srcFilename, destFilename, Integer.valueOf( result ) ) );
     }
}
