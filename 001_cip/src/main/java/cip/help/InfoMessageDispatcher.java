/*
 * Receives queued messages and turns display-family messages back into calls on the target
 * InfoDisplayable, reversing the encoding InfoTargetSink uses.
 */
package cip.help;

import cip.comp.DataComponent;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class InfoMessageDispatcher implements MessageSink
{
	private final InfoDisplayable target;

	public InfoMessageDispatcher(InfoDisplayable displayable)
	{
		target = displayable;
	}

	@Override
	public void sinkMessage(Message message) {
		dispatch(target, message);
	}

	public static void dispatch(InfoDisplayable target, Message message)
	{
		if (message.getFamily().getId() == InfoDisplayable.displayFamily.getId())
		{
			final MessageWithParams msgParams = (MessageWithParams) message;
			// ID 2 carries the component and a Boolean forceUp, ID 1 only the component; other IDs
			// and other families pass through without effect.
			switch (msgParams.getID())
			{
			case 2:
				target.show((DataComponent) msgParams.getParam1(), ((Boolean) msgParams.getParam2()).booleanValue());
				break;
			case 1:
				target.show((DataComponent) msgParams.getParam1());					
				break;
			}
		}
	}
}
