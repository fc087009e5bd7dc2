package cip.tftp;

import cip.sys.Service;

/**
 * Hears how a TftpService request ended: 0 done, otherwise the NativeTftpClient result code.
 * A cancelled request is not reported.
 */
public interface TftpResponseListener extends Service
{
     /**
      * Source and destination are the names the request was made with, so one listener can tell
      * its requests apart.
      */
     void requestCompleted( String srcFilename, String destFilename, int result );
}
