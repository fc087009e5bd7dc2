package cip.sec;

import cip.props.ByteArrayProperty;
import cip.sys.MessageSink;
import cip.sys.ResultCall;
import cip.sys.ServiceCall;

/**
 * The security service proxy. This proxy
 * class sends calls to its message sink
 * and returns their results.
 * 
 */
public final class SecurityProxy extends ResultCall implements SecurityService {

	/**
	 * Constructor
	 */
	public SecurityProxy(MessageSink sink) {
		super(sink);
	}

	/**
	 * Function to update the CTL.
	 *
	 * @return The result code
	 */
	@Override
	public int updateCTL() {
		// Each call ID must match a case in SecurityDispatcher; the result is read back from the
		// same call object after the sink processes it.
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 9);
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}

	/**
	 * Function to erase the CTL.
	 *
	 * @return The result code
	 */
	@Override
	public int eraseCTL() {
		// This does not go through the sink; it calls native code directly on the caller's thread.
		return NativeSecurity.eraseCTL();
	}

	/**
	 * Sets the secure mode of the device.
	 * 
	 * @param mode The device mode
	 * @return The result code
	 */
	@Override
	public int setSecureMode(int mode) {
		// The mode is boxed as an Integer because the dispatcher casts the first parameter to
		// Integer.
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 17, 
					       new Integer(mode));
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Function to add an SRST to the CTL.
	 *
	 * @param ipAddressish The SRST to add
	 * @param altName The alternative SRST name
	 * @param certType The cert type
	 * @param certData The cert data
	 * @param verify True to verify against the ctl
	 * @return The result code
	 */
	@Override
	public int addSrstToCtl(String ipAddressish, String altName, String certType, byte[] certData, boolean verify) {
		// Cert bytes are wrapped in a ByteArrayProperty because the dispatcher unwraps the fourth
		// parameter with that type.
		SecurityCall sc = new SecurityCall(FAMILY,
								this, 
								(short) 18,
								ipAddressish,
								altName,
								certType,
								new ByteArrayProperty(certData),
								new Boolean(verify));
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Function to add a TFTP server to the CTL.
	 *
	 * @param ipAddressish The TFTP servers to add
	 * @param altName The alternative TFTP server name
	 * @param certType The cert type
	 * @param certData The cert data
	 * @param verify True to verify against the ctl
	 * @return The result code
	 */
	@Override
	public int addTftpToCtl(String ipAddressish, String altName, String certType, byte[] certData, boolean verify) {
		SecurityCall sc = new SecurityCall(FAMILY,
								this, 
								(short) 19,
								ipAddressish,
								altName,
								certType,
								new ByteArrayProperty(certData),
								new Boolean(verify));
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Removes all srst servers from the CTL.
	 *
	 * @return The result code
	 */
	@Override
	public int removeSrstEntities() {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 20);
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Removes all tftp servers from the CTL.
	 *
	 * @return The result code
	 */
	@Override
	public int removeTftpEntities() {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 21);
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Function to lookup in the CTL.
	 *
	 * @param hash The hash
	 * @param keyType The key type
	 * @return The lookup result
	 */
	@Override
	public int lookupCTL(String hash, int keyType) {
		SecurityCall sc = new SecurityCall(
								FAMILY, 
								this, 
								(short) 7, 
								hash, 
								new Integer(keyType));
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Gets the last CTL error
	 *
	 * @return The last error
	 */
	@Override
	public int getLastCTLError() {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 8);
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Gets the CTL info object
	 *
	 * @return The CTL info object
	 */
	@Override
	public CtlInfoObject getCtlInfo() {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 22);
		getSink().sinkMessage(sc);
		// The result is null if the dispatcher did not set one.
		return (CtlInfoObject) sc.getResult();
	}
	
	/**
	 * Returns the certificate's hash for the given index in the CTL
	 *
	 * @param index the index in the CTL
	 * @return the certificate's hash for the given index
	 */
	@Override
	public String getCertHash(int index) {
		// Params must be boxed to the types the dispatcher casts to, or it throws
		// ClassCastException.
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 5, new Integer(index));
		getSink().sinkMessage(sc);
		return (String) sc.getResult();
	}
	
	/**
	 * Reads and processes a certificate file and the corresponding signature.
	 *
	 * @param operation operation type
	 * @param certificate certificate file path
	 * @param signature signature file path
	 * @return The result code
	 */
	@Override
	public int secureFileOp(int operation, String certificate, String signature) {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 6, new Integer(operation), certificate, signature);
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}

	/**
	 * Handles a security status code.
	 * 
	 * @param status The security status code
	 */
	@Override
	public void statusMessage(int status) {
		// Plain ServiceCall, not SecurityCall: there is no result and the caller does not wait for
		// one.
		getSink().sinkMessage(new ServiceCall(FAMILY, this, (short) 1, new Integer(status)));
	}
	
	/**
	 * Sets the authentication mode secret
	 * @param secret The secret
	 * @return The result code
	 */	
	@Override
	public int setAuthSecret(String secret) {
		// The secret is sent as the call's first parameter.
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 2, secret);
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}

	/**
	 * Sets the authentication mode to the given value.
	 * 
	 * @param mode The authentication mode
	 * @return The result code
	 */
	@Override
	public int setAuthMode(int mode) {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 3, new Integer(mode));
		getSink().sinkMessage(sc);
		return sc.getResultCode();
	}
	
	/**
	 * Gets authentication state information.
	 * @return The object
	 */
	@Override
	public DeviceAuthStateObject getAuthInfo() {
		SecurityCall sc = new SecurityCall(FAMILY, this, (short) 4);
		getSink().sinkMessage(sc);
		return (DeviceAuthStateObject) sc.getResult();
	}

}
