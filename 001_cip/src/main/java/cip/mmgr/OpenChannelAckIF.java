package cip.mmgr;

/**
 * Told when the media termination acknowledges a multimedia egress channel opened through
 * IMediaManagerMultiMedia.openMultiMediaEgress.
 */
public interface OpenChannelAckIF {
	/**
	 * @param channelId the id the channel was opened with
	 * @param localIp the local address of the stream
	 * @param localPort the local port of the stream
	 * @param packetSize the packet size, 0 when the acknowledgement gives none
	 */
	void onOpenChannelAck(int channelId, int localIp, short localPort, int packetSize);

	/**
	 * The acknowledgement as the media termination reports it (status, address, port, the
	 * application id = the channel id); a failed status is not passed on.
	 */
	default void onEgressAck(int status, int localIp, short localPort, int appId) {
		// Only status 0 counts as success; any other status is dropped here, so the listener never
		// hears of a failed open.
		if (status == 0)
			onOpenChannelAck(appId, localIp, localPort, 0);
	}
}
