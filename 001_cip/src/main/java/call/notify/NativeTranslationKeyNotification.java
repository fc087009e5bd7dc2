/*
 * Loads native library sfb at class initialization, printing any load failure, and declares the
 * native translation-key receiver.
 */
package call.notify;

final class NativeTranslationKeyNotification {

	static {
		try {
			System.loadLibrary("sfb");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// hide constructor
	private NativeTranslationKeyNotification() {
	}

	static native void sendTranslationKeys(String[] keys, String[] values);
}
