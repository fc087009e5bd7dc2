package cip.sys;

/**
 * Receives every change of the reset, registration and DHCP state (see ModuleControl).
 */
public interface StatusListener extends Service {

	/**
	 * Family used when statusChanged is sent as a message.
	 */
	public static final MessageFamily DEFAULT_FAMILY = new StatusFamily();

	public void statusChanged(SystemStatus status);
}
