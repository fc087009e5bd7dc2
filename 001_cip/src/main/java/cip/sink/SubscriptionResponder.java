package cip.sink;

import cip.app.AppState;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
The subscription responder gets the notices from the manager about subscription state.
*/
public interface SubscriptionResponder extends Service
{
    final static MessageFamily responderFamily = new HandlerFamily();

    void onTerminated(SubscriptionEndpoint endpoint, TransactionId transactionId);

    void onStateReset(SubscriptionEndpoint endpoint, TransactionId transactionId);

    void onStateChanged(SubscriptionEndpoint endpoint, TransactionId transactionId, AppState state);
}
