package cip.sccp;

//
// An internal message that hands its id, or a given value, to the stream handle.
//
class ToggleMessage
  extends CcMessage
{
  @Override
  void decode(MessageReader reader)
  {
  }
  
  @Override
  void execute()
  {
    getStreamHandle().socketClosed(getMessageId(), 1);
  }

  /**
   * This behaves like execute, with the given value in place of the message id.
   */
  void dispatchWithValue(int aValue)
  {
    getStreamHandle().socketClosed(aValue, 1);
  }
}
