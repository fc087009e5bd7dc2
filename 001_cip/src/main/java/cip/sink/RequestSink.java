/*
 * Replays queued request-family messages as calls on a wrapped SubscriptionRequests. Id 0 becomes
 * subscribe, taking endpoint, transaction id, timing and responder from param1 to param4. Id 1
 * becomes unsubscribe, taking its three parameters the same way.
 */
package cip.sink;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
Message sink for use by a requester.
*/
public final class RequestSink implements MessageSink
{
    private final SubscriptionRequests subscriptionRequests;

    public RequestSink(SubscriptionRequests subscriptionRequests)
    {
	this.subscriptionRequests = subscriptionRequests;
    }

    public void sinkMessage(Message message)
    {
	dispatchMessage(subscriptionRequests, message);
    }

    private static void dispatchMessage(SubscriptionRequests subscriptionRequests, Message message)
    {
	// Messages from other families and unknown ids are dropped without any call.
	if (message.getFamily().getId() == SubscriptionRequests.requestFamily.getId())
	{
	    MessageWithParams mwp = (MessageWithParams) message;

	    switch (mwp.getID())
	    {
		// These ids are bare numbers, so they must match the ids the requester-family handler
		// writes.
		case 0:
		{
		    subscriptionRequests.subscribe(((SubscriptionEndpoint) mwp.getParam1()),
		      ((TransactionId) mwp.getParam2()), ((SubscriptionTiming) mwp.getParam3()),
		      ((SubscriptionResponder) mwp.getParam4()));
		}

		break;

		case 1:
		{
		    subscriptionRequests.unsubscribe(((SubscriptionEndpoint) mwp.getParam1()),
		      ((TransactionId) mwp.getParam2()), ((SubscriptionResponder) mwp.getParam3()));
		}

		break;

		default:
		{
		}
	    }
	}
    }
}
