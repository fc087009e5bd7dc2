package cip.sink;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
A service interface used to make subscription requests.  Instances of it are obtained from the subscription manager.
*/
public interface SubscriptionRequests extends Service
{
    final static MessageFamily requestFamily = new RequesterFamily();

    /**
     * @throws IllegalArgumentException if a null parameter is passed in or the transaction id is already in use
     */
    void subscribe(SubscriptionEndpoint endpoint, TransactionId transactionId,
      SubscriptionTiming timing, SubscriptionResponder responder);

    void unsubscribe(SubscriptionEndpoint endpoint, TransactionId transactionId, SubscriptionResponder responder);
}
