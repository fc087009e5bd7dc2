/*
 * Implements SubscriptionResponder by wrapping each call in a responder-family message and passing
 * it to the sink instead of calling a responder directly. SubscriptionSink switches on these same
 * constants and unpacks endpoint, transaction id and state in the order used here.
 */
package cip.sink;

import cip.app.AppState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
Proxied subscription responder interface.
*/
public final class ResponderProxy extends MessageHandler implements SubscriptionResponder
{
    /**
     * Ids do not follow method order (onStateReset uses 2, onStateChanged uses 1); only
     * distinctness matters.
     */
    public static final short ONREMOVED = 0;
    public static final short ONREFRESHED = 2;
    public static final short ONSTATECHANGED = 1;

    public ResponderProxy(MessageSink sink)
    {
	super(sink); // Call the constructor on the message handler
    }

    public void onTerminated(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	getSink().sinkMessage(new MessageWithParams(
	  SubscriptionResponder.responderFamily, this, ONREMOVED, endpoint, transactionId));
    }

    public void onStateReset(SubscriptionEndpoint endpoint, TransactionId transactionId)
    {
	getSink().sinkMessage(new MessageWithParams(
	  SubscriptionResponder.responderFamily, this, ONREFRESHED, endpoint, transactionId));
    }

    public void onStateChanged(SubscriptionEndpoint endpoint, TransactionId transactionId,
      AppState state)
    {
	getSink().sinkMessage(new MessageWithParams(
	  SubscriptionResponder.responderFamily, this, ONSTATECHANGED, endpoint, transactionId, state));
    }
}
