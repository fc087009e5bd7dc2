package cip.push;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class PushFamily extends MessageFamily
{
	public short getId()
	{
		// Compared by id in PushServiceSink, so it must stay unique among the families.
		return 0x0e00;
	}


  /**
  * Create sink for thread dispatching, and internal synch.
  */
	public MessageHandler createSink(MessageSink messageSink)
	{
		return( new PushInterfaceProxy(messageSink));
	}

}
