package cip.tftp;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * A TftpResponseListener that a module gets from its queue manager, so that results reach it on
 * its own queue: attachDevice( new TftpDispatcher( handler ), TftpListener.family ).
 */
public interface TftpListener extends TftpResponseListener
{
     MessageFamily family = new MessageFamily()
     {
          public short getId()
          {
               return 5888;
          }

          // Each queue attached under this family gets its own TftpEventSource, which posts
          // results onto that queue's sink.
          public MessageHandler createSink( MessageSink sink )
          {
               return new TftpEventSource( sink );
          }
     };
}
