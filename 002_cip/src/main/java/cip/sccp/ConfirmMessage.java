/*
 * Carries no body; executing it sets the call agent's active line to 3.
 */
package cip.sccp;

final class ConfirmMessage extends CcMessage {
    @Override
    void decode(MessageReader reader) {
    }
    
    @Override
    void execute() {
        getCallAgent().setActiveLine(3);
    }
}
