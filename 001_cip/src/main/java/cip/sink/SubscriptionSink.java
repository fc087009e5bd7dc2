/*
 * Replays responder-family messages as calls on a wrapped SubscriptionResponder, receiving what
 * ResponderProxy sends. It switches on the proxy's ONREMOVED, ONREFRESHED and ONSTATECHANGED ids
 * and unpacks endpoint, transaction id and, for state changes, the state in the proxy's parameter
 * order.
 */
package cip.sink;

import cip.app.AppState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
Message sink for use by a responder.
*/
public final class SubscriptionSink implements MessageSink
{
    private final SubscriptionResponder responder;

    public SubscriptionSink(SubscriptionResponder responder)
    {
	this.responder = responder;
    }

    public void sinkMessage(Message message)
    {
	dispatchMessage(responder, message);
    }

    private static void dispatchMessage(SubscriptionResponder responder, Message message)
    {
	// Messages from other families, and any id not listed, are dropped without a call.
	if (message.getFamily().getId() == SubscriptionResponder.responderFamily.getId())
	{
	    MessageWithParams mwp = (MessageWithParams) message;

	    switch (mwp.getID())
	    {
		case ResponderProxy.ONREMOVED:
		{
		    responder.onTerminated(((SubscriptionEndpoint) mwp.getParam1()), ((TransactionId) mwp.getParam2()));
		}

		break;

		case ResponderProxy.ONREFRESHED:
		{
		    responder.onStateReset(((SubscriptionEndpoint) mwp.getParam1()), ((TransactionId) mwp.getParam2()));
		}

		break;

		case ResponderProxy.ONSTATECHANGED:
		{
		    responder.onStateChanged(((SubscriptionEndpoint) mwp.getParam1()), ((TransactionId) mwp.getParam2()),
		      ((AppState) mwp.getParam3()));
		}

		break;

		default:
		{
		}
	    }
	}
    }
}
