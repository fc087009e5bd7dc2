/*
 * Adapts VideoCommandIF calls to the SCCP connection given at construction, converting the calling
 * CallAgentId to its int value. The variant with a params array goes to sendMediaList, the one
 * without to sendQuad; a null callingNumber throws NullPointerException before anything is sent.
 */
package cip.sccp;

import callagent.CallAgentId;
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
  public void sendCommandWithValues(
      int videoMode, 
      int secondaryCodec,
      CallAgentId callingNumber,
      int displaySize,
      int[] params)
  {
    connection.sendMediaList(
        videoMode, 
        secondaryCodec, 
        callingNumber.intValue(), 
        displaySize, 
        params);
  }

  @Override
  public void sendCommand(
      int videoMode,
      int secondaryCodec,
      CallAgentId callingNumber,
      int displaySize)
  {
    connection.sendQuad(
        videoMode,
        secondaryCodec,
        callingNumber.intValue(),
        displaySize);
  }
}
