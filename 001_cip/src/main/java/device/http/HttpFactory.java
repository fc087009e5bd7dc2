/*
 * A message family with id 1024 whose sinks are HttpEventSender objects wrapping the sink they are
 * given.
 */
package device.http;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class HttpFactory
  extends MessageFamily
{
  @Override
  public short getId()
  {
    return 1024;
  }
  
  @Override
  public MessageHandler createSink(MessageSink handler)
  {
    return new HttpEventSender(handler);
  }
}
