package cip.sink;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Turns subscription requests into queued messages on the sink, so the work happens on whichever
 * thread drains that sink rather than on the caller's.
 */
public final class SinkMessenger
    extends MessageHandler
    implements SubscriptionRequests
{
    public SinkMessenger(MessageSink sink)
    {
        super(sink);
    }

     /**
     * Subscribe to a given subscription endpoint for the timing requested
     * for this subscriber.
     *
     * @param endpoint  endpoint to which notifications are made
     * @param txid      transaction id
     * @param timing    subscription timing control
     * @param subscriber requestor of the service
     */
    @Override
    public void subscribe(SubscriptionEndpoint endpoint, TransactionId txid,  SubscriptionTiming timing, SubscriptionResponder subscriber)
    {
        // Message id 0 marks a subscribe; the receiver tells the two requests apart by this id and
        // by argument count, so keep the order endpoint, txid, timing, subscriber.
        getSink().sinkMessage(
            new MessageWithParams(requestFamily, this, (short) 0,
                                  endpoint, txid, timing, subscriber));
    }

     /**
     * Unsubscribe from a given subscription endpoint.
     *
     * @param endpoint  endpoint from which notifications are removed
     * @param txid      transaction id
     * @param subscriber requestor of the service
     */
    @Override
    public void unsubscribe(SubscriptionEndpoint endpoint, TransactionId txid, SubscriptionResponder subscriber)
    {
        // Message id 1 marks an unsubscribe and carries no timing argument.
        getSink().sinkMessage(
            new MessageWithParams(requestFamily, this, (short) 1,
                                  endpoint, txid, subscriber));
    }
}
