/*
 * Declares the streaming media operations and the message family that carries them as messages.
 * FAMILY identifies streaming messages by ID_FAMILY and wraps a MessageSink in
 * IMediaManagerStreaming$Proxy, while IMediaManagerStreaming$Dispatcher maps message ids back onto
 * these methods. Any method may throw MediaManagerException, which the dispatcher stores in the
 * message for the caller.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

public interface IMediaManagerStreaming extends Service {
    /**
     * IMediaManagerStreaming$Dispatcher compares against this value directly; 0x0A01 equals the id
     * that IMediaManagerUserInput.FAMILY returns.
     */
    short ID_FAMILY = 0x0A01;
    MessageFamily FAMILY = new MessageFamily() {
        @Override
        public short getId() {
            return ID_FAMILY;
        }

        @Override
        public MessageHandler createSink(MessageSink sink) {
            return new IMediaManagerStreaming$Proxy(sink);
        }

    };

    int setSpeakerVolume(int i, int j, int k, short s) throws MediaManagerException;

    int setVolume(int i, int j, int k) throws MediaManagerException;

    int releaseResource(int i) throws MediaManagerException;

    /**
     * Dispatched as id 1; the message widens the short result to int.
     */
    short openEgress(int i, int j, CallAgentId callAgentId, int k, int l, short s,
                     int i1, int[] values, int j1, int k1, short s1, short s2, byte[] bytes,
                     byte[] bytes1, int l1, MixingMode mixingMode, MixingParty mixingParty)
            throws MediaManagerException;

    int attachSource(int i, int j, CallAgentId callAgentId, int k) throws MediaManagerException;

    /**
     * Dispatched as id 3; the returned array is copied into an
     * IMediaManagerStreaming$OpenIngressObject.
     */
    int[] openIngress(int i, int j, CallAgentId callAgentId, int k, short s,
                      int l, int i1, boolean flag, int j1, int k1, short s1, short s2,
                      byte[] bytes, byte[] bytes1, int l1, MixingMode mixingMode, MixingParty mixingParty)
            throws MediaManagerException;

    int detachSource(int i, int j, CallAgentId callAgentId, int k) throws MediaManagerException;

    int setRoute(int i, int j, int k, int l, int i1, short s, int j1)
            throws MediaManagerException;

    int queryStatus(int i, int j) throws MediaManagerException;

    int startRecording(int i, int j, int k, int l, int i1, short s, boolean flag)
            throws MediaManagerException;

    int stopRecording(int i, int j) throws MediaManagerException;

    int playTone(ToneType toneType, ToneDirection direction, int i, boolean flag)
            throws MediaManagerException;

    int setMute(boolean flag) throws MediaManagerException;

    int setMuteDirection(boolean flag, boolean flag1) throws MediaManagerException;

    int configureMixer(short s, short values[], short s1, short values1[], short values2[],
                       ToneDirection direction) throws MediaManagerException;

    int stopTone(ToneType toneType, int i) throws MediaManagerException;
}
