/*
 * Binds two native firmware-upgrade calls; a failed library load is only printed, so later calls
 * throw UnsatisfiedLinkError.
 */
package cip.props;

final class NativeFirmwareUpgrade 
{
	static {
		try {
			java.lang.System.loadLibrary("Properties");
		} catch (java.lang.Throwable t) {
			t.printStackTrace();
		}
	}

	private NativeFirmwareUpgrade() {}

	static native int upgradeFirmware(String firmwareImagePath, String firmwarePath);
	static native int getUpgradeExitCode();
}
