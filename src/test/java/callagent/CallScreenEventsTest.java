package callagent;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.sys.SystemManager;

/**
 * What a call tells the call screens, through the queued CallEventListener proxy and sink the
 * screens attach with: the keypad goes to the call while it is active (dialing, and DTMF once
 * connected) and comes back when it is held or released, digits typed while dialing are echoed,
 * the digit call control deletes (its backspace) is taken off, the status text goes with
 * onIncomingCall.
 */
public class CallScreenEventsTest {

	/** The screens' side: records the listener calls that reach it through the sink. */
	static final class Screen implements CallEventListener {
		/**
		 * The labels name what the call uses each callback for in these tests, not the method
		 * names.
		 */
		final List<String> calls = new ArrayList<String>();

		public void onIncomingCall(CallIdentifier id, String text) { calls.add("status " + text); }
		public void onFeatures(CallIdentifier id, cip.app.Feature[] features) { }
		public void onCallStarted(CallIdentifier id) { calls.add("dial started"); }
		/**
		 * onCallUpdated marks the end of dialing, when the keypad comes back from the call.
		 */
		public void onCallUpdated(CallIdentifier id) { calls.add("dial ended"); }
		/**
		 * onCallEnded is what the call sends when call control deletes a digit.
		 */
		public void onCallEnded(CallIdentifier id) { calls.add("backspace"); }
		public void onDigit(CallIdentifier id, char digit) { calls.add("digit " + digit); }
		public void onFeatureChanged(CallIdentifier id, cip.app.Feature feature) { }
		public void onIndicatorChanged(CallIdentifier id, boolean on) { }
	}

	@BeforeClass
	public static void logging() {
		SystemManager.registerService(TraceListener.class, c -> null);
		SystemManager.registerService(LogService.class, c -> null);
	}

	private static Call attachedCall(Screen screen) {
		Call call = new Call();
		call.attach(new IndexedRecord(1, 3));
		call.addSender(new CallEventSender3(new CallAgentMessageDispatcher(screen)));
		// Cleared after attaching, so the expected lists start at the first state change.
		screen.calls.clear();
		return call;
	}

	@Test
	public void theKeypadStaysWithTheCallUntilItIsHeldAndOnlyDialedDigitsAreEchoed() {
		Screen screen = new Screen();
		Call call = attachedCall(screen);
		call.updateState(CallState.OFFHOOK_STATE, false, Precedence.ROUTINE);
		// Typed while off hook, so it is echoed as a digit.
		call.onKey('5');
		call.updateState(CallState.DIALING, false, Precedence.ROUTINE);
		call.onKey('1');
		// Call control's backspace reaches the screens as onCallEnded, taking the last digit off.
		call.invokeFeature(CallFeature.BACKSPACE, 0);
		call.clear();
		call.updateState(CallState.PROCEEDING, false, Precedence.ROUTINE);
		call.updateState(CallState.CONNECTED, false, Precedence.ROUTINE);
		call.setDisplayName("Connected");
		// Once connected the key is DTMF, so it is not echoed.
		call.onKey('9');
		call.clear();
		// Holding the call ends the dialing and gives the keypad back.
		call.updateState(CallState.LOCAL_HOLD, false, Precedence.ROUTINE);
		assertEquals(Arrays.asList("dial started", "digit 5", "digit 1", "backspace", "status Connected", "dial ended"),
				screen.calls);
	}

	@Test
	public void statusTextGoesToTheScreensAndACallReleasedWhileDialingEndsTheDialing() {
		Screen screen = new Screen();
		Call call = attachedCall(screen);
		call.updateState(CallState.OFFHOOK_STATE, false, Precedence.ROUTINE);
		call.setDisplayName("Dial tone");
		// Releasing while dialing ends the dialing too.
		call.release();
		assertEquals(Arrays.asList("dial started", "status Dial tone", "dial ended"), screen.calls);
	}
}
