package cip.setg;

import cip.app.StatusLine;
import cip.io.FilePaths;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;
import cip.tftp.TftpResponseListener;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Listener for TFTP RingTone Download.
 */
class RingtoneDownloadListener implements TftpResponseListener
{
   /** Container <code>Screen</code>. */
   final RingSettingsScreen owner;
   
   
   /**
    * Handler for DOWNLOAD events.
    *
    * @param source TFTP source path.
    * @param destination Download destination.
    * @param event TFTP/I/O event code.
    */
   public void requestCompleted(String source, String destination, int event)
   {
      // Only the first completion while a transfer is active is handled; later calls are ignored.
      if ( owner.transferActive )
      {
         owner.transferActive = false;
         
         owner.getApplicationProxy().stopNotification(1);
         
         // The ring list itself was transferred.
         if (source.equals(owner.ringLabel))
         {
            //Check if ring list was successfully downloaded.
            if (event == 0)
            {
               //Reload Ringtones.
               owner.loadRingList();
            }
            
            else
            {
               StatusLine status =
                  owner.createStatus(Phrases.getPhrase(373));
                  owner.setStatus(status);
            }
         }
         else        
         // Else this was a single ring file.
         {
            // If TFTP DOWNLOAD successful, signal ring download success to the user.
            if (event == 0)
            {
               StatusLine status =
                   owner.createStatus(Phrases.getPhrase(368));
                   owner.setStatus(status);
               
               try
               {
                  // The file stream is opened before the ringer request is started; an open
                  // failure is only logged, and the request still starts.
                  owner.ringFileStream = new FileInputStream(
                        FilePaths.resolvePath(destination));
               }
               catch(IOException e)
               {
                  if (SettingsLog.isLoggable(LogLevel.INFO))
                  {
                     SettingsLog.loggerInterface.log(this.getClass().getName(), "?",
                         "Encountered IO Exception: " + e.toString());
                  }
               }
               
               owner.pendingRequest = 
                  new MediaRingerRequest((IMediaRingerRequestListener) owner.mediaRingerDispatcher, 
                     2, 2,
                     2, FilePaths.resolvePath(destination),
                     0);
               owner.pendingRequest.start();
            }
            
            else //Else an error occurred during DOWNLOAD           
            {
               StatusLine status =
                  owner.createStatus(Phrases.getPhrase(371));
                  owner.setStatus(status);
            }
         }
         
         // Runs after every handled completion, whether it succeeded or failed.
         owner.updateRingerAccess();
      }
   }

   /**
    * Constructor
    * 
    * @param owner ring settings screen
    */
   RingtoneDownloadListener(final RingSettingsScreen owner)
   {
      this.owner = owner;
   }
}
