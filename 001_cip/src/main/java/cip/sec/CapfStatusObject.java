/*
 * Keeps one shared CAPF status record: setValue overwrites its fields, and getStatus queries the
 * native layer and then returns that same instance.
 */
package cip.sec;

import cip.logger.LogLevel;

public class CapfStatusObject {

	public String message = "";
	public int reason = 0;
	public int state = -1;

	private static CapfStatusObject self = new CapfStatusObject();

	private CapfStatusObject() {}

	public static void setValue( String message, int reason, int state ) {

		self.message = message;
		self.reason = reason;
		self.state = state;
	}

	public static CapfStatusObject getStatus() {

		// A nonzero result is only logged; the earlier field values are still returned.
		if ( NativeSecurity.getCapfStatus() != 0 ) {
			if ( SecurityLog.isLoggable( LogLevel.WARN ) )
				SecurityLog.debugService.warn( "CapfStatusObject", "?",
				  "SECD library failed when trying to get CAPF status!" );
		}

		return self;
	}

	public static boolean capfSessionInProgress( int reason ) {
		// Any reason not listed, including the initial 0, means no session is running.
		switch ( reason ) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 9:
		case 10:
			return true;
		default:
			return false;
		}
	}

}
