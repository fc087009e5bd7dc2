/*
 * Turns session requests into messages on a sink. Each method wraps its arguments in a
 * MessageWithParams of this handler's family and tags it with a short id from 1 to 9, so the
 * receiver can tell the requests apart. Int arguments are boxed as Integer. Adding an external app
 * listener toggles the shared ToggleFlag and removing one clears it, in both cases before the
 * message is sent.
 */
package callagent;

import cip.g3.userio.ToggleFlag;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallEventSender extends MessageHandler implements CallAgentSessionListener {

    public CallEventSender(MessageSink sink) {
        super(sink);
    }

    @Override
    public void addExternalAppListener(CallAgentRequest request) {

        ToggleFlag.toggle();

        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 1, request));
    }

    @Override
    public void removeExternalAppListener(CallAgentRequest request) {

        ToggleFlag.clear();

        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 2, request));
    }

    @Override
    public void startExternalAppCall(String label, String address, int value) {
        // Ids 8 and 9 use the same parameter layout (label, address, boxed value), so only the id
        // separates starting an app call from sending its digits.
        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 8, label, address, new Integer(value)));
    }

    @Override
    public void sendExternalAppDigits(String label, String address, int value) {
        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 9, label, address, new Integer(value)));
    }

    @Override
    public void dialNumber(String msg) {

        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 3, msg));
    }

    @Override
    public void dialWithMode(String address, CallMode mode) {

        // The mode object is passed as is, as the second parameter after the address.
        getSink().sinkMessage(new MessageWithParams(family, this, (short) 4, address, mode));
    }

    @Override
    public void dialAppCall(String label, String address) {

        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 5, label, address));
    }

    @Override
    public void dialOnCall(int index, String address) {

        // The index comes first here, ahead of the address, unlike the label-first layout of ids 5
        // and 6.
        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 7, new Integer(index), address));
    }

    @Override
    public void applyCallAction(String label, String address, CallMode mode) {

        // Id 6 has the same parameters as dialWithMode, with a label in front.
        getSink().sinkMessage(new MessageWithParams(family, this,
                (short) 6, label, address, mode));
    }

}
