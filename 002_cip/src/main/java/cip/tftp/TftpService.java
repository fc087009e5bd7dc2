/*
 * Hosts the TFTP download service as a SystemModule. onPreload registers logging, builds a
 * TftpServiceApi proxy through the queue manager, registers the service, creates the
 * TftpRequestQueue and initializes the native client. onLoad then looks up the IP-valid property
 * that transfers check, and onUnload undoes the preload steps. The request overloads only fill in
 * defaults and enqueue a TftpRequest. cancel adds an entry to cancelQueue, which TftpRequestQueue
 * consumes when it checks a transfer.
 */
package cip.tftp;

import cip.pool.ObjectList;
import cip.pool.CallHandleArrayList;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.setg.IpValidProperty;
import cip.sys.MessageFamily;
import cip.sys.Service;
import cip.sys.SystemModule;
import cip.sys.SystemManager;

public class TftpService extends SystemModule implements TftpServiceApi
{
     static final MessageFamily defaultInterface = new TftpDefaultInterface();

     /**
      * Built in onPreload; getInterface returns this proxy rather than the module itself for
      * TftpServiceApi lookups.
      */
     private TftpServiceApi serviceApi;
     /**
      * Null until onPreload succeeds, and every request overload dereferences it.
      */
     TftpRequestQueue requestQueue;
     /**
      * Shared with TftpRequestQueue: cancel adds entries, and isCancelled removes the one it
      * matches.
      */
     ObjectList cancelQueue = new CallHandleArrayList();

     /**
      * Stays null if the lookup in onLoad throws; transfer returns 7 whenever it is not bound.
      */
     IpValidProperty ipValidProperty;
        
     public Service getInterface( Class ifc )
     {
          Service _interface = null;
          if ( ifc.equals( TftpServiceApi.class ) )
               _interface = serviceApi;
          else
               _interface = super.getInterface( ifc );  
          return _interface;
     }

     /**
      * These steps run only when the parent preload succeeds, and super's result is returned
      * unchanged.
      */
     protected boolean onPreload()
     {
          boolean result = super.onPreload();
          if( result )
          {
               TftpLog.tftpLoggerService.register( TftpLog.tftpLoggerConfig, TftpLog.tftpListener );

               serviceApi = (TftpServiceApi) getQueueManager().createProxy(
                                  new TftpQueueInitializer( this ), TftpServiceApi.FAMILY );
               SystemManager.registerService( TftpServiceApi.class, this );

               requestQueue = new TftpRequestQueue( this );

               NativeTftpClient.init();
          }
          return result;
     }

     /**
      * A PropertyException is only logged and onLoad still returns true, so loading goes on
      * without ipValidProperty.
      */
     protected boolean onLoad()
     {
          try 
          {
               ipValidProperty = (IpValidProperty)
                    SystemManager.getPropertyManager().getProperty( "device.settings.network.ipvalid2" );
          }
          catch( PropertyException pe )
          {
               if ( TftpLog.isEnabled( LogLevel.INFO ) )
                    TftpLog.logger.exception( pe );
          }
          return true;
     }

     /**
      * Shuts down the native client and unregisters the service and logger configuration before
      * the parent unload runs.
      */
     protected void onUnload()
     {
          NativeTftpClient.shutdown();
          SystemManager.unregisterService( TftpServiceApi.class );
          TftpLog.tftpLoggerService.unregister( TftpLog.tftpLoggerConfig );
          super.onUnload();
     }
     
     /**
      * isCancelled matches only the source name and listener, so destFilename is logged here but
      * does not narrow the cancel. A cancel for a request that has already finished stays queued
      * and catches the next request with the same source and listener.
      */
     public void cancel(String srcFilename, String destFilename,
          TftpResponseListener theResponseListener )
     {
          TftpRequest aMessage = new TftpRequest( srcFilename, destFilename,theResponseListener,
               null, null, true, false, null, 0 );
          if ( TftpLog.isEnabled( LogLevel.INFO ) )
               TftpLog.logger.info( this.getClass().getName(), "?",
                    "Received a cancel (srcFile:" + srcFilename + "destFileName:" + destFilename 
                    + ")\n" );
          cancelQueue.add( aMessage );
     }

     /**
      * Every overload fills the same nine-slot TftpRequest. Omitted arguments default to "" for
      * each interface, useCache true, key verification off, no key file and a retry count of 1. A
      * blank first interface passes "" to the native client.
      */
     public void request( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener, "", "", true, false, null, 1 ) );
     }

     public void request( String interfaceName, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener )
     {    
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener, interfaceName, "", true, false, null, 1 ) );
     }

     /**
      * Two interface names enable fallback: the second is tried only when the first transfer
      * returns 7.
      */
     public void request( String interfaceName, String interfaceName2,
          String srcFilename, String destFilename,
          TftpResponseListener theResponseListener )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename, theResponseListener,
               interfaceName, interfaceName2, true, false, null, 1 ) );
     }

     /**
      * useCache true lets an existing destination file satisfy the request with result 0; false
      * deletes that file before downloading.
      */
     public void request( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener, "", "", useCache, false, null, 1 ) );
     }

     public void request( String interfaceName, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener,
          boolean useCache )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener,interfaceName, "", useCache, false, null, 
               1 ) );
     }

     public void request( String interfaceName, String interfaceName2,
          String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener,interfaceName, interfaceName2, useCache, false, 
               null, 1 ) );
     }

     /**
      * retryCount reaches the plain native read only; it is ignored when key verification is on.
      */
     public void request( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache,
          int retryCount )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener,"", "", useCache, false, null, retryCount ) );
     }

     public void request( String interfaceName, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener,
          boolean useCache, int retryCount )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener,interfaceName, "", useCache, false, null, retryCount ) );
     }

     public void request( String interfaceName, String interfaceName2,
          String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache,
          int retryCount )
     {
          requestQueue.enqueue( new TftpRequest( srcFilename, destFilename,
               theResponseListener,interfaceName, interfaceName2, useCache, false, null, retryCount ) );
     }

     /**
      * keyFilename is resolved through FilePaths in transfer; the retry count stays 1 and goes
      * unused on this path.
      */
     public void request( String srcFilename, String destFilename, TftpResponseListener theResponseListener, boolean useCache,
                              boolean useKeyVerify, String keyFilename )
     {
          requestQueue.enqueue( new TftpRequest(    srcFilename, destFilename,
               theResponseListener,"", "", useCache, useKeyVerify, keyFilename, 1 ) );
     }
     
     public void request( String interfaceName, String srcFilename, String destFilename, 
                           TftpResponseListener theResponseListener, boolean useCache,
                              boolean useKeyVerify, String keyFilename )
     {
          requestQueue.enqueue( new TftpRequest(    srcFilename, destFilename,
               theResponseListener,interfaceName, "", useCache, useKeyVerify, keyFilename, 1 ) );
     }
     
     public void request( String interfaceName, String interfaceName2, String srcFilename, String destFilename, 
                           TftpResponseListener theResponseListener, boolean useCache,
                              boolean useKeyVerify, String keyFilename )
     {
          requestQueue.enqueue( new TftpRequest(    srcFilename, destFilename,
               theResponseListener,interfaceName, interfaceName2, useCache, useKeyVerify, keyFilename, 1 ) );
     }
     
     //
     // Sets the type-of-service value used by the native client.
     //
      
     public int changeTos( int theTos )
     {
          // Returns 1 regardless of what the native call does.
          NativeTftpClient.changeTos( theTos );
          return 1;
     }

}
