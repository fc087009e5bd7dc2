package cip.sec;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.setg.StatusProperty;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;

/**
 * <p/>
 * Main Security Class
 * <p/>
 */

public final class Security extends SystemModule implements SecurityService, ServiceLocator {

	SecurityService ctlService;
	private ResetStatusSource serviceHandle;
	private ModuleControl interfaceManager;

	IntegerProperty secretProperty;

	private StatusListener requestQueue = new FactoryResetListener( this );
	private IPropertyListener modeListener = new DevAuthModeListener( this );

	// Logging stuff
	final void logMessage( String logEntry ) {
		if ( SecurityLog.isLoggable( LogLevel.WARN ) )
			SecurityLog.debugService.warn( getClass().getName(), "?", "Security: " + logEntry );
	}

	@Override
	public boolean onPreload() {

		boolean retval = super.onPreload();

		if ( retval ) {

			// The native module signals success with 4, not 0.
			if ( NativeSecurity.initNativeSecurityApp() != 4 ) {
				logMessage( "NativeSecurity.initNativeSecurityApp FAILED" );
				retval = false;
			}
			else {

				// Registers as SecurityService only after the native module is ready; callers
				// reach the queued ctlService through getInterface.
				ctlService = ( SecurityService ) getQueueManager().attachDevice(
				  new SecurityMessageDispatcher( this ), SecurityService.family );
				SystemManager.registerService( SecurityService.class, this );

				try {

					DeviceAuthStateObject ret = getAuthInfo();
					// Mode 2 from native code maps to a true device authentication mode property.
					BooleanProperty secMode = new BooleanProperty( ret.getMode() == 2 );
					secretProperty = new IntegerProperty( ret.getSecretLength() );

					SystemManager.getPropertyManager()
					  .addProperty( secretProperty, "device.settings.devauth.secret",
					    false );
					SystemManager.getPropertyManager().addProperty( secMode,
					  "device.settings.devauth.mode", false );

					secMode.addListener( modeListener );

				}
				catch ( PropertyException e ) {
					logMessage( e.toString() );
					retval = false;
				}

			}

		}

		return retval;
	}

	@Override
	public boolean onLoad() {

		interfaceManager = ( ModuleControl ) SystemManager.getService( ModuleControl.class )
		  .getInterface( ModuleControl.class );

		serviceHandle = ( ResetStatusSource ) getQueueManager().attachDevice(
		  new StatusMessageSink( requestQueue ), StatusListener.DEFAULT_FAMILY );
		interfaceManager.addStatusListener( serviceHandle );
		return super.onLoad();
	}

	@Override
	public void onUnload() {

		// Detaches from the queue before disposing the native module, so no queued call reaches a
		// disposed module.
		getQueueManager().detachDevice( ctlService );
		NativeSecurity.disposeNativeSecurityApp();
		interfaceManager.removeStatusListener( serviceHandle );

		// Each removal has its own try, so one failure does not stop the others or super.onUnload.
		try {
			// DevAuth mode.
			SystemManager.getPropertyManager().removeListener( modeListener );
		}
		catch ( PropertyException e ) {
			logMessage( e.toString() );
		}

		try {
			SystemManager.getPropertyManager().removeProperty(
			  "device.settings.devauth.mode" );
		}
		catch ( PropertyException e ) {
			logMessage( e.toString() );
		}

		try {
			SystemManager.getPropertyManager().removeProperty(
			  "device.settings.devauth.secret" );
		}
		catch ( PropertyException e ) {
			logMessage( e.toString() );
		}
		super.onUnload();
	}

	@Override
	public Service getInterface( Class id ) {

		// Only SecurityService is served; every other id gives null.
		if ( id.equals( SecurityService.class ) )
			return ctlService;

		return null;

	}

	/**
	 * Updates the CTL file
	 *
	 * @return int -- the native CTL result
	 */
	@Override
	public int updateCTL() {
		return NativeSecurity.updateCTL();
	}

	/**
	 * Erases the CTL file
	 * 
	 * @return int -- the native CTL result
	 */
	@Override
	public int eraseCTL() {
		return NativeSecurity.eraseCTL();
	}

	/**
	 * Sets the native security mode.
	 * 
	 * @param mode
	 * @return int the Security error or no Security error
	 */
	@Override
	public int setSecureMode( int mode ) {
		return NativeSecurity.setSecureMode( mode );
	}

	/**
	 * Adds an entity to the CTL file
	 * 
	 * @param name -- the name of the entity
	 * @param ip -- the ip address of the entity
	 * @param dnsName -- the DNS name of the entity
	 * @param cert -- the Base 64 encoded form of the cert
	 * @param isTftp -- is this entity the one that talks TFTP?
	 * @return int the Security error or no Security error
	 */
	@Override
	public int addSrstToCtl( String name, String ip, String dnsName, byte[] cert, boolean isTftp ) {
		return NativeSecurity.addEntityToCtl( 1, name, ip, dnsName, cert,
		  isTftp ? 1 : 0 );
	}

	/**
	 * Modifies an entity in the CTL file
	 * 
	 * @param name -- the name of the entity
	 * @param ip -- the ip address of the entity
	 * @param dnsName -- the DNS name of the entity
	 * @param cert -- the Base 64 encoded form of the cert
	 * @param isTftp -- is this entity the one that talks TFTP?
	 * @return int the Security error or no Security error
	 */
	@Override
	public int addTftpToCtl( String name, String ip, String dnsName, byte[] cert,
	  boolean isTftp ) {
		return NativeSecurity.addEntityToCtl( 2, name, ip, dnsName, cert,
		  isTftp ? 1 : 0 );
	}

	/**
	 * Removes the SRST entities from the CTL file.
	 * 
	 * @return int the Security error or no Security error
	 */
	@Override
	public int removeSrstEntities() {
		return NativeSecurity.removeSrstEntities();
	}

	/**
	 * Removes the TFTP entities from the CTL file.
	 * 
	 * @return int the Security error or no Security error
	 */
	@Override
	public int removeTftpEntities() {
		return NativeSecurity.removeTftpEntities();
	}

	/**
	 * Looks up a CTL entry; an empty value gives 1 without a lookup.
	 * 
	 * @param value -- a name or an ip address of a CTL entry
	 * @param type -- the file type
	 * @return int the Security error or no Security error
	 */
	@Override
	public int lookupCTL( String value, int type ) {
		return value.equals( "" ) ? 1 : NativeSecurity.lookupCTL( value, type );
	}

	/**
	 * Gets the last native CTL error
	 * 
	 * @return int the Security error or no Security error
	 */
	@Override
	public int getLastCTLError() {
		return NativeSecurity.getLastCTLError();
	}

	/**
	 * Retrieve Info about the CTL. Parse and return in Object.
	 * 
	 * @return CtlInfoObject -- hold information about each record stored in the CTL
	 */
	@Override
	public CtlInfoObject getCtlInfo() {
		return ( CtlInfoObject ) NativeSecurity.getCTLInfo();
	}

	/**
	 * Gets a certificate hash from the native module
	 * 
	 * @param hash -- the certificate type
	 * @return String -- the hash in a String
	 */
	@Override
	public String getCertHash( int hash ) {
		return NativeSecurity.getCertHash( hash );
	}

	/**
	 * Performs a secure file operation
	 * 
	 * @param type -- the operation
	 * @param certName -- the file name
	 * @param inCert -- the local file name
	 * @return int the Security error or no Security error
	 */
	@Override
	public int secureFileOp( int type, String certName, String inCert ) {
		return NativeSecurity.secureFileOp( type, certName, inCert );
	}

	@Override
	public int setAuthMode( int mode ) {
		return NativeSecurity.setAuthMode( mode );
	}

	@Override
	public int setAuthSecret( String secret ) {
		return NativeSecurity.setAuthSecret( secret );
	}

	@Override
	public DeviceAuthStateObject getAuthInfo() {
		return ( DeviceAuthStateObject ) NativeSecurity.getAuthInfo();
	}

	@Override
	public void statusMessage( int mode ) {

		StatusProperty msgs = ( StatusProperty ) SystemManager.getPropertyManager().getProperty(
		  "device.settings.status.messages" );

		// Modes 0, 2, 3 and 4 add a timestamped status message; other modes add nothing.
		switch ( mode ) {

		case 0:
			msgs.addTimestamped( Phrases.getPhrase( 907 ) + ": "
			  + Phrases.getPhrase( 773 ) );
			break;

		case 2:
			msgs.addTimestamped( Phrases.getPhrase( 907 ) + ": "
			  + Phrases.getPhrase( 923 ) );
			break;

		case 3:
			msgs.addTimestamped( Phrases.getPhrase( 907 ) + ": "
			  + Phrases.getPhrase( 915 ) );
			break;

		case 4:
			msgs.addTimestamped( Phrases.getPhrase( 907 ) + ": "
			  + Phrases.getPhrase( 724 ) );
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
	public static void statusMessageCallback( int status ) {
		// Static so native code can call in; it routes through the service interface rather than
		// calling this instance directly.
		SecurityService ss = ( SecurityService ) SystemManager.getService( SecurityService.class )
		  .getInterface( SecurityService.class );

		// dispatch the status message
		ss.statusMessage( status );
	}

}
