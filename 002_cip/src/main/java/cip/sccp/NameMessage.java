/*
 * Reads a name with readString(16) and hands it, with this message's id, to the stream handle's
 * ignoreEvent.
 */
package cip.sccp;

import java.io.IOException;

final class NameMessage
  extends CcMessage
{
  private String name;

  @Override
  void decode(MessageReader reader) throws IOException
  {
    name = reader.readString(16);
  }

  @Override
  void execute()
  {
    getStreamHandle().ignoreEvent(getMessageId(), name);
  }
}
