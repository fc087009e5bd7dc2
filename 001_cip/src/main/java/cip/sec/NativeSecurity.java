package cip.sec;

/**
 * Bindings to the native security library.
 */
final class NativeSecurity {

	static {
		try {
			System.loadLibrary( "SecurityDll" );
		}
		catch ( Throwable e ) {
			e.printStackTrace();
		}
	}

	private NativeSecurity() {} // Don't instantiate.

	/**
	 * Gets the last CTL error (native).
	 *
	 * @return int - the native CTL error
	 */
	static native int getLastCTLError();

	/**
	 * Initializes the native security module.
	 * 
	 * @return int - error or no error
	 */
	static native int initNativeSecurityApp();

	/**
	 * Disposes of the native security module.
	 */
	static native void disposeNativeSecurityApp();

	/**
	 * Updates the local CTL file.
	 * 
	 * @return int - the CTL error or no error
	 */
	static native int updateCTL();

	/**
	 * Erases the local CTL file.
	 * 
	 * @return int - the CTL error
	 */
	static native int eraseCTL();

	/**
	 * Looks up the CTL entry.
	 * 
	 * @param name - the CTL name
	 * @param fileType - the file type
	 * @return int - the CTL entry
	 */
	static native int lookupCTL( String name, int fileType );

	/**
	 * Changes the native security mode.
	 * 
	 * @param mode - the native security mode
	 * @return int - the CTL error
	 */
	static native int setSecureMode( int mode );

	/**
	 * Gets information about the CTL file.
	 * 
	 * @return CtlInfoObject - the information about the CTL
	 */
	static native Object getCTLInfo();

	/**
	 * Adds or modifies an entity in the local CTL file.
	 *
	 * @param entityType - 1 to add the entity, 2 to modify it
	 * @param name - name of the entity
	 * @param ip - the IP address of the entity
	 * @param dnsName - the DNS name of the entity
	 * @param certB64 - cert in base 64
	 * @param tftpType - 1 if the entity talks TFTP, else 0
	 * @return int - the CTL error
	 */
	static native int addEntityToCtl( int entityType, String name, String ip, String dnsName,
	  byte[] certB64, int tftpType );

	/**
	 * Removes the SRST CTL entities.
	 * 
	 * @return int - the CTL error
	 */
	static native int removeSrstEntities();

	/**
	 * Removes the TFTP CTL entities.
	 * 
	 * @return int - the CTL error
	 */
	static native int removeTftpEntities();

	/**
	 * Clears the capf list.
	 *
	 * @return int - the native CAPF error
	 */
	static native int clearCapf();

	/**
	 * Adds a CAPF entry to the local CAPF file.
	 *
	 * @param ip - the address of the CAPF
	 * @param port - the port of the CAPF
	 * @return int - the native CAPF error
	 */
	static native int setCapf( String ip, int port );

	/**
	 * Gets the CAPF information at the specific index.
	 * 
	 * @param index - the index of the CAPF to get
	 * @return CapfInfoObject
	 */
	static native Object getCapf( int index );

	/**
	 * A non-zero result means the session did not start.
	 */
	static native int startCapf( int capfMode, String serialNumber, int operation );

	/**
	 * Cancels the capf operation.
	 */
	static native int cancelCapf();

	/**
	 * Gets the status of the last capf session.
	 * 
	 * @return int - 0 on success
	 */
	static native int getCapfStatus();

	/**
	 * Gets a certificate hash.
	 *
	 * @param fingerPrint - the certificate type
	 * @return String
	 */
	static native String getCertHash( int fingerPrint );

	/**
	 * Takes 1 for the LSC slot and 0 for the MIC slot in CertificateProperty.
	 */
	static native int getCertInfo( int mfr );

	static native int secureFileOp( int operation, String fileName, String localFileName );

	static native int setAuthMode( int mode );

	static native int setAuthSecret( String secret );

	static native Object getAuthInfo();

}
