/*
 * Forwards each call state change to its message sink as a MessageWithParams with ID 1, carrying
 * the result, identity, state and text in that order.
 */
package callagent;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentRequest extends MessageHandler implements CallStateListener
{

    @Override
    public void onStateChanged(CtiResult ctiResult, CallIdentity callIdentity, CallState callState, String s)
    {
        getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 1, ctiResult, callIdentity, callState, s));
    }

    public CallAgentRequest(MessageSink sink)
    {
        super(sink);
    }
}
