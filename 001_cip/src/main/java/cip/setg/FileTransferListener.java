package cip.setg;

import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.tftp.TftpListener;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Listener for the TFTP download of a ring file (RingSetting.loadRing): once the file is in the
 * scratchpad, the ring's stream is opened on it.
 */
class FileTransferListener implements TftpListener
{
   /** The ring whose file is downloaded. */
   final RingSetting owner;

   FileTransferListener(RingSetting owner)
   {
      this.owner = owner;
   }

   @Override
   public void requestCompleted(String source, String destination, int event)
   {
      // Any non-zero event is a failed transfer. The ring keeps its current stream, and only the
      // failure is logged.
      if (event != 0)
      {
         if (SettingsLog.isLoggable(LogLevel.INFO))
         {
            SettingsLog.loggerInterface.info(this.getClass().getName(), "?",
                  "Ring download failed: " + source + " (" + event + ")");
         }
         return;
      }
      // The previous stream is closed before a new one is opened, so a repeated download does not
      // leave the old file open.
      owner.closeStream();
      try
      {
         owner.ringStream = new FileInputStream(FilePaths.resolvePath(destination));
      }
      catch (IOException e)
      {
         if (SettingsLog.isLoggable(LogLevel.INFO))
         {
            SettingsLog.loggerInterface.info(this.getClass().getName(), "?", e.toString());
         }
      }
   }
}
