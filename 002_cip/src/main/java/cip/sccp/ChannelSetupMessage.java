package cip.sccp;

import java.io.IOException;

final class ChannelSetupMessage extends ExtendedCommand {

    @Override
    void decode(MessageReader dis) throws IOException {
        // The read order is channel, stream, then three strings.
        channelId = dis.readInt();
        streamId = dis.readInt();
        first = dis.readString();
        second = dis.readString();
        third = dis.readString();

    }
}
