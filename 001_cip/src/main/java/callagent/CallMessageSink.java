/*
 * Delivers messages to a LineListener. Only messages whose family id matches LineListener.FAMILY's
 * id are unpacked, and their message id picks the call. Id 1 adds and id 2 removes the
 * CallAgentRequestSender in the first parameter. Id 3 passes a Feature and a boxed int to
 * onItemSelected. Messages from other families or with other ids are dropped without effect.
 */
package callagent;

import cip.app.Feature;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallMessageSink implements MessageSink {

    private final LineListener handler;

    public CallMessageSink(LineListener handler) {
        this.handler = handler;
    }

    @Override
    public void sinkMessage(Message msg) {
        dispatch(handler, msg);
    }

    private static void dispatch(LineListener handler, Message msg) {

        if (msg.getFamily().getId() == LineListener.FAMILY.getId()) {

            // Assumes every message of this family is a MessageWithParams; any other type throws
            // ClassCastException.
            MessageWithParams mp = (MessageWithParams) msg;

            switch (msg.getID()) {

                case 1:
                    handler.addListener((CallAgentRequestSender) mp.getParam1());
                    break;

                case 2:
                    handler.removeListener((CallAgentRequestSender) mp.getParam1());
                    break;

                case 3:
                    handler.onItemSelected((Feature) mp.getParam1(), ((Integer) mp.getParam2()).intValue());
                    break;
            }
        }
    }

}
