/*
 * Per-channel record of stream and channel identifiers, slot, enable and mute flags, and
 * encryption type.
 */
package cip.mmgr;

public class ChannelInfo {
	protected int streamId;
	protected int channelId;
	protected int slot = -1;

	protected boolean enabled;
	protected boolean muted;

	protected StreamingEncryptionTypes encryptionType;
	
        /**
         * The identifiers start at -1 and both flags start false until they are assigned.
         */
        public ChannelInfo(StreamingEncryptionTypes encryptionType) {                
            this.streamId = -1;
            this.channelId = -1;
            this.enabled = false;
            this.muted = false;
            this.encryptionType = encryptionType;
        }
}
