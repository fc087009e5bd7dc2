/*
 * Reads a header of message id, count and type, then count two-byte entries, each turned into an
 * IdPair. The resulting array goes to the listener's id-pair callback when a listener is set.
 */
package cip.sccp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * represents the message containing a list of ids,
 * and a list of their corresponding port ids
 */
final class PairListMessage extends CcMessage {

    private int msgId;
    private int count;
    private int type;
    private IdPair[] entries;

    @Override
    void decode(MessageReader reader) throws IOException {
        msgId = reader.readInt();
        count = reader.readInt();
        type = reader.readInt();

        // A negative count is rejected. Zero entries yields an empty array.
        if (count < 0) {
            throw new IOException("invalid entry count: " + count);
        }

        List<IdPair> list = new ArrayList<IdPair>();
        for (int i = 0; i < count; i++) {
            // The first byte keeps its sign, while the second is masked to 0..255. For example,
            // byte 0xC1 becomes 193 rather than -63.
            byte part1 = reader.readByte();
            int part2 = 0xFF & reader.readByte();

            // value 18 is mapped to 193
            if (part2 == 18) {
                part2 = 193;
            }

            list.add(new IdPair(part1, part2));
        }
        entries = list.toArray(new IdPair[list.size()]);
    }

    @Override
    void execute() {
        if (getEventListener() != null) {
            getEventListener().onIdPairList(msgId, type, entries);
        }
    }

}
