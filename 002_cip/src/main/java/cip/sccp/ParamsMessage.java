/*
 * Decodes eight ints, discarding the third, and forwards the rest to the listener's metrics
 * callback. The last int is turned from seconds into milliseconds.
 */
package cip.sccp;

import java.io.IOException;

/**
 * implements the conversion of the params message.
 * Passes the params on to the event listener.
 */
final class ParamsMessage extends CcMessage {

    private int callId;
    private int partyId;
    private int codec;
    private int rate;
    private int gain;
    private int flags;
    private int mode;
    private long timeoutMs;


    @Override
    void decode(MessageReader reader) throws IOException {
        callId = reader.readInt();
        partyId = reader.readInt();
        reader.readInt(); // skipped
        codec = reader.readInt();
        rate = reader.readInt();
        gain = reader.readInt();
        flags = reader.readInt();
        mode = reader.readInt();
        // Multiplying by 1000L widens to long first, so 3,000,000 seconds gives 3,000,000,000 ms
        // instead of overflowing an int.
        timeoutMs = reader.readInt() * 1000L;
    }

    @Override
    void execute() {
        // With no listener set, the decoded values are dropped.
        if (getEventListener() != null) {
            getEventListener().onMetricsEvent(callId, partyId, codec, rate, gain, flags, mode, timeoutMs);
        }
    }
}
