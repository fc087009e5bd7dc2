/*
 * Declares the TFTP download service's calls: four abstract ones, which the handle from
 * TftpDefaultInterface turns into queued messages, and default overloads and aliases that only
 * fill in values and pass the call on. Every request overload ends in one of the two full request
 * forms. Missing interface names become empty strings, and useCache becomes true and retryCount 1
 * unless given. For example, download( "a.cfg", "/tmp/a.cfg", l ) goes through request( src, dst,
 * l ) to request( "", "", "a.cfg", "/tmp/a.cfg", l, true, 1 ), which posts a TftpRequest with no
 * key check.
 */
package cip.tftp;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * The TFTP download service (TftpService). Requests run one at a time; the listener hears
 * requestCompleted( source, destination, result ) unless the request was cancelled. Without an
 * interface name the default route is used; useCache defaults to true (an existing destination
 * counts as done), the retry count to 1. The names other parts call it by (requestFile,
 * download, downloadFile, getFile, startTransfer, cancelRequest, cancelTransfer) are the same
 * requests.
 */
public interface TftpServiceApi extends Service
{
     /**
      * The same instance serves as the family of every TftpRequest and, through createSink, builds
      * the handle whose calls are posted.
      */
     MessageFamily FAMILY = new TftpDefaultInterface();

     void request( String interfaceName, String interfaceName2, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener, boolean useCache,
          int retryCount );

     void request( String interfaceName, String interfaceName2, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener, boolean useCache,
          boolean useKeyVerify, String keyFilename );

     void cancel( String srcFilename, String destFilename, TftpResponseListener theResponseListener );

     /**
      * Returns before the change is applied; the handle from TftpDefaultInterface always answers
      * 1.
      */
     int changeTos( int theTos );

     default void request( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
     {
          request( "", "", srcFilename, destFilename, theResponseListener, true, 1 );
     }

     /**
      * Three Strings before the listener are read as interface, source and destination; two, as in
      * the overload above, as source and destination. The number of Strings alone decides whether
      * the first one is an interface name.
      */
     default void request( String interfaceName, String srcFilename, String destFilename,
          TftpResponseListener theResponseListener )
     {
          request( interfaceName, "", srcFilename, destFilename, theResponseListener, true, 1 );
     }

     default void request( String interfaceName, String interfaceName2, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener )
     {
          request( interfaceName, interfaceName2, srcFilename, destFilename, theResponseListener, true, 1 );
     }

     /**
      * These overloads differ from the interface-name ones only in their parameter types. A new
      * overload must keep its type list distinct, or calls become ambiguous.
      */
     default void request( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          request( "", "", srcFilename, destFilename, theResponseListener, useCache, 1 );
     }

     default void request( String interfaceName, String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          request( interfaceName, "", srcFilename, destFilename, theResponseListener, useCache, 1 );
     }

     default void request( String interfaceName, String interfaceName2, String srcFilename,
          String destFilename, TftpResponseListener theResponseListener, boolean useCache )
     {
          request( interfaceName, interfaceName2, srcFilename, destFilename, theResponseListener, useCache, 1 );
     }

     /**
      * Only these int overloads, requestFile with an int, and the full form let the caller choose
      * a retry count.
      */
     default void request( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache, int retryCount )
     {
          request( "", "", srcFilename, destFilename, theResponseListener, useCache, retryCount );
     }

     default void request( String interfaceName, String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache, int retryCount )
     {
          request( interfaceName, "", srcFilename, destFilename, theResponseListener, useCache, retryCount );
     }

     /**
      * The key-check forms take no retry count; the handle posts them with 1.
      */
     default void request( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache, boolean useKeyVerify,
          String keyFilename )
     {
          request( "", "", srcFilename, destFilename, theResponseListener, useCache, useKeyVerify, keyFilename );
     }

     default void request( String interfaceName, String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache, boolean useKeyVerify,
          String keyFilename )
     {
          request( interfaceName, "", srcFilename, destFilename, theResponseListener, useCache,
               useKeyVerify, keyFilename );
     }

     /**
      * The aliases below add no behaviour. Each resolves by its argument types to one of the
      * request overloads above; for instance, requestFile( src, dst, l, true ) goes to request(
      * src, dst, l, useCache ).
      */
     default void requestFile( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          request( srcFilename, destFilename, theResponseListener, useCache );
     }

     default void requestFile( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache, int retryCount )
     {
          request( srcFilename, destFilename, theResponseListener, useCache, retryCount );
     }

     default void requestFile( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache, boolean useKeyVerify,
          String keyFilename )
     {
          request( srcFilename, destFilename, theResponseListener, useCache, useKeyVerify, keyFilename );
     }

     default void download( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
     {
          request( srcFilename, destFilename, theResponseListener );
     }

     default void download( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          request( srcFilename, destFilename, theResponseListener, useCache );
     }

     default void downloadFile( String srcFilename, String destFilename,
          TftpResponseListener theResponseListener, boolean useCache )
     {
          request( srcFilename, destFilename, theResponseListener, useCache );
     }

     default void getFile( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
     {
          request( srcFilename, destFilename, theResponseListener );
     }

     default void startTransfer( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
     {
          request( srcFilename, destFilename, theResponseListener );
     }

     /**
      * Both cancel aliases pass straight to cancel with the same source, destination and listener
      * that a request takes.
      */
     default void cancelRequest( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
     {
          cancel( srcFilename, destFilename, theResponseListener );
     }

     default void cancelTransfer( String srcFilename, String destFilename, TftpResponseListener theResponseListener )
     {
          cancel( srcFilename, destFilename, theResponseListener );
     }
}
