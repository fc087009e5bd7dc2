/*
 * Loads the NativeHelper library at class initialization, printing any failure, and declares
 * native startup, shutdown and restart hooks.
 */
package cip.sys;

final class NativeRestartHelper {

	static {

		try {
			System.loadLibrary("NativeHelper");
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	static native void onStartupError();

	static native void onStartupComplete();

	static native void onShutdownComplete();

	static native void onRestart();

}
