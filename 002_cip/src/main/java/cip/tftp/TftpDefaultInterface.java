/*
 * Turns each call on the TftpServiceApi handle into a MessageWithParams for the sink the handle
 * was made for, so the caller returns before any transfer starts. createSink builds one Proxy per
 * sink. Each Proxy method posts a single message whose id is REQUEST, CANCEL or CHANGE_TOS, with
 * up to three parameters that TftpQueueInitializer casts back according to that id.
 */
package cip.tftp;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Family of the TftpServiceApi handle that TftpService hands out: calls on it become messages
 * for the service's queue (TftpQueueInitializer), so callers return at once.
 */
final class TftpDefaultInterface extends MessageFamily
{
     /**
      * TftpQueueInitializer switches on these ids. An id changed here but not there falls into its
      * empty default, and the call does nothing.
      */
     static final short REQUEST = 0;
     static final short CANCEL = 1;
     static final short CHANGE_TOS = 2;

     public short getId()
     {
          return 5889;
     }

     public MessageHandler createSink( MessageSink sink )
     {
          return new Proxy( sink );
     }

     private final class Proxy extends MessageHandler implements TftpServiceApi
     {
          Proxy( MessageSink sink )
          {
               super( sink );
          }

          public void request( String interfaceName, String interfaceName2, String srcFilename,
               String destFilename, TftpResponseListener theResponseListener, boolean useCache,
               int retryCount )
          {
               // Both request forms carry everything in one TftpRequest, sent as the first
               // parameter. This form never asks for a key check and has no key file.
               post( REQUEST, new TftpRequest( srcFilename, destFilename, theResponseListener,
                    interfaceName, interfaceName2, useCache, false, null, retryCount ), null, null );
          }

          public void request( String interfaceName, String interfaceName2, String srcFilename,
               String destFilename, TftpResponseListener theResponseListener, boolean useCache,
               boolean useKeyVerify, String keyFilename )
          {
               // Key-checked requests always post a retry count of 1.
               post( REQUEST, new TftpRequest( srcFilename, destFilename, theResponseListener,
                    interfaceName, interfaceName2, useCache, useKeyVerify, keyFilename, 1 ), null, null );
          }

          public void cancel( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
          {
               post( CANCEL, srcFilename, destFilename, theResponseListener );
          }

          public int changeTos( int theTos )
          {
               // The 1 is returned at once, before the service has seen the new value.
               post( CHANGE_TOS, Integer.valueOf( theTos ), null, null );
               return 1;
          }

          private void post( short id, Object param1, Object param2, Object param3 )
          {
               getSink().sinkMessage( new MessageWithParams( TftpDefaultInterface.this, this, id,
                    param1, param2, param3 ) );
          }
     }
}
