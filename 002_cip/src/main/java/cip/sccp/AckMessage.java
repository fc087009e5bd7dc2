/*
 * Decodes no body and, when executed, passes its message id to the stream handle's keepAlive.
 */
package cip.sccp;

final class AckMessage extends CcMessage
{
  @Override
  void decode(MessageReader reader){}
  @Override
  void execute()
  {
    getStreamHandle().keepAlive(getMessageId());
  }
}
