/*
 * Answers a capability request, which has no payload, by building the media capability list and
 * sending it on the connection returned by CcMessage.getCcEvents().
 */
package cip.sccp;

import cip.mmgr.MediaCapabilities;
import cip.props.PropertyException;

final class CapabilityRequestCommand
  extends CodecMapper
{
  @Override
  void decode(MessageReader reader)
  {
    // No data for this message.
  }
    
  @Override
  void execute()
  {
    SccpConnection connection = CcMessage.getCcEvents();
    try
    {
      MediaCapabilities.CapabilityList capabilities = CodecMapper.buildCapabilities();
      
      if (connection == null)
      {
        // 155 is the id of this message
        throw new ProtocolException("PrimaryConnection is NULL", 155);
      }
      connection.sendCapabilities(capabilities);
    }
    catch (PropertyException pe)
    {
      // A PropertyException from building the list is only logged, so no capabilities are sent.
      SccpMessageFactory.logError(getClass().getName(), pe.getMessage());
    }
  }
}
