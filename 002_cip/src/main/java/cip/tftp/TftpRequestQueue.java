/*
 * Downloads files over TFTP for TftpService and reports each outcome to the request's listener.
 * enqueue hands a TftpRequest to the MessageQueue that was built with this object as its sink.
 * sinkMessage unpacks the nine request slots and picks doRequest or doRequestWithFallback by which
 * interface names are blank. Both paths call transfer, which checks the service's shared
 * cancelQueue before and after the native read. They notify the listener only when the result is
 * not -1, the cancelled marker.
 */
package cip.tftp;

import cip.pool.ResultHandle;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Both owns a MessageQueue and serves as that queue's sink, linking TftpService to the native
 * client.
 */
class TftpRequestQueue implements MessageSink
{
     /**
      * Owning service; transfer reads its cancelQueue and ipValidProperty.
      */
     final TftpService service;
     MessageQueue queue;

     TftpRequestQueue( TftpService _service )
     {
          service = _service;
          // The 5, 5 and true arguments are passed to MessageQueue as given; their meaning lives
          // in that class.
          queue = new MessageQueue( _service, "TftpQueue", this, 5, 5, true );
     }

     public void sinkMessage( Message message )
     {
          // Slots 1 to 9 are read as source, destination, first and second interface, listener,
          // cache flag, key-verify flag, key file and retry count; the Boolean and Integer slots
          // are unboxed, so they must not be null.
          TftpRequest anRequest = (TftpRequest)message;
          // unpack the request parameters
          String srcFilename = (String) anRequest.getParam1();
          String destFilename = (String) anRequest.getParam2();
          String interfaceName = (String) anRequest.getParam3();
          String interfaceName2 = (String) anRequest.getParam4();
          TftpResponseListener theResponseListener = (TftpResponseListener) anRequest.getParam5();
          boolean useCache = ( (Boolean) anRequest.getParam6() ).booleanValue();
          boolean useKeyVerify = ((Boolean) anRequest.getParam7()).booleanValue();
          String keyFilename = (String) anRequest.getParam8();
          int retryCount = ( (Integer) anRequest.getParam9() ).intValue();

          // An empty first interface sends "" to doRequest, a named first with an empty second
          // uses that one name, and two names go through doRequestWithFallback.
          if( interfaceName.equals("") )
          {
               doRequest( "", srcFilename, destFilename,
                          theResponseListener, useCache, useKeyVerify,
                          keyFilename, retryCount );
          }
          else if( interfaceName2.equals("") )
          {
               doRequest( interfaceName, srcFilename, destFilename,
                          theResponseListener, useCache, useKeyVerify,
                          keyFilename, retryCount );
          }
          else
          {
               doRequestWithFallback( interfaceName, interfaceName2, srcFilename, destFilename,
                         theResponseListener, useCache, useKeyVerify,
                         keyFilename, retryCount );
          }
     }

     /**
      * A result of -1 means the request was cancelled, so a cancelled request gets no callback at
      * all.
      */
     public void doRequest( String interfaceName, String srcFilename,
                    String destFilename, TftpResponseListener theResponseListener, boolean useCache,
                    boolean useKeyVerify, String keyFilename, int retryCount )
     {
          int result = transfer( interfaceName, srcFilename, destFilename,
               theResponseListener, useCache, useKeyVerify, keyFilename, retryCount );
          if ( result != -1 )
               theResponseListener.requestCompleted( srcFilename, destFilename, result );
     }
     
     /**
      * The second interface is tried only when the first attempt returns 7; any other code,
      * including 0 or -1, is final. The second attempt repeats every check in transfer, including
      * the cancel check and the cache test.
      */
     public void doRequestWithFallback( String interfaceName, String interfaceName2,
                    String srcFilename, String destFilename, TftpResponseListener theResponseListener,
                    boolean useCache, boolean useKeyVerify, String keyFilename, int retryCount )
     {
          int result = transfer( interfaceName, srcFilename, destFilename,
               theResponseListener, useCache, useKeyVerify, keyFilename, retryCount );
          // Example: a first result of 7 and a second of 0 reports 0 to the listener; a second 7
          // is reported as 7.
          if( result == 7 )
          {
               result = transfer( interfaceName2, srcFilename, destFilename, 
                    theResponseListener, useCache, useKeyVerify, keyFilename, retryCount );
          }
          if( result != -1 )
               theResponseListener.requestCompleted( srcFilename, destFilename, result );
     }

     /**
      * Scans cancelQueue for an entry whose getParam1 and getParam5 equal the given source name
      * and listener. The first match is removed and the scan stops, so one cancel entry answers
      * exactly one check. An entry that never matches stays queued and will cancel a later request
      * with the same source and listener.
      */
     private boolean isCancelled( String srcFilename, TftpResponseListener theListener )
     {
          ResultHandle iter = service.cancelQueue.iterator();
          // Search for cancellation
          boolean found = false;
          while( iter.hasNext() && ! found )
          {
               TftpRequest aMsg = (TftpRequest) iter.next();
               String srcFilename_i = (String) aMsg.getParam1();
               TftpResponseListener theListener_i = (TftpResponseListener) 
                    aMsg.getParam5();
               if ( TftpLog.isEnabled ( LogLevel.DEBUG ) )
                    TftpLog.logger.debug( this.getClass().getName(), "?",
                         "***TftpService::isCancelledRequest--(srcFile:" + srcFilename_i +
                         ",srcFilename:" + srcFilename + ",theResponseListener:" + 
                         theListener_i + ",listener:" + theListener + ")\n" );
               if ( srcFilename_i.equals( srcFilename ) &&
                    theListener_i.equals( theListener ) )
               {
                    // rem only feeds the debug line; remove is called whether or not contains was
                    // true.
                    boolean rem = service.cancelQueue.contains( aMsg ); service.cancelQueue.remove( aMsg );
                    if ( TftpLog.isEnabled( LogLevel.DEBUG ) )
                         TftpLog.logger.debug( this.getClass().getName(), "?",
                              "Not sending response: CANCELLED. Removed from cancelled queue = " + rem );
                    found = true;
               }
          }
          return found;
     }

     /**
      * Returns -1 when cancelled, 7 when ipValidProperty is not bound, 0 for a cache hit, and
      * otherwise the native client's code. Cancels are checked both before and after the native
      * read, so a cancel that arrives while the read runs still suppresses the callback and
      * deletes the downloaded file.
      */
     private int transfer( String interfaceName, String srcFilename, String destFilename, 
               TftpResponseListener theResponseListener, boolean useCache, boolean useKeyVerify, 
               String keyFilename, int retryCount )
     {
          int retval = 0;

          //
          //check if request was cancelled
          //

          if ( isCancelled( srcFilename , theResponseListener ) )
          {
               if ( TftpLog.isEnabled ( LogLevel.DEBUG ) )
                    TftpLog.logger.debug( this.getClass().getName(), "?",
                         "TFTP REQUEST IS FOR A CANCELLED MESSAGE: " + srcFilename );
               //
               //if canceled, delete the destination file
               //
               FileUtil.deleteFile( destFilename );
               return -1;
          }

          //
          // fail when the IP configuration is not valid
          //

          if ( ! service.ipValidProperty.isBound() )
               return 7;
          
          // With useCache, a destination file that opens counts as success with no download, and
          // any IOException, such as a missing file, falls through to the read. Without useCache
          // the old file is deleted first, so a stale copy cannot remain.
          if ( useCache )
          {
               try 
               {
                    // check if file is already in filesystem.
                    new FileInputStream( FilePaths.resolvePath( destFilename ) ).close(); 
                    if ( TftpLog.isEnabled( LogLevel.DEBUG ) )
                         TftpLog.logger.debug( this.getClass().getName(), "?", destFilename + " already in filesystem" );
                    return 0;
               }
               catch (IOException e)
               {
                    // perform the request below
               }
          }
          else // drop before request
          {
               File fileToDelete = new File( FilePaths.resolvePath( destFilename ) );
               fileToDelete.delete();
          }
          // The key-verifying read takes the resolved key file path and never sees retryCount;
          // only the plain read gets the retry count.
          if ( TftpLog.isEnabled( LogLevel.DEBUG ) )
               TftpLog.logger.debug( this.getClass().getName(), "?", srcFilename + " tftping " );
          if( useKeyVerify )
               retval = NativeTftpClient.readAndCommonKeyVfy(
                              interfaceName, srcFilename, FilePaths.resolvePath( destFilename ),
                              FilePaths.resolvePath( keyFilename ) );
          else
               retval = NativeTftpClient.read( interfaceName, srcFilename,
                              FilePaths.resolvePath( destFilename ), retryCount );
          //
          //check if request was cancelled
          //
          if ( isCancelled (srcFilename , theResponseListener ) )
          {
               if ( TftpLog.isEnabled ( LogLevel.DEBUG ) )
                    TftpLog.logger.debug( this.getClass().getName(), "?",
                         "TFTP REQUEST IS FOR A CANCELLED MESSAGE: " + srcFilename );
               //
               //if canceled, delete the destination file
               //
               FileUtil.deleteFile( destFilename );
               return -1;
          }

          //
          //check if there was an error
          //
          if(retval != 0)
          {
               // A nonzero native code removes the destination, so a failed read leaves no partial
               // file behind.
               File fileToDelete = new File(FilePaths.resolvePath( destFilename ));
               fileToDelete.delete(); 
          }

          // Code 5 is still returned to the caller after the fatal log entry.
          if(retval == 5)
          {
               TftpLog.logger.fatal( this.getClass().getName(),
                    "makeTftpRequest", "!!!DISKFULL error should never come to JVM. Check JNI!!!" );
          }

          return retval;
     }

     /**
      * Called by every TftpService request overload; the request goes to the MessageQueue, which
      * was constructed with this object as its sink.
      */
     protected void enqueue( TftpRequest aRequest )
     {
          queue.sinkMessage( aRequest );
     }

}
