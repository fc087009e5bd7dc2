/*
 * Implements LineListener by packing each call into a MessageWithParams of FAMILY and handing it
 * to the sink given to the constructor, so the real handling runs wherever that sink delivers it.
 * IDs 1, 2 and 3 carry addListener, removeListener and onItemSelected.
 */
package callagent;

import cip.app.Feature;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentProxy extends MessageHandler implements LineListener {
    public CallAgentProxy(MessageSink sink) {
        super(sink);
    }

    @Override
    public void addListener(CallAgentRequestSender lineEvent) {
        getSink().sinkMessage(new MessageWithParams(
                  FAMILY, this, (short) 1,
                  lineEvent));
    }

    @Override
    public void removeListener(CallAgentRequestSender lineEvent) {
        getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 2,
                lineEvent));
    }

    @Override
    public void onItemSelected(Feature feature, int monitoredLineIndex){
        // The line index is boxed as an Integer so it can travel as a message parameter.
        getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 3,
        	feature, new Integer(monitoredLineIndex)));
    }

}
