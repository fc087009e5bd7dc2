/*
 * Reads a server name with readString(32); on execute it reverts the SCCP protocol version
 * property to its default, then passes the name and message id to the stream handle's
 * registerReject.
 */
package cip.sccp;

import cip.props.IntegerProperty;
import cip.props.Property;

import java.io.IOException;

final class ServerNameMessage
  extends CcMessage
{
  private String name;

  @Override
  void decode(MessageReader reader) throws IOException
  {
    name = reader.readString(32);
  }

  @Override
  void execute()
  {
    // Reset the SCCP protocol version property to its default value.
    ((IntegerProperty)Property.getProperty("device.settings.config.sccpprotocolversion")).getDefaultableIF().revertToDefault();
   
    getStreamHandle().registerReject(getMessageId(), name);
  }
}
