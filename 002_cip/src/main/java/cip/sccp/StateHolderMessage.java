/*
 * Push response that carries a message id and an SccpConnection, which getState returns as stored.
 */
package cip.sccp;

final class StateHolderMessage extends cip.push.PushResponse {

    private SccpConnection state;

    public StateHolderMessage(int messageId, SccpConnection state) {
        super(messageId);
        this.state = state;
    }

    public SccpConnection getState() {
        return state;
    }
}
