package cip.sec;

import cip.sys.MessageFamily;
import cip.sys.Service;

/** Interface defines the methods of the Security Service; the names are those of the native calls. */
public interface SecurityService extends Service {
	/** Message family. */
	MessageFamily family = new SecurityServiceFactory();

	/**
	 * Handles a security status code.
	 * 
	 * @param status The security status code
	 */
	void statusMessage(int status);
	
	/**
	 * Sets the authentication mode secret
	 * @param secret The secret
	 * @return The result code
	 */	
	int setAuthSecret(String secret);
	
	/**
	 * Sets the authentication mode to the given value.
	 * 
	 * @param mode The authentication mode
	 * @return The result code
	 */
	int setAuthMode(int mode);

	/**
	 * Gets authentication state information.
	 * @return The object
	 */
	DeviceAuthStateObject getAuthInfo();

	/**
	 * Gets the CTL info object
	 *
	 * @return The CTL info object
	 */
	CtlInfoObject getCtlInfo();

	/**
	 * Returns the certificate's hash for the given index in the CTL
	 *
	 * @param index the index in the CTL
	 * @return the certificate's hash for the given index
	 */
	String getCertHash(int index);

	/**
	 * Reads and processes a certificate file and the corresponding signature.
	 *
	 * @param operation operation type
	 * @param certificate certificate file path
	 * @param signature signature file path
	 * @return The result code
	 */
	int secureFileOp(int operation, String certificate, String signature);

	/**
	 * Function to lookup in the CTL.
	 *
	 * @param hash The hash
	 * @param keyType The key type
	 * @return The lookup result
	 */
	int lookupCTL(String hash, int keyType);

	/**
	 * Gets the last CTL error
	 *
	 * @return The last error
	 */
	int getLastCTLError();

	/**
	 * Function to update the CTL.
	 *
	 * @return The result code
	 */
	int updateCTL();

	/**
	 * Function to erase the CTL.
	 *
	 * @return The result code
	 */
	int eraseCTL();

	/**
	 * Sets the secure mode of the device.
	 * 
	 * @param mode The device mode
	 * @return The result code
	 */
	int setSecureMode(int mode);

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
	int addSrstToCtl(String ipAddressish, String altName, String certType,
			byte[] certData, boolean verify);

	/**
	 * Function to add an TFTP server to the CTL.
	 *
	 * @param ipAddressish The TFTP servers to add
	 * @param altName The alternative TFTP server name
	 * @param certType The cert type
	 * @param certData The cert data
	 * @param verify True to verify against the ctl
	 * @return The result code
	 */
	int addTftpToCtl(String ipAddressish, String altName, String certType,
			byte[] certData, boolean verify);

	/**
	 * Removes all srst servers from the CTL.
	 *
	 * @return The result code
	 */
	int removeSrstEntities();

	/**
	 * Removes all tftp servers from the CTL.
	 *
	 * @return The result code
	 */
	int removeTftpEntities();
}
