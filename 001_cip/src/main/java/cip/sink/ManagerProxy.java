package cip.sink;

import cip.app.AppState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
Proxied subscription manager interface.
Each method call is wrapped in a message and passed to the sink.
*/
public final class ManagerProxy extends MessageHandler implements SubscriptionManagerService
{
    public ManagerProxy(MessageSink sink)
    {
	super(sink); // Call the constructor on the message handler passing in the sink to use
    }

    public void setSubscriptionListener(SubscriptionListener listener)
    {
	// Sinks the message with this proxied method call
	getSink().sinkMessage(new MessageWithParams(SubscriptionManagerService.managerFamily, this,
	  ManagerSink.SETSUBSCRIPTIONLISTENER, listener));
    }

    public void refreshSubscription(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	getSink().sinkMessage(new MessageWithParams(SubscriptionManagerService.managerFamily, this,
	  ManagerSink.REFRESHSUBSCRIPTION, endpoint, transactionId));
    }

    public void removeSubscription(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	getSink().sinkMessage(new MessageWithParams(SubscriptionManagerService.managerFamily, this,
	  ManagerSink.REMOVESUBSCRIPTION, endpoint, transactionId));
    }

    public void updateState(SubscriptionEndpoint endpoint, TransactionId transactionId, AppState state)
    {
	getSink().sinkMessage(new MessageWithParams(SubscriptionManagerService.managerFamily, this,
	  ManagerSink.UPDATESTATE, endpoint, transactionId, state));
    }

    /**
     * Carries no parameters; the command id alone selects the action.
     */
    public void onAvailable()
    {
	getSink().sinkMessage(new MessageWithParams(SubscriptionManagerService.managerFamily, this,
	  ManagerSink.AVAILABLE));
    }

    public void onUnavailable()
    {
	getSink().sinkMessage(new MessageWithParams(SubscriptionManagerService.managerFamily, this,
	  ManagerSink.UNAVAILABLE));
    }
}
