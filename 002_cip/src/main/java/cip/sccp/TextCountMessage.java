/*
 * Reads a count, a readString(32) text and a call handle, in that order, and on execute sets the
 * text as the display name for that call.
 */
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
    text = reader.readString(32);
    callHandle = reader.readIdPair();
  }
   
  @Override
  final void execute()
  {
    getCallAgent().setDisplayName(callHandle, text);
  }
}
