package cip.sccp;

import java.io.IOException;

final class NameMessage
  extends CcMessage
{
  private String name;

  @Override
  void decode(MessageReader reader) throws IOException
  {
    name = reader.readFixedString(16);
  }

  @Override
  void execute()
  {
    getStreamHandle().dispatchName(getMessageId(), name);
  }
}
