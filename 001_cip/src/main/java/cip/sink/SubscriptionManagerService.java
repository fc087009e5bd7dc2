package cip.sink;

import cip.app.AppState;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
Service interface used to drive the subscription manager: setting the subscription listener, reporting
subscription results and state changes, and reporting whether the subscriber is available.
*/
public interface SubscriptionManagerService extends Service
{
    final static MessageFamily managerFamily = new ManagerFamily();

    void setSubscriptionListener(SubscriptionListener listener);

    /**
     * Sends the stored subscription to the listener again and tells the responder it was
     * refreshed.
     */
    void refreshSubscription(SubscriptionEndpoint endpoint, TransactionId transactionId);

    /**
     * This removes the subscription and notifies its responder.
     */
    void removeSubscription(SubscriptionEndpoint endpoint, TransactionId transactionId);

    void updateState(SubscriptionEndpoint endpoint, TransactionId transactionId, AppState state);

    /**
     * Marks the subscriber as available and relays all active subscriptions to it.
     */
    void onAvailable();

    /**
     * Marks the subscriber as unavailable and refreshes all active subscriptions.
     */
    void onUnavailable();
}
