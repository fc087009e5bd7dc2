package cip.sec;

import cip.sys.MessageFamily;
import cip.sys.Service;

/** Interface defines the methods of the Security Service. */
public interface SecurityService extends Service {
	/** Message family. */
	MessageFamily family = new SecurityServiceFactory();

	/** Sets the mode of the security subsystem.
	 *  @param m The security mode
	 */
	void statusMessage(int m);

    /**
	 * Erase shared secret in the phone
	 * @param ignoreProof2 Passed through to the service.
	 * @return result of operation
	 */
	int setAuthSecret(String ignoreProof2);

	/**
	 * Set the state of device authentication.
	 * @param value Device auth mode.
	 * @return result of operation.
	 */
	int setAuthMode(int value);

	/**
	 * Gets the state of device authentication
	 * @return The state object.
	 */
	DeviceAuthStateObject getAuthInfo();

	/**
	 * @return The structure with ctl info.
	 */
	CtlInfoObject getCtlInfo();

	/**
	 * Retrieve the subject name from a cert.
	 * @param offset The byte offset of the cert in question.
	 * @return The subject name.
	 */
	String getCertHash(int offset);

	/**
	 * Adds an entry to the ctl file.
	 * @param role The role of the entry.
	 * @param b64cert base64 encoded cert.
	 * @param ignoreProof4 Passed through to the service.
	 * @return result of operation.
	 */
	int secureFileOp( int role, String b64cert, String ignoreProof4);


	/**
	  * Set the location of the LSC remote.
	  *
	  * @param capfServerIpAddress Ip address of lsc remote
	  * @param capfServerPortNumber Port number of lsc remote
	  * @return result of operation
	  */
 	int lookupCTL(String capfServerIpAddress,int capfServerPortNumber);
 	
 	
 	/**
 	* Gets the count of entries in the ctl.
 	* @return number of entries in CTL
 	*/
 	int getLastCTLError();
 	
 	/**
 	* Get number of ctls.
 	* @return the count of total ctls
 	*/
 	int updateCTL();
 	
 	
 	/**
 	* Erase the ctl file
 	* @return result of operation
 	*/
 	int eraseCTL();
 	
 	/**
 	* Deletes one of the entries from the ctl file.
 	* @param entry to be deleted
 	* @return result of operation
 	**/
	int setSecureMode(int entry);
	
	
	/** Adds a certificate entry. @return result of operation. */
	 int addSrstToCtl(String pfName, String pfPassword,
	 String pfManager, byte[] certData, boolean enabled); 
	 
	 
	 /** Replaces a certificate entry. @return result of operation. */
	 int addTftpToCtl(String pfName, String pfPassword,
	 String pfManager, byte[] certData, boolean enabled); 
	 

	 
 	/**
	  * Requests verification of the CTL.
	  * @return result of operation
	  */
 	int removeSrstEntities ();
 	
 	
 	/**
	* Performs a security reset.
	*/
 	int removeTftpEntities();
 	
 	
}
