package cip.mmgr;

/**
 * Event the media termination hands to MediaManager$RingerDoneNotificationThread through
 * MediaTermination.waitForCompletedRing: 1 ringer done, 3 ICMP unreachable, 4 DSP started,
 * 18 a byte stream (byteStream, byteStreamLength; -1 when it could not be read), 19 capabilities
 * emptied. The native side fills the fields.
 */
public class RingerDone {
	public int eventNumber;
	public int ringerNumber;
	public int uData;
	/**
	 * Stays -1 unless the native side fills it, which marks a byte stream that could not be read.
	 */
	public int byteStreamLength = -1;
	public byte[] byteStream;
}
