/*
 * Decodes messages of the CallAgentController family into calls on one CallAgentController:
 * attaching, activating, deactivating and removing calls keyed by CallIdentifier, timer updates,
 * start and stop, flags and features. Messages of other families, and unknown ids, have no effect.
 */
package callagent;

import cip.app.Feature;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentMessageSink2
	implements MessageSink
{
	private final CallAgentController controller;
	
	public CallAgentMessageSink2(CallAgentController controller)
	{
		this.controller = controller;
	}
	
	public void sinkMessage(Message message) 
	{
		handleMessage(controller,message);
	}
	
	private static void handleMessage(final CallAgentController controller, final Message message)
	{
		if (message.getFamily().getId() == CallAgentController.FAMILY.getId())
		{
			// The cast comes before the id is checked, so a plain Message carrying this family id
			// throws ClassCastException even for ids 6 and 7, which need no parameters.
			MessageWithParams request = (MessageWithParams)message;
			
			switch (message.getID())
			{
				case 1: // register call
					controller.attach((CallIdentifier)request.getParam1(), (CallAgentEvents)request.getParam2());
					break;
				case 2: // connect call
					controller.activate((CallIdentifier)request.getParam1());
					break;
				case 3: // disconnect call
					controller.deactivate((CallIdentifier)request.getParam1());
					break;
				case 4: // reset call
					controller.remove((CallIdentifier)request.getParam1());
					break;
				case 5: // update timer
					// The three parameters must arrive as Boolean, Integer and Long in that order;
					// they are unboxed here, so a null parameter throws NullPointerException.
					controller.update(((Boolean)request.getParam1()).booleanValue(), ((Integer)request.getParam2()).intValue(), ((Long)request.getParam3()).longValue());
					break;
				case 6: // start controller
					controller.start();
					break;
				case 7: // stop controller
					controller.stop();
					break;
				case 8: // apply flag
					// The flag key must be an IntegerArrayKey and the value a Boolean.
					controller.setFlag((IntegerArrayKey)request.getParam1(), ((Boolean)request.getParam2()).booleanValue());
					break;
				case 9: // call feature
					controller.addFeature((Feature)request.getParam1());
					break;
			}
		}
	}
}
