/*
 * Passes incoming-call and call-ended events, keyed by call id, to native methods, printing and
 * swallowing any Exception they throw.
 */
package call.notify;

/**
 * Forwards call notifications to native code.
 */
public final class CallNotifier {

	public static void showIncomingCall(int callId, String callerName, String number) {
		try {
			NativePopupNotification.notifyIncomingCall(callId, callerName, number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showEndCall(int callId) {
		try {
			NativePopupNotification.notifyEndCall(callId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
