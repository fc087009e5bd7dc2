package cip.props;

/**
 * Firmware upgrade facilitator.
 */
public class FirmwareUpgrade {
	// hide the constructor.
	private FirmwareUpgrade() {
	}
	
	/**
	 * Returns the exit code of the firmware upgrade process.
	 *  
	 * @return the firmware upgrade process's exit code.
	 */
	public static final int getUpgradeExitCode() {
		// Delegates directly; unlike CallNotifier, nothing is caught, so native failures reach the
		// caller.
		return NativeFirmwareUpgrade.getUpgradeExitCode();
	}

	/**
	 * Upgrades the system's firmware.
	 * 
	 * @param upgradeScript the name of the upgrade script.
	 * @param fileName the name of the firmware upgrade file.
	 * @return the result code of the upgrade command.
	 */
	public static final int upgradeFirmware(String upgradeScript, String fileName) {
		// Both arguments pass through unchecked and the result code is returned as given.
		return NativeFirmwareUpgrade.upgradeFirmware(upgradeScript, fileName);
	}
}
