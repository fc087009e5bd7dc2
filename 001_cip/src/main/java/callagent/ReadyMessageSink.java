/*
 * Passes messages of the CallAgentHandle FACTORY2 family to one handle. Only id 1 is acted on,
 * calling connect(); every other id or family is ignored, and no parameters are read.
 */
package callagent;

import cip.sys.Message;
import cip.sys.MessageSink;

public final class ReadyMessageSink
	implements MessageSink
{
	private final CallAgentHandle handle;
	
	public ReadyMessageSink(CallAgentHandle handle)
	{
		this.handle = handle;
	}
	
	public void sinkMessage(Message message) 
	{
		handleMessage(handle,message);
	}
	
	private static void handleMessage(final CallAgentHandle agent, final Message message)
	{
		if (message.getFamily().getId()==CallAgentHandle.FACTORY2.getId())
		{
			switch (message.getID())
			{
				case 1: // connect
					agent.connect();
					break;
			}
		}
	}
}
