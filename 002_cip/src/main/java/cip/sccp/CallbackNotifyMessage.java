/*
 * Decodes no body and, when executed, reports its message id through onFail to the recorder
 * listener, if one is set.
 */
package cip.sccp;

final class CallbackNotifyMessage extends CcMessage
{
  @Override
  void decode(MessageReader reader)
  {
  }
  @Override
  void execute()
  {
    CallbackSink cbs=getRecorderListener();
    if(null!=cbs)
    {
      cbs.onFail(getMessageId());
    }
  }
}
