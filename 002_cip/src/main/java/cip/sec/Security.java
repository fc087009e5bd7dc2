package cip.sec;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.setg.StatusProperty;
import cip.sys.CtlEventSource;
import cip.sys.InterfaceProvider;
import cip.sys.ListenerHandle;
import cip.sys.Module;
import cip.sys.ResultCall;
import cip.sys.ServiceInterface;
import cip.sys.StatusListener;
import cip.sys.StatusListenerAdapter;
import cip.sys.SystemManager;

/**
 * The security module.
 * 
 */
public final class Security extends Module implements SecurityService, InterfaceProvider {

	// handle to our service object
	SecurityService service;

	// handle to the ctl event source and to our listener
	private ListenerHandle ctlListenerHandle;
	/**
	 * Set in onLoad and used in onUnload, so unload assumes load ran.
	 */
	private CtlEventSource ctlEventSource;
	
	// secret length, flagged as changed when the auth mode is turned off
	IntegerProperty secretLength;


	/**
	 * Listener that resets the AuthSecret when the factory reset
	 * status is broadcast.
	 */
	private StatusListener statusListener = new FactoryResetListener(this);


	/**
	 * Listener that passes auth mode changes on to the service
	 */
	private IPropertyListener authModeListener = new AuthModeListener(this);
	
	/**
	 * Log a message
	 *
	 */
	void logMessage(String message) {
		if (Log.isLoggable(LogLevel.DEBUG))
			Log.logger.debug(getClass().getName(), "?", "Security: " + message);
	}

	@Override
	public boolean onPreload() {
		// Native setup runs only when the base preload succeeded; any later failure turns the
		// result to false.
		boolean b = super.onPreload();
		if(b) {
			int r = NativeSecurity.initNativeSecurityApp();
			// The native init reports success as 4; any other value aborts preload before the
			// service is registered.
			if (r != 4) {
				logMessage("NativeSecurity.initNativeSecurityApp FAILED");
				b = false;
			} else {
	
				// register our service with the message queue
				// and grab a handle to it
				service = (SecurityService) getQueueManager().
							register(new SecurityDispatcher(this), FAMILY);
		
				// register our interface with the system manager
				// to enable placing requests from outside
				// this module
				SystemManager.registerInterface(SecurityService.class, this);
	
				// The properties are seeded from the native auth state, so they start out matching
				// the device.
				try {
					// Get the authentication state
					DeviceAuthStateObject o = getAuthInfo();
					
					// create the auth mode and secret length properties
					BooleanProperty sequenceState = new BooleanProperty(o.getMode() == 2);
					// Kept in a field so AuthModeListener can flag it changed when auth is turned
					// off.
					this.secretLength = new IntegerProperty(o.getSecretLength());
					SystemManager.getPropertyManager().addProperty(
										this.secretLength, "device.settings.devauth.secret", false);
					// Native mode 2 maps to true; AuthModeListener writes 2 for true and 1 for
					// false, keeping the mapping symmetric.
					SystemManager.getPropertyManager().addProperty(
									sequenceState, "device.settings.devauth.mode", false);
					//add a listener against the property authMode
					sequenceState.addListener(authModeListener);
				} catch (PropertyException pe) {
					logMessage(pe.toString());
					b = false;
				}
			}
		}
		return b;
	}


	/**
	 * Perform actions that need to be executed during the "load"
	 * phase
	 */
	@Override
	public boolean onLoad() {
		
		// get the ctl event source
		ctlEventSource = (CtlEventSource) SystemManager.
			getInterfaceProvider(CtlEventSource.class).
				getInterface(CtlEventSource.class);

		// register our handle with the message queue
		ctlListenerHandle = (ListenerHandle) 
						getQueueManager().register(
							new StatusListenerAdapter(statusListener), 
							StatusListener.FAMILY);

		// we're listening for status
		ctlEventSource.addListener(ctlListenerHandle);

		// Status listener registration must precede the base load so factory reset events are not
		// missed.
		return super.onLoad();
	}


	/**
	 * Perform actions that need to be executed during the
	 * "unload" phase.
	 */
	@Override
	public void onUnload() {
		// Unregister the service first so no queued call reaches native code after it is disposed.
		getQueueManager().unregister((ResultCall) service);
		NativeSecurity.disposeNativeSecurityApp();

		// stop listening for status
		ctlEventSource.removeListener(ctlListenerHandle);

		try {
			SystemManager.getPropertyManager().removeListener(authModeListener);
		} catch (PropertyException e) {
			logMessage(e.toString());
		}

		// Each removal has its own try so one failure does not skip the rest.
		try{SystemManager.getPropertyManager().removeProperty("device.settings.devauth.mode");
		} catch (PropertyException e) {
			logMessage(e.toString());
		}

		try{SystemManager.getPropertyManager().removeProperty("device.settings.devauth.secret");
		} catch (PropertyException e) {
			logMessage(e.toString());
		}

		super.onUnload();
	}


	/**
	 * Gets the security service interface.
	 * 
	 * @param type The interface type to get
	 * @return An instance of the interface
	 */
	@Override
	public ServiceInterface getInterface(Class type) {
		
		// Any other interface type yields null, so callers must request SecurityService exactly.
		if (type.equals(SecurityService.class))
			return service;
		else
			return null;
	}


	/**
	 * Updates the certificate trust list (CTL).
	 * 
	 * @return The result code
	 */
	@Override
	public int updateCTL() {
		return NativeSecurity.updateCTL();
	}

	/**
	 * Erase the certificate trust list (CTL).
	 * 
	 * @return The result code
	 */
	@Override
	public int eraseCTL() {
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
		return NativeSecurity.setSecureMode(mode);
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
		// Entity type 1 is SRST, 2 is TFTP; the boolean is passed to native code as 1 or 0.
		return NativeSecurity.addEntityToCtl(1, ipAddressish, altName, certType, certData, verify ? 1 : 0);
	}
	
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
	@Override
	public int addTftpToCtl(String ipAddressish, String altName, String certType, byte[] certData, boolean verify) {
		return NativeSecurity.addEntityToCtl(2, ipAddressish, altName, certType, certData, verify ? 1 : 0);
	}
	
	/**
	 * Removes all srst servers from the CTL.
	 *
	 * @return The result code
	 */
	@Override
	public int removeSrstEntities() {
		return NativeSecurity.removeSrstEntities();
	}
	
	/**
	 * Removes all tftp servers from the CTL.
	 *
	 * @return The result code
	 */
	@Override
	public int removeTftpEntities() {
		return NativeSecurity.removeTftpEntities();
	}
	
	/**
	 * Function to lookup in the CTL.
	 *
	 * @param hash The hash. An empty string is interpreted as success value (1)
	 * @param keyType The key type
	 * @return The lookup result
	 */
	@Override
	public int lookupCTL(String hash, int keyType) {
		// An empty hash skips the native lookup and reports 1; a null hash throws here.
		if (hash.equals("")) {
			return 1;
		} else {
			return NativeSecurity.lookupCTL(hash, keyType);
		}
	}
	
	/**
	 * Gets the last CTL error
	 *
	 * @return The last error
	 */
	@Override
	public int getLastCTLError() {
		return NativeSecurity.getLastCTLError();
	}
	
	/**
	 * Gets the CTL info object
	 *
	 * @return The CTL info object
	 */
	@Override
	public CtlInfoObject getCtlInfo() {
		return (CtlInfoObject) NativeSecurity.getCTLInfo();
	}
	
	/**
	 * Returns the certificate's hash for the given index in the CTL
	 *
	 * @param index the index in the CTL
	 * @return the certificate's hash for the given index
	 */
	@Override
	public String getCertHash(int index) {
		return NativeSecurity.getCertHash(index);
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
		return NativeSecurity.secureFileOp(operation, certificate, signature);
	}
	
	
	/**
	 * Sets the authentication mode to the given value.
	 * 
	 * @param mode The authentication mode
	 * @return The result code
	 */
	@Override
	public int setAuthMode(int mode) {
		return NativeSecurity.setAuthMode(mode);
	}

	/**
	 * Sets the authentication mode secret
	 * @param secret The secret
	 * @return The result code
	 */	
	@Override
	public int setAuthSecret(String secret) {
		return NativeSecurity.setAuthSecret(secret);
	}

	/**
	 * Gets authentication state information from native code.
	 * @return The object
	 */
	@Override
	public DeviceAuthStateObject getAuthInfo() {
		return (DeviceAuthStateObject) NativeSecurity.getAuthInfo();
	}

	/**
	 * Shows a status message for the given security status code.
	 * 
	 * @param status The security status code
	 */
	@Override
	public void statusMessage(int status) {
		StatusProperty statusProp = (StatusProperty) SystemManager.getPropertyManager().
					getProperty("device.settings.status.messages");
		
		// Codes 0, 2, 3 and 4 each add a message prefixed by the same string 907; code 1 and
		// others show nothing.
		switch (status) {
		case 0:
			statusProp.addMessage(cip.l10n.Messages.getString(907) + ": " + 
								  cip.l10n.Messages.getString(773));
			break;

		case 2:
			statusProp.addMessage(cip.l10n.Messages.getString(907) + ": " + 
								  cip.l10n.Messages.getString(923));
			break;

		case 3:
			statusProp.addMessage(cip.l10n.Messages.getString(907) + ": " + 
								  cip.l10n.Messages.getString(915));
			break;

		case 4:
			statusProp.addMessage(cip.l10n.Messages.getString(907) + ": " +
								  cip.l10n.Messages.getString(724));
			break;

		default:
			break;
		}
	}

	/**
	 * Callback that forwards a status code to the security service.
	 * 
	 * @param status The security status code
	 */
	public static void statusMessageCallback(int status) {
		// Static so native code can call in; it routes through the service interface rather than
		// calling this instance directly.
		SecurityService ss = (SecurityService) 
					SystemManager.getInterfaceProvider(SecurityService.class).
					getInterface(SecurityService.class);
		
		// dispatch the status message
		ss.statusMessage(status);
	}
}
