/*
 * Turns each IMediaManagerStreaming call into an IMediaManagerStreaming$MediaInterfaceMessage
 * tagged with a short id from 1 to 16, boxing the primitive arguments in parameter order. The
 * message goes to the sink inherited from MessageHandler, and the result is read back from the
 * same message. The result is read right after sinkMessage returns, so the handler must have
 * stored it by then. Most methods share send, which unwraps an Integer. openEgress reads a short
 * result instead, and openIngress reads an array.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Turns each IMediaManagerStreaming call into a message for the sink (IMediaManagerStreaming$Dispatcher,
 * which runs it on the media manager's queue) and returns or rethrows what the handler stored in the
 * message. The ids are the dispatcher's case labels.
 */
public final class IMediaManagerStreaming$Proxy extends MessageHandler implements IMediaManagerStreaming {

    /**
     * Every call below sends through getSink(), so this sink receives every message the proxy
     * builds.
     */
    public IMediaManagerStreaming$Proxy(MessageSink sink) {
        super(sink);
    }

    /**
     * Use this only for ids whose handler stores an Integer as the result, because the cast and
     * intValue assume it.
     */
    private int send(IMediaManagerStreaming$MediaInterfaceMessage msg) throws MediaManagerException {
        getSink().sinkMessage(msg);
        return ((Integer) msg.getResult()).intValue();
    }

    @Override
    public short openEgress(int i, int j, CallAgentId callAgentId, int k, int l, short s, int i1, int[] values,
            int j1, int k1, short s1, short s2, byte[] bytes, byte[] bytes1, int l1, MixingMode mixingMode,
            MixingParty mixingParty) throws MediaManagerException {
        // Id 1 has seventeen arguments after this, in parameter order. The arrays, callAgentId and
        // the two mixing enums go in as the references given, while every primitive is boxed.
        IMediaManagerStreaming$MediaInterfaceMessage msg = new IMediaManagerStreaming$MediaInterfaceMessage(this,
                (short) 1, new Integer(i), new Integer(j), callAgentId, new Integer(k), new Integer(l), new Short(s),
                new Integer(i1), values, new Integer(j1), new Integer(k1), new Short(s1), new Short(s2), bytes, bytes1,
                new Integer(l1), mixingMode, mixingParty);
        getSink().sinkMessage(msg);
        // openEgress returns a short, so it reads getShortResult rather than going through send's
        // Integer unwrap.
        return msg.getShortResult();
    }

    @Override
    public int attachSource(int i, int j, CallAgentId callAgentId, int k) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 2, new Integer(i), new Integer(j),
                callAgentId, new Integer(k)));
    }

    @Override
    public int[] openIngress(int i, int j, CallAgentId callAgentId, int k, short s, int l, int i1, boolean flag,
            int j1, int k1, short s1, short s2, byte[] bytes, byte[] bytes1, int l1, MixingMode mixingMode,
            MixingParty mixingParty) throws MediaManagerException {
        // Id 3 keeps parameter order, which differs from openEgress. Here the short comes right
        // after k and before l, and the boolean is boxed with Boolean.valueOf.
        IMediaManagerStreaming$MediaInterfaceMessage msg = new IMediaManagerStreaming$MediaInterfaceMessage(this,
                (short) 3, new Integer(i), new Integer(j), callAgentId, new Integer(k), new Short(s), new Integer(l),
                new Integer(i1), Boolean.valueOf(flag), new Integer(j1), new Integer(k1), new Short(s1), new Short(s2),
                bytes, bytes1, new Integer(l1), mixingMode, mixingParty);
        getSink().sinkMessage(msg);
        // For this id the stored result is an OpenIngressObject, and its values array is returned
        // as the call's result.
        return ((IMediaManagerStreaming$OpenIngressObject) msg.getResult()).values;
    }

    @Override
    public int detachSource(int i, int j, CallAgentId callAgentId, int k) throws MediaManagerException {
        // Id 4 has the same four arguments as attachSource (id 2), so only the id tells the two
        // calls apart.
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 4, new Integer(i), new Integer(j),
                callAgentId, new Integer(k)));
    }

    @Override
    public int setRoute(int i, int j, int k, int l, int i1, short s, int j1) throws MediaManagerException {
        // The short stays in sixth place, so the boxed types follow the parameter types one by
        // one.
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 5, new Integer(i), new Integer(j),
                new Integer(k), new Integer(l), new Integer(i1), new Short(s), new Integer(j1)));
    }

    @Override
    public int queryStatus(int i, int j) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 6, new Integer(i), new Integer(j)));
    }

    @Override
    public int startRecording(int i, int j, int k, int l, int i1, short s, boolean flag) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 7, new Integer(i), new Integer(j),
                new Integer(k), new Integer(l), new Integer(i1), new Short(s), Boolean.valueOf(flag)));
    }

    @Override
    public int stopRecording(int i, int j) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 8, new Integer(i), new Integer(j)));
    }

    @Override
    public int playTone(ToneType toneType, ToneDirection direction, int i, boolean flag) throws MediaManagerException {
        // ToneType and ToneDirection go in unboxed as enum references, and only the int and
        // boolean are wrapped.
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 9, toneType, direction,
                new Integer(i), Boolean.valueOf(flag)));
    }

    @Override
    public int configureMixer(short s, short[] values, short s1, short[] values1, short[] values2,
            ToneDirection direction) throws MediaManagerException {
        // The three short arrays go in as given, between the boxed shorts, so their order must
        // match the parameter order.
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 10, new Short(s), values,
                new Short(s1), values1, values2, direction));
    }

    @Override
    public int stopTone(ToneType toneType, int i) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 11, toneType, new Integer(i)));
    }

    @Override
    public int setMute(boolean flag) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 12, Boolean.valueOf(flag)));
    }

    @Override
    public int setMuteDirection(boolean flag, boolean flag1) throws MediaManagerException {
        // Both booleans are boxed in the order given, and the handler for id 13 tells the two
        // flags apart by their position.
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 13, Boolean.valueOf(flag),
                Boolean.valueOf(flag1)));
    }

    @Override
    public int setSpeakerVolume(int i, int j, int k, short s) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 14, new Integer(i), new Integer(j),
                new Integer(k), new Short(s)));
    }

    @Override
    public int setVolume(int i, int j, int k) throws MediaManagerException {
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 15, new Integer(i), new Integer(j),
                new Integer(k)));
    }

    @Override
    public int releaseResource(int i) throws MediaManagerException {
        // Id 16 is the highest id this proxy sends, and its message carries a single boxed int.
        return send(new IMediaManagerStreaming$MediaInterfaceMessage(this, (short) 16, new Integer(i)));
    }
}
