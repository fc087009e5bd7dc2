/*
 * Immutable snapshot of device authentication: id, state, mode and secret length, all set once in
 * the constructor. toString maps states 1 to 7 to their phrases and any other state to one
 * fallback phrase. Security reads getMode and getSecretLength to seed the devauth mode and secret
 * properties.
 */
package cip.sec;

import cip.l10n.Phrases;

public class DeviceAuthStateObject {

	private final String deviceId;
	private final int authState;
	private final int mode;
	private final int secretLength;

	public DeviceAuthStateObject( String deviceId, int state, int mode, int secretLength ) {
		this.deviceId = deviceId;
		this.authState = state;
		this.mode = mode;
		this.secretLength = secretLength;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public String toString() {

		String value = "";

		// State 0, a negative state and any state above 7 all fall into default and give the same
		// text.
		switch ( authState ) {
		case 1:
			value = Phrases.getPhrase( 773 );
			break;
		case 2:
			value = Phrases.getPhrase( 900 );
			break;
		case 3:
			value = Phrases.getPhrase( 720 );
			break;
		case 4:
			value = Phrases.getPhrase( 901 );
			break;
		case 5:
			value = Phrases.getPhrase( 917 );
			break;
		case 6:
			value = Phrases.getPhrase( 921 );
			break;
		case 7:
			value = Phrases.getPhrase( 731 );
			break;
		default:
			value = Phrases.getPhrase( 862 );
			break;
		}

		return value;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getSecretLength() {
		return secretLength;
	}

}
