/*
 * Turns queued messages back into calls on a VieoControl. sinkMessage hands each message to
 * dispatch, which acts only on messages whose family id equals VieoControl.factory's id and picks
 * the method from the message id.
 */
package cip.vieo;

import callagent.CallAgentId;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class VieoControlSink implements MessageSink {

    private final VieoControl con;

    public VieoControlSink(VieoControl m) { con = m; }
    @Override
    public void sinkMessage(Message msg) { dispatch(con, msg); }

    // routes messages of the VieoControl family to the matching control method
    private static void dispatch(VieoControl m, Message msg) {
        if(msg.getFamily().getId() == VieoControl.factory.getId()) {
            // The cast runs before the id is read, so every message in this family must be a
            // MessageWithParams; ids outside 1 to 5 fall through the switch and are dropped.
            MessageWithParams e = (MessageWithParams) msg;
            switch(msg.getID()) {
                case 1:
                    m.start();
                    break;

                case 2:
                    m.stop();
                    break;

                case 3:
                    // Parameter 1 carries the trace level boxed as an Integer, and parameter 2
                    // carries the text.
                    m.traceMessage(
                        ((Integer)e.getParam1()).intValue(),
                        (String)e.getParam2()
                    );
                    break;
                    
                case 4:
                    m.onCallActive((CallAgentId)e.getParam1());
                    break;
                    
                case 5:
                    m.onCallIdle((CallAgentId)e.getParam1());
                    break;
            }
        }
    }
}
