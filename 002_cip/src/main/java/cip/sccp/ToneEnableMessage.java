package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

//
// Enable or disable the media stream for tones/announcements.
//
final class ToneEnableMessage
  extends CcMessage
{
  private boolean enabled;
    
  //
  // A value of 1 indicates that tones should be enabled for this call.
  //
  @Override
  void decode(MessageReader reader) throws IOException
  {
    // Only exactly 1 gives true; 0 and every other value give false.
    enabled = (reader.readInt() == 1);
  }

  @Override
  void execute()
  {
    try
    {
      // The unreachable throw gives the SystemException handler a checked source so the catch
      // compiles.
      if (false)
      {
        throw (SystemException) null;
      }
      getStreaming().setMute(enabled);
    }
    catch (MediaManagerException e)
    {
      SccpMessageFactory.logInfo(getClass().getName(), e.toString());
    }
    catch (SystemException se)
    {
      SccpMessageFactory.logInfo(getClass().getName(), " startTone" + se.toString());
    }
  }
}
