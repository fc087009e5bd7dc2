/*
 * Decodes id and bits as ints, then n1, n2 and n3 as strings, into fields inherited from
 * ExtendedCommand.
 */
package cip.sccp;

import java.io.IOException;

final class ChannelSetupMessage extends ExtendedCommand {

    @Override
    void decode(MessageReader dis) throws IOException {
        id = dis.readInt();
        bits = dis.readInt();
        n1 = dis.readString();
        n2 = dis.readString();
        n3 = dis.readString();

    }
}
