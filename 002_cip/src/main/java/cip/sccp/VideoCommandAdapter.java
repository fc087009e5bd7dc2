package cip.sccp;

import cip.callagent.PartyNumber;
import cip.mmgr.VideoCommandIF;

public class VideoCommandAdapter
  implements VideoCommandIF
{
  private final SccpConnection connection;
  
  VideoCommandAdapter(SccpConnection connection)
  {
    this.connection = connection;
  }
  
  @Override
  public void videoCommandWithParams(
      int videoMode, 
      int secondaryCodec,
      PartyNumber callingNumber,
      int displaySize,
      int[] params)
  {
    connection.sendVideoCommandWithParams(
        videoMode, 
        secondaryCodec, 
        callingNumber.getValue(), 
        displaySize, 
        params);
  }

  @Override
  public void videoCommand(
      int videoMode,
      int secondaryCodec,
      PartyNumber callingNumber,
      int displaySize)
  {
    connection.sendVideoCommand(
        videoMode,
        secondaryCodec,
        callingNumber.getValue(),
        displaySize);
  }
}
