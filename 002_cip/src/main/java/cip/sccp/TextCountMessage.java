package cip.sccp;

import java.io.IOException;

class TextCountMessage
  extends CcMessage
{
  protected int count;

  protected String text;

  /**
   * Decode the data for this message.
   */
  @Override
  void decode(MessageReader reader) throws IOException
  {
    count = reader.readInt();
    text = reader.readFixedString(32);
    callReference = reader.readCallReference();
  }
   
  @Override
  final void execute()
  {
    getCallAgent().displayText(callReference, text);
  }
}
