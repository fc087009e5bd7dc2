/*
 * Holds the channel, stream and codec ids of one channel, together with the DevRecoveryThread it
 * belongs to, which is fixed at construction.
 */
package cip.sccp;

class ChannelRecord {

    int channelId;
    int streamId;
    int codecId;

    public ChannelRecord(DevRecoveryThread owner, int channelId, int streamId, int codecId) {
        this.owner = owner;
        this.channelId = channelId;
        this.streamId = streamId;
        this.codecId = codecId;
    }
    final DevRecoveryThread owner;

}
