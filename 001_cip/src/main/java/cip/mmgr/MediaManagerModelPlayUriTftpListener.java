/*
 * Receives TFTP download results for the play listener. Success hands the resolved local file to
 * playLocalFile. Failure closes the stream, deletes the local file, answers the head request with
 * TFTP Error code 3, clears the queue and moves on.
 */
package cip.mmgr;

import cip.io.FilePaths;
import cip.tftp.TftpResponseListener;

import java.io.File;

class MediaManagerModelPlayUriTftpListener
	implements TftpResponseListener
{
	final MediaManagerModel$PlayUriListener listener;
	MediaManagerModelPlayUriTftpListener(final MediaManagerModel$PlayUriListener outer) { this.listener = outer; }

    @Override
    public void requestCompleted(String request, String localFile, int errorCode)
    {
        MediaManagerModel$PlayUriListener$PlayRequest item = (MediaManagerModel$PlayUriListener$PlayRequest)listener.playReqList.peekFirst();
        if (errorCode == 0)
        {
            String localPath = FilePaths.resolvePath(localFile);
            listener.playLocalFile(localPath);
        }
        else {
			listener.closeStream();

        	/* delete the file */
			String localPath = FilePaths.resolvePath(localFile);
            // File.delete reports a missing file by returning false, which is ignored here.
            new File(localPath).delete();

        	if (item != null)
            {
                /* send result */
                item.responder.addEntry(item.requestName,
                    "TFTP Error", 3);
            }
			listener.clearQueue();
			listener.playing = false;
            listener.playNext();
        }
    }

}
