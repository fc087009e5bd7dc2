/*
 * Unpacks push-family messages and calls the matching PushInterface method on the bound service,
 * as the receiving end of PushInterfaceProxy.
 */
package cip.push;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class PushServiceSink implements MessageSink
{
	private final PushInterface pushService;

  /**
  * Push service sink duplicator.
  */
	public PushServiceSink(PushInterface service)
	{
		this.pushService = service;
	}


  public void sinkMessage(Message msg)
	{
		dispatchMessage(pushService, msg);
	}

  public static void dispatchMessage(PushInterface service, Message msg)
	{
  	// Messages from other families are ignored.
  	if(msg.getFamily().getId() == PushInterface.family.getId())
    {
			MessageWithParams prop = (MessageWithParams)msg;
			// Id 1 is submitRequest and id 2 is deliverResult; parameter order mirrors
			// PushInterfaceProxy, with priority boxed as an Integer. Other ids do nothing.
			switch (msg.getID())
			{
				case 1:
					service.submitRequest((PushRequest)prop.getParam1());
					break;
				case 2:
					service.deliverResult((PendingRequest)prop.getParam1(),
																(String)prop.getParam2(),
																((Integer)prop.getParam3()).intValue(),
																(String)prop.getParam4());
					break;
      };
		};
	}

}
