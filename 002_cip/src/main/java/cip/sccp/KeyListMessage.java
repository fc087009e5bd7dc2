/*
 * Decodes a header of three ints (message id, count and type) and then count entries. Each entry
 * is 16 bytes followed by 16 shorts. The entries go into an array that is passed to the listener's
 * codec-list callback.
 */
package cip.sccp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * represents a list of key entries, each read as 16 name bytes
 * and 16 short ids.
 */
final class KeyListMessage extends CcMessage {

    private int msgId;
    private int count;
    private int type;
    private PairedArrays[] keys;

    @Override
    void decode(MessageReader reader) throws IOException {
        msgId = reader.readInt();
        count = reader.readInt();
        type = reader.readInt();

        // A negative count is rejected before any entry is read. A count of 0 gives an empty
        // array, not null.
        if (count < 0) {
            throw new IOException("invalid key count: " + count);
        }

        List<PairedArrays> list = new ArrayList<PairedArrays>();
        byte[] names;
        short[] ids;
        for (int i = 0; i < count; i++) {
            names = reader.readBytes(16);
            ids = reader.readShorts(16);
            list.add(new PairedArrays(names, ids));
        }
        keys = list.toArray(new PairedArrays[list.size()]);
    }

    @Override
    void execute() {
        // Without a listener the decoded keys are dropped.
        if (getEventListener() != null) {
            getEventListener().onCodecList(msgId, type, keys);
        }
    }
}
