/*
 * Turns listener callbacks into messages on a sink, tagging each with a short id that the receiver
 * uses to tell start, stop and item selection apart.
 */
package callagent;

import cip.app.Feature;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentSender extends MessageHandler implements CallAgentEventListener {

    public CallAgentSender(MessageSink sink) {
        super(sink);
    }
    
    // CallAgentEventListener
    @Override
    public void handleStart(CallEventSender2 sender) {
        
        // Compares exact classes, so an instance of a CallEventSender2 subclass is rejected with
        // IllegalArgumentException before any message is queued.
        if (sender.getClass() != CallEventSender2.class) {
            throw new IllegalArgumentException();
        }
        
        
        // Id 1 marks a start, 2 a stop and 3 a selection, and the sender object goes in as the
        // first parameter.
        getSink().sinkMessage(new MessageWithParams(FACTORY, this,
                (short) 1, sender));
    }

    // CallAgentEventListener
    @Override
    public void handleStop(CallEventSender2 sender) {
        getSink().sinkMessage(new MessageWithParams(FACTORY, this,
                (short) 2, sender));
    }
    
    @Override
    public void onItemSelected(Feature reference, int count) {
        // The count is boxed because message parameters are objects; the receiver unboxes it with
        // intValue.
        getSink().sinkMessage(new MessageWithParams(FACTORY, this,
                (short) 3, reference, new Integer(count)));
    }
    
}
