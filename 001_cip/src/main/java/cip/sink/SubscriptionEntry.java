/*
 * Record of one active subscription, stored by SubscriptionManager under its transaction id. It
 * keeps the responder to notify and the timing to send again when the listener becomes available.
 */
package cip.sink;

class SubscriptionEntry
{
    final SubscriptionManager manager;
    final SubscriptionResponder responder;
    final SubscriptionTiming subscriberInfo;
    final TransactionId transactionId;
    final SubscriptionEndpoint endpoint;

    SubscriptionEntry(SubscriptionManager manager, SubscriptionResponder responder, SubscriptionTiming subscriberInfo,
      TransactionId transactionId, SubscriptionEndpoint endpoint)
    {
	this.manager = manager;
	this.responder = responder;
	this.subscriberInfo = subscriberInfo;
	this.transactionId = transactionId;
	this.endpoint = endpoint;
    }
}
