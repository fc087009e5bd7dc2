/*
 * Message with no payload whose execute does nothing, so receiving it has no effect.
 */
package cip.sccp;

final class NoopMessage
  extends CcMessage
{
  @Override
  void decode(MessageReader reader)
  {
  }
  
  @Override
  void execute()
  {
  }
}
