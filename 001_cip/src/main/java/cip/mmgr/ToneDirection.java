package cip.mmgr;

/**
 * Where a tone or DTMF digit is played: to the local speaker (PCM), into the network stream, both,
 * as RFC 2833 events, or as RFC 2833 events when the call negotiated them and in band otherwise.
 * The value is the direction code handed to the media termination.
 */
public enum ToneDirection {
	/**
	 * The numbers are what the media termination receives, so they must not change; the
	 * declaration order is free.
	 */
	PCM(0),
	NETWORK(1),
	NETWORK_PCM(2),
	RFC2833(3),
	PCM_RFC2833_AUTO_SELECT(4);

	private final int value;

	ToneDirection(int value) {
		this.value = value;
	}

	/** @return the direction code handed to the media termination */
	public int getValue() {
		return value;
	}
}
