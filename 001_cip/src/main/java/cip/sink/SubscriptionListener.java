package cip.sink;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
The subscription listener receives the subscribe and unsubscribe requests relayed by the subscription manager.
*/
public interface SubscriptionListener extends Service
{
    final static MessageFamily subscriberFamily = new SubscriberFamily();

    void subscribe(SubscriptionEndpoint endpoint, TransactionId transactionId,
      SubscriptionTiming timing);

    void unsubscribe(SubscriptionEndpoint endpoint, TransactionId transactionId);
}
