/*
 * Keeps the configured CAPF server and mode, persisted as mode, address and port. applyServer
 * marks the server unchanged when it equals the last valid native CAPF entry. applyCapf then
 * either rewrites the native list or checks the running session, refreshes that entry, and may
 * start a session through the lscinstalled certificate property. getAddress, getPort and toString
 * report the native entry, not the configured values.
 */
package cip.sec;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CapfProperty extends Property {

	private String address;
	private int port;
	private int status;
	/**
	 * Starts true, so an applyCapf before any applyServer rewrites the native list.
	 */
	private boolean changed2 = true;
	private int mode;
	private CapfInfoObject currentCapf;

	public CapfProperty() {
		address = "";
		port = 0;
		mode = 0;
	}

	@Override
	public void dispose() {
		currentCapf = null;
	}

	public void clear() {
		applyServer( "", 0, 0 );
		commit();
	}

	public void setServer( String address, int port ) {
		applyServer( address, port, 0 );
		setPropertyChanged();
	}

	public void applyServer( String address, int port, int mode ) {

		this.address = address;
		this.port = port;
		changed2 = true;

		// Remember the last valid entry of the native CAPF list
		boolean capfAvailable = false;
		// Scans native slots 0 to 2 and stops at the first missing or invalid one. If slot 0 is
		// valid and slot 1 is not, currentCapf becomes slot 0 and slot 2 is never read. With no
		// valid slot, currentCapf keeps its earlier value here.
		for ( int pos = 0; pos < 3; pos++ ) {
			CapfInfoObject info = getCapfInfo( pos );
			if ( info == null || !info.isValid() )
				break;
			currentCapf = info;
			capfAvailable = true;
		}

		if ( capfAvailable ) {
			if ( currentCapf.getIP().equals( this.address ) && currentCapf.getPort() == this.port ) {
				changed2 = false;
			}
		}

		// Any mode outside 1 to 4 is stored as 0; for example, 7 becomes 0.
		if ( mode == 1 || mode == 2 || mode == 3 || mode == 4 ) {
			this.mode = mode;
		}
		else {
			this.mode = 0;
		}

		setPropertyChanged();
	}

	public void applyCapf( int operation ) {

		// The other branch sets this back to true, so the native list is kept only for the
		// applyCapf that directly follows a matching applyServer.
		if ( changed2 ) {
			status = NativeSecurity.clearCapf();
			NativeSecurity.setCapf( address, port );
		}
		else {
			CertificateProperty lscProp = ( CertificateProperty ) SystemManager.getPropertyManager().getProperty(
			  "device.settings.security.lscinstalled" );
			lscProp.checkSession();
			changed2 = true;
		}

		boolean capfAvailable = false;
		for ( int pos = 0; pos < 3; pos++ ) {
			CapfInfoObject info = getCapfInfo( pos );
			if ( info == null || !info.isValid() )
				break;
			currentCapf = info;
			capfAvailable = true;
		}

		// Unlike applyServer, an empty native list clears currentCapf, so getAddress returns ""
		// and getPort returns 0.
		if ( !capfAvailable ) {
			currentCapf = null;
		}

		setPropertyChanged();

		// Mode 0 starts only for operations 3 and 4, mode 1 never starts
		boolean autoStart;
		switch ( mode ) {

		case 0:
			autoStart = operation == 4 || operation == 3;
			break;

		case 1:
			autoStart = false;
			break;

		// Covers every mode other than 0 and 1; readAttributes does not check the stored value.
		default:
			autoStart = true;
			break;

		}

		if ( !autoStart ) {
			if ( SecurityLog.isLoggable( LogLevel.INFO ) )
				SecurityLog.debugService.log( getClass().getName(), "?",
				  "Don't start CAPF automatically!" );
			return;
		}

		if ( capfAvailable ) {
			NativeSecurity.cancelCapf();
			CertificateProperty lscProp = ( CertificateProperty ) SystemManager.getPropertyManager().getProperty(
			  "device.settings.security.lscinstalled" );
			lscProp.startCapfSession( mode, null, operation );
		}
		else {
			( ( StatusProperty ) SystemManager.getPropertyManager().getProperty(
			  "device.settings.status.messages" ) ).addTimestamped( Phrases
			  .getPhrase( 782 ) );
			if ( SecurityLog.isLoggable( LogLevel.INFO ) )
				SecurityLog.debugService.log( getClass().getName(), "?", Phrases
				  .getPhrase( 782 ) );
		}

	}

	@Override
	public void readAttributes( DataInput in ) throws IOException {
		// The field order must match writeAttributes.
		mode = in.readInt();
		address = in.readUTF();
		port = in.readInt();

	}

	@Override
	public void writeAttributes( DataOutput out ) throws IOException {
		out.writeInt( mode );
		out.writeUTF( address );
		out.writeInt( port );
	}

	@Override
	public int getClassVersion() {
		return 1;
	}

	public CapfInfoObject getCapfInfo( int value ) {
		return ( CapfInfoObject ) NativeSecurity.getCapf( value );
	}

	public String getAddress() {
		if ( currentCapf == null )
			return "";
		return currentCapf.getIP();
	}

	public int getPort() {
		if ( currentCapf == null )
			return 0;
		return currentCapf.getPort();
	}

	@Override
	public String toString() {

		// Empty when no native entry is known; otherwise address and port joined by a colon, for
		// example "capf" and 3804 give "capf:3804".
		if ( getAddress().equals( "" ) )
			return "";

		return getAddress() + ":" + getPort();
	}

}
