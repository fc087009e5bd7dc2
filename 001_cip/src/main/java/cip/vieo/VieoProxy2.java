/*
 * Client side of the VieoControl message protocol. Each VieoControl call is packed into a
 * MessageWithParams of the VieoControl.factory family, with the proxy itself as the source, and
 * handed to the sink given at construction.
 */
package cip.vieo;

import callagent.CallAgentId;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Forwards VieoControl calls as messages to the sink.
 */
public final class VieoProxy2 extends MessageHandler implements VieoControl {

    public VieoProxy2(MessageSink sink) { super(sink); }

    /**
     * The short ids 1 to 5 used here are the ids VieoControlSink switches on, so renumbering one
     * side alone misroutes calls.
     */
    @Override
    public void start() {
        getSink().sinkMessage(
            new MessageWithParams(VieoControl.factory, this, (short) 1));
    }

    @Override
    public void stop() {
        getSink().sinkMessage(
            new MessageWithParams(VieoControl.factory, this, (short) 2));
    }

    @Override
    public void traceMessage(int lvl, String msg) {
        // The level is boxed because message parameters are objects; the receiver unboxes it with
        // intValue.
        getSink().sinkMessage(
            new MessageWithParams(VieoControl.factory, this, (short) 3,
                new Integer(lvl), msg));
    }

    @Override
    public void onCallActive(CallAgentId callId) {
        getSink().sinkMessage(
            new MessageWithParams(VieoControl.factory, this, (short) 4, callId));
    }

    @Override
    public void onCallIdle(CallAgentId callId) {
        getSink().sinkMessage(
            new MessageWithParams(VieoControl.factory, this, (short) 5, callId));
    }

}
