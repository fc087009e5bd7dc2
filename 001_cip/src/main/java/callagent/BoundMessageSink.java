/*
 * Receives messages and, for those in the CallAgentEvents message family, unpacks the parameters
 * and calls the matching method on the CallAgentEvents instance given at construction. Messages of
 * any other family are ignored, and so are ids outside 1 to 6.
 */
package callagent;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class BoundMessageSink
	implements MessageSink
{
	private final CallAgentEvents events;
	
	public BoundMessageSink(CallAgentEvents events)
	{
		this.events= events;
	}
	
	public void sinkMessage(Message message) 
	{
		handleMessage(events,message);
	}
	
	private static void handleMessage(final CallAgentEvents requests, final Message message)
	{
		if (message.getFamily().getId() == CallAgentEvents.FAMILY.getId())
		{
			// Every message in this family is cast to MessageWithParams, and each id fixes the
			// types its parameters must have.
			MessageWithParams request = (MessageWithParams)message;
			
			switch (message.getID())
			{
				case 1: // feature
					requests.onItemSelected((Feature)request.getParam1(), ((Integer)request.getParam2()).intValue());
					break;
				case 2: // key down
					requests.addKeyListener((KeypadKey)request.getParam1());
					break;
				case 3: // key up
					requests.removeKeyListener((KeypadKey)request.getParam1());
					break;
				case 4: // call start
					requests.addSender((CallEventSender3)request.getParam1());
					break;
				case 5: // call end
					requests.removeSender((CallEventSender3)request.getParam1());
					break;
				case 6: // key char
					// Only the first character of the string is passed on, so an empty string
					// throws.
					requests.onKey(((String)request.getParam1()).charAt(0));	
					break;
			}
		}
	}	
}
