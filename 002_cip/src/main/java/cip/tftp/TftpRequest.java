package cip.tftp;

import cip.sys.MessageWithParams;

/**
 * One TftpService request or cancel. Parameters as TftpRequestQueue reads them: 1 source,
 * 2 destination, 3 interface, 4 fallback interface, 5 listener, 6 useCache, 7 key check,
 * 8 key file, 9 retries.
 */
public class TftpRequest extends MessageWithParams
{
     public TftpRequest( String srcFilename, String destFilename, TftpResponseListener listener,
          String interfaceName, String interfaceName2, boolean useCache, boolean useKeyVerify,
          String keyFilename, int retryCount )
     {
          // The constructor takes the listener third, but the message holds it as param 5;
          // TftpRequestQueue reads this order. Sender null, id 0.
          super( TftpServiceApi.FAMILY, null, (short) 0, srcFilename, destFilename, interfaceName,
               interfaceName2, listener, Boolean.valueOf( useCache ), Boolean.valueOf( useKeyVerify ),
               keyFilename, Integer.valueOf( retryCount ) );
     }
}
