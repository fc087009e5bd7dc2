/*
 * Collects CTL trust entries, one TrustEntry per setCtlItem call, and reads them back by index.
 * The list is static, so all instances share it and dispose on any one empties it for all.
 */
package cip.sec;

import cip.logger.LogLevel;

import java.util.Vector;

public class CtlInfoObject {

	private static Vector items = new Vector();

	public void setCtlItem( int port, int type, int role, int cert, String ip, String subject ) {
		// Only a cert value of 1 marks the entry as holding a certificate.
		items.addElement( new TrustEntry( this, role, ip, subject, ( cert == 1 ) ) );
	}

	public void dispose() {
		items.removeAllElements();
	}

	@Override
	public String toString() {
		StringBuffer val = new StringBuffer( "\nCtlInfo:" + "\n" );
		for ( int i = 0; i < getCount(); i++ ) {
			val.append( getItem( i ) + "\n" );
		}
		return val.toString();
	}

	int getCount() {
		return items.size();
	}

	TrustEntry getItem( int i ) {
		// An index at or past the end returns a placeholder with role -1, empty strings and no
		// certificate. A negative index makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		if ( i < items.size() )
			return ( TrustEntry ) items.elementAt( i );
		else {
			if ( SecurityLog.isLoggable( LogLevel.INFO ) )
				SecurityLog.debugService.log( getClass().getName(), "?",
				  "Trying to get a CTL item that doesn't exist." );
			return new TrustEntry( this, -1, "", "", false );
		}
	}

}
