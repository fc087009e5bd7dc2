/*
 * Implements SubscriptionListener by packing each call into a subscriber-family message for the
 * sink. subscribe is sent as id 0 with endpoint, transaction id and timing, and unsubscribe as id
 * 1 with endpoint and transaction id.
 */
package cip.sink;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
Proxied subscription listener interface.
*/
public final class SubscriberProxy extends MessageHandler implements SubscriptionListener
{
    public SubscriberProxy(MessageSink sink)
    {
	super(sink); // Call the constructor on the message handler
    }

    public void subscribe(SubscriptionEndpoint endpoint, TransactionId transactionId, SubscriptionTiming timing)
    {
	// The ids are literal numbers, so the receiving sink must use the same ones.
	getSink().sinkMessage(new MessageWithParams(SubscriptionListener.subscriberFamily, this, (short) 0,
	  endpoint, transactionId, timing));
    }

    public void unsubscribe(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	getSink().sinkMessage(new MessageWithParams(SubscriptionListener.subscriberFamily, this, (short) 1,
	  endpoint, transactionId));
    }
}
