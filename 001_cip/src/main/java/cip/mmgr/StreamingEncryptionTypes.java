package cip.mmgr;

/** Media encryption of an RTP stream; encryptionValue is the code the call control sends and receives. */
public final class StreamingEncryptionTypes {
	public static final StreamingEncryptionTypes NON_ENCRYPTED_MEDIA = new StreamingEncryptionTypes(0);
	public static final StreamingEncryptionTypes ENCRYPTED_MEDIA = new StreamingEncryptionTypes(1);

	public final int encryptionValue;

	/**
	 * Private, so the two constants are the only instances and may be compared with ==.
	 */
	private StreamingEncryptionTypes(int encryptionValue) {
		this.encryptionValue = encryptionValue;
	}
}
