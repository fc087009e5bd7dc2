/*
 * Has no body; execution passes the message id to the stream handle's socketOpened.
 */
package cip.sccp;

class ResponseMessage extends CcMessage {
    @Override
    void decode(MessageReader reader) {
    }
    
    @Override
    void execute() {
        getStreamHandle().socketOpened(getMessageId());
    }
}
