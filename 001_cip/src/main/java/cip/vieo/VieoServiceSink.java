/*
 * Turns queued messages into calls on a VieoSink. dispatch acts only on messages of the
 * VieoSink.factory family, chooses the method from the message id and casts the parameters to the
 * types that method takes.
 */
package cip.vieo;

import callagent.CallAgentId;
import callagent.CallFeature2;
import callagent.CallState;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class VieoServiceSink implements MessageSink {

    private final VieoSink service;

    public VieoServiceSink(VieoSink s) { service = s; }
    @Override
    public void sinkMessage(Message m) { dispatch(service, m); }

    // routes messages of the VieoSink family to the matching sink method
    static private void dispatch(VieoSink m, Message msg) {
        if(msg.getFamily().getId() == VieoSink.factory.getId()) {
            MessageWithParams e = (MessageWithParams) msg;
            // Ids 1 and 2 carry a VieoProxy2 line in parameter 1; ids 3 and 4 carry a CallAgentId
            // plus a CallState or a CallFeature2. Other ids are ignored, and a mismatched
            // parameter type raises a ClassCastException.
            switch(msg.getID()) {
                case 1:
                    m.lineCreated((VieoProxy2)e.getParam1());
                    break;

                case 2:
                    m.lineDisposed((VieoProxy2)e.getParam1());
                    break;

                case 3:
                    m.callStateChanged((CallAgentId)e.getParam1(),
                        (CallState)e.getParam2());
                    break;

                case 4:
                    m.callInfoChanged((CallAgentId)e.getParam1(),
                        (CallFeature2)e.getParam2());
                    break;
            }
        }
    }
}
