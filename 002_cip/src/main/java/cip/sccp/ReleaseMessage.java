/*
 * Carries no payload; execute passes the connection id to the recorder listener's onStart when one
 * is set.
 */
package cip.sccp;

final class ReleaseMessage extends CcMessage {
    

    void execute() {
        CallbackSink listener = getRecorderListener();
        if (listener != null) {
            listener.onStart(getMessageId());
        }

    }

    void decode(MessageReader r) {

    }
}
