package call.notify;

/**
 * Call notifications forwarded to native code.
 */
final class NativePopupNotification {

	static {
		// A failed load is only logged; each native method then throws UnsatisfiedLinkError when
		// first called.
		try {
			System.loadLibrary("sfb");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// hide constructor
	private NativePopupNotification() {
	}

	static native void notifyIncomingCall(int callId, String callerName, String number);
	
	static native void notifyEndCall(int callId);
}
