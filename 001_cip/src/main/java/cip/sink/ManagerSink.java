/*
 * Receives queued messages and replays them as calls on a wrapped SubscriptionManagerService.
 * ManagerProxy builds these messages with the same id constants, and parameters are read back from
 * param1 to param3 in the order the proxy stored them.
 */
package cip.sink;

import cip.app.AppState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
Message sink for use by a manager.
*/
public final class ManagerSink implements MessageSink
{
    /**
     * The ids only need to be distinct, because ManagerProxy writes them from these same
     * constants.
     */
    public static final short SETSUBSCRIPTIONLISTENER = 0;
    public static final short REFRESHSUBSCRIPTION = 1;
    public static final short REMOVESUBSCRIPTION = 2;
    public static final short UPDATESTATE = 3;
    public static final short AVAILABLE = 4;
    public static final short UNAVAILABLE = 5;

    private final SubscriptionManagerService managerService;

    public ManagerSink(SubscriptionManagerService managerService)
    {
	this.managerService = managerService;
    }

    public void sinkMessage(Message message)
    {
	dispatchMessage(managerService, message);
    }

    private static void dispatchMessage(SubscriptionManagerService managerService, Message message)
    {
	// Messages from any other family are ignored, and unknown ids fall into the empty default
	// branch.
	if (message.getFamily().getId() == SubscriptionManagerService.managerFamily.getId())
	{
	    // The cast relies on manager-family messages being built as MessageWithParams, which
	    // ManagerProxy does.
	    MessageWithParams mwp = (MessageWithParams) message;

	    switch (mwp.getID())
	    {
		case SETSUBSCRIPTIONLISTENER:
		{
		    managerService.setSubscriptionListener(((SubscriptionListener) mwp.getParam1()));
		}

		break;

		case REFRESHSUBSCRIPTION:
		{
		    managerService.refreshSubscription(((SubscriptionEndpoint) mwp.getParam1()),
		      ((TransactionId) mwp.getParam2()));
		}

		break;

		case REMOVESUBSCRIPTION:
		{
		    managerService.removeSubscription(((SubscriptionEndpoint) mwp.getParam1()),
		      ((TransactionId) mwp.getParam2()));
		}

		break;

		case UPDATESTATE:
		{
		    managerService.updateState(((SubscriptionEndpoint) mwp.getParam1()),
		      ((TransactionId) mwp.getParam2()), ((AppState) mwp.getParam3()));
		}

		break;

		case AVAILABLE:
		{
		    managerService.onAvailable();
		}

		break;

		case UNAVAILABLE:
		{
		    managerService.onUnavailable();
		}

		break;

		default:
		{
		}
	    }
	}
    }
}
