/*
 * Holds the chosen ring as a file name, a display name and an optional custom ring file, and
 * fetches the ring file over TFTP into the scratchpad. writeState and readState handle the three
 * strings in the same order. setRingFile and setCustomRing change the selection and call loadRing.
 * loadRing either starts a download through the TftpServiceApi service, with a
 * FileTransferListener bound to this object, or closes the stream when no file is set.
 */
package cip.setg;

import cip.app.Application;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import cip.sys.SystemManager;
import cip.tftp.TftpServiceApi;
import cip.tftp.TftpListener;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/*
 * Ring Setting: is the selected ring object
 *
 */
public class RingSetting
{
  private String ringFile;
  String ringName;
  FileInputStream ringStream;
  public String customRingFile;
  Application application;
  private  TftpListener tftpListener;
  private  TftpServiceApi tftpClient;
  final RingListProperty ringListProperty;

  RingSetting(RingListProperty ringListProperty, String title)
  {
    this.ringListProperty = ringListProperty;
    this.ringStream = null;
    this.customRingFile = "";
    this.tftpListener = new FileTransferListener(this);
    this.tftpClient = null;
    this.ringFile = "";
    this.ringName = title;
  }

  /**
   * Constructs a ring setting for the given ring list property.
   * @param ringListProperty Ring List Property this ring setting belongs to
   */
  RingSetting(RingListProperty ringListProperty)
  {
	  // ringFile and ringName stay null here until setRingFile or readState assigns them.
	  this.ringListProperty = ringListProperty;
	  this.ringStream = null;
	  this.customRingFile = "";
	  this.tftpListener = new FileTransferListener(this);
	  this.tftpClient = null;
  }

  private void initialize()
  {
  }

  /**
   * Writes ringFile, ringName and customRingFile as UTF strings; readState reads them back in this
   * order.
   */
  void writeState(DataOutput output) throws IOException
  {
    output.writeUTF(ringFile);
    output.writeUTF(ringName);
    output.writeUTF(customRingFile);
  }

  void readState(DataInput input) throws IOException
  {
    ringFile = input.readUTF();
    ringName = input.readUTF();

    // Version 1 data has only the first two strings, so customRingFile keeps its current value.
    if (ringListProperty.getVersion() >= 2) {
      customRingFile = input.readUTF();
      // If a custom ring is recorded but CustomRing.raw has length zero, the selection falls back
      // to Chirp1 with no custom file; File.length also returns 0 for a missing file.
      if (!customRingFile.equals("")) {
        File ring = new File(FilePaths.resolvePath("CustomRing.raw"));
        if (ring != null && ring.length() == 0) {
          customRingFile = "";
          ringName = "Chirp1";
        }
      }
    }

    if (ringStream != null) {
      loadRing();
    }
  }

  final void setCustomRing(String ringPath, String label)
  {
    // The old custom file is deleted only when one is recorded and a new path is given. An empty
    // ringPath keeps the existing CustomRing.raw and just reselects it.
    if (!customRingFile.equals("") && !ringPath.equals(""))
    {
      File f = new File(FilePaths.resolvePath("CustomRing.raw"));
      f.delete();
    }

    try
    {
      // If the move throws, the old file may already be gone; customRingFile and the selection
      // stay unchanged and the exception is logged when WARN is loggable.
      if (!ringPath.equals(""))
        FileUtil.moveFile(ringPath, "CustomRing.raw");

      customRingFile = "CustomRing.raw";
      setRingFile(customRingFile, label);
    }
    catch (IOException e)
    {
      if (SettingsLog.isLoggable(LogLevel.WARN))
        SettingsLog.loggerInterface.log(e);
    }
  }

  public void clearCustomRing()
  {
    File file = new File(FilePaths.resolvePath(customRingFile));
    file.delete();

    customRingFile = "";
  }

  final void setRingFile(String newRingFile, String title)
  {
    // A null name is stored as an empty string, which makes loadRing close the stream instead of
    // downloading.
    if (newRingFile == null)
    {
      this.ringFile = "";
    }
    else
    {
      this.ringFile = newRingFile;
    }

    this.ringName = title;
    loadRing();
  }

  public String getRingFile()
  {
    return this.ringFile;
  }

  /**
   * With ringFile Chirp2 and no custom file, this gives the resolved scratchpad prefix plus
   * Chirp2; with a custom file it gives the resolved CustomRing.raw, whatever ringFile holds.
   */
  public String getRingPath()
  {
    if (customRingFile.equals(""))
      return FilePaths.resolvePath(FilePaths.scratchpadPrefix + ringFile);
    else
      return FilePaths.resolvePath("CustomRing.raw");
  }

  public String getRingName()
  {
    return ringName;
  }

  public String getCustomRingFile()
  {
    return customRingFile;
  }

  /**
   * Returns the ring index corresponding to the file name
   * @param ringfileKey Name of the ring file to get ringindex.
   * @return Ring index of the given ring file name key
   */
  public int getRingIndex(String ringfileKey)
  {
	  // Maps Chirp1 to 0, Chirp2 to 1 and every other name to 2; a null key throws
	  // NullPointerException.
	  int index = 0;

	  if( ringfileKey.equals("Chirp1") )
		  index = 0;
	  else
		  if( ringfileKey.equals("Chirp2") )
			  index = 1;
		  else
			  index = 2;
	  return index;
  }


  public void setApplication(Application application)
  {
     this.application = application;
     initialize();
  }

  //
  // Ring Loading
  //
  public void loadRing()
  {
    // A custom ring selected through setCustomRing has both names set to CustomRing.raw and is not
    // downloaded.
    if (ringFile.equals("CustomRing.raw") &&
        customRingFile.equals("CustomRing.raw"))
      return;

    if (!ringFile.equals(""))
    {
      tftpClient = (TftpServiceApi) SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);
      // The download target is the scratchpad prefix plus the file name, the same path getRingPath
      // resolves for a normal ring.
      tftpClient.download(ringFile, FilePaths.scratchpadPrefix+ringFile, tftpListener);
    }
    else
    {
      closeStream();
    }
  }

  public void closeStream()
  {
      // A null stream is skipped; an IOException from close is logged when INFO is loggable and is
      // otherwise dropped.
      if (ringStream != null )
      {
          try
          {
              ringStream.close();
          }
          catch (IOException e)
          {
              if( SettingsLog.isLoggable(LogLevel.INFO) )
              {
                  Class cls = this.getClass();

                  SettingsLog.loggerInterface.logMessage(cls.getName(), "?",
                                                  "Encountered IO Exception: " + e.toString());
              }
          }
      }
   }
}
