package cip.sccp;

/**
 * <p>Desc: Notifies the recorder listener of a retry.</p>
 */
final class RetryCommand extends CcMessage
{
    /** No parameters need to be decoded */
    @Override
    void decode (MessageReader reader) {}
    
    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        // The retry is reported only when a recorder listener is set.
        CallbackSink listener = getRecorderListener();
        if (listener != null)
            listener.onRetry(getMessageId());
    }
}
