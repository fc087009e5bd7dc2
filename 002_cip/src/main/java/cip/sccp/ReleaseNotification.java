/*
 * Carries no payload. execute reports completion for this message id to the recorder listener, if
 * one is set.
 */
package cip.sccp;

/**
 * <p>Desc: ReleaseNotification</p>
 */
final class ReleaseNotification extends CcMessage
{
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) {}

    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        CallbackSink listener = getRecorderListener();
        if (listener != null)
            listener.onComplete (getMessageId());
    }
}
