/*
 * Checks that calls made on each sender arrive unchanged, by name and by arguments, at a listener
 * behind the matching dispatcher or sink. Recorder stands in for every listener through a
 * java.lang.reflect.Proxy and logs each call in order. Each test wraps a recorder in a sink, wraps
 * that in a sender, calls the sender, and reads the names and arguments back by index.
 */
package callagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cip.app.KeypadKey;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The joins of the call agent, each through the queued proxy and sink the program itself uses:
 * protocol adapter to agent, other applications to agent (dial API), screens to a call.
 */
public class CallAgentJoinTest {

	/** Records each call made on the interfaces it stands for. */
	static final class Recorder implements InvocationHandler {
		/**
		 * names and args stay in step: index i of both describes the i-th recorded call.
		 */
		final List<String> names = new ArrayList<String>();
		final List<Object[]> args = new ArrayList<Object[]>();

		<T> T as(Class<T> type) {
			// One recorder can back several proxies, and calls on any of them land in the same
			// lists.
			return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] a) {
			// equals, hashCode and toString are answered here and not recorded, so assertSame and
			// comparisons on a proxy add no entries. equals is identity of the proxy.
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? Boolean.valueOf(proxy == a[0])
						: method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy)) : "recorder";
			}
			names.add(method.getName());
			// A call with no arguments comes in with a null array; storing an empty one keeps
			// every args entry non-null.
			args.add(a == null ? new Object[0] : a);
			Class<?> r = method.getReturnType();
			// A null return for a primitive type would fail when the proxy unboxes it, so boolean
			// returns false and int returns 0.
			if (r == boolean.class) return Boolean.FALSE;
			if (r == int.class) return Integer.valueOf(0);
			return null;
		}
	}

	@Test
	public void protocolHandlerJoinsTheAgentThroughItsListener() {
		// SipCcAdapter: cas.getListener().showDevice(handler); the agent's handler keeps it as callRouter
		Recorder agent = new Recorder();
		// The listener handed over is itself a proxy, so assertSame checks that this very object
		// passes through.
		CallAgentListener3 callControl = new Recorder().as(CallAgentListener3.class);
		new CallAgentEventSender(new CallAgentDispatcher(agent.as(CallAgentListener.class))).showDevice(callControl);
		assertEquals("showDevice", agent.names.get(0));
		assertSame(callControl, agent.args.get(0)[0]);
	}

	@Test
	public void incomingCallStateReachesTheAgent() {
		Recorder agent = new Recorder();
		IndexedRecord call = new IndexedRecord(1, 7);
		new CallAgentEventSender(new CallAgentDispatcher(agent.as(CallAgentListener.class)))
				.updateCallState(call, CallState.RINGIN, false, Precedence.ROUTINE);
		assertEquals("updateCallState", agent.names.get(0));
		// Boxing makes false compare equal to Boolean.FALSE; all four arguments must arrive in the
		// order they were passed.
		assertArrayEquals(new Object[] { call, CallState.RINGIN, Boolean.FALSE, Precedence.ROUTINE }, agent.args.get(0));
	}

	@Test
	public void lineFromTheProtocolArrivesWithAllItsValues() {
		Recorder agent = new Recorder();
		new CallAgentMessenger(new CallAgentSink(agent.as(CallAgentListener2.class)))
				.addLine(2, 0, "2001", "Alice", "Desk", true, false, true, true, false, 5);
		assertEquals("addLine", agent.names.get(0));
		// Each literal is boxed, matching the boxed values the proxy receives, and all eleven
		// arguments must keep their order.
		assertArrayEquals(new Object[] { 2, 0, "2001", "Alice", "Desk", true, false, true, true, false, 5 },
				agent.args.get(0));
	}

	@Test
	public void forwardAllAndMessageCountReachTheAgent() {
		Recorder agent = new Recorder();
		CallAgentMessenger protocol = new CallAgentMessenger(new CallAgentSink(agent.as(CallAgentListener2.class)));
		protocol.setForward(1, null, "3000");
		protocol.setMessageCount(1, 4);
		protocol.setSpeedDial(3, 1, "5551234", "Bob");
		// Comparing the whole names list also checks that no extra call reached the agent.
		assertEquals(java.util.Arrays.asList("setForward", "setMessageCount", "setSpeedDial"), agent.names);
		assertArrayEquals(new Object[] { 1, 4 }, agent.args.get(1));
		assertArrayEquals(new Object[] { 3, 1, "5551234", "Bob" }, agent.args.get(2));
	}

	@Test
	public void dialApiCallsReachTheAgent() {
		// Dial:, DialLine:, SendDigits: of the XML services and directories
		Recorder agent = new Recorder();
		CallEventSender api = new CallEventSender(new CallAgentMessageSink(agent.as(CallAgentSessionListener.class)));
		api.startExternalAppCall("5551234", "app", 1);
		api.dialAppCall("2001", "5551234");
		api.sendExternalAppDigits("123#", "app", 0);
		api.dialNumber("5550000");
		api.applyCallAction("2001", "5551111", CallMode.held);
		assertEquals(java.util.Arrays.asList("startExternalAppCall", "dialAppCall", "sendExternalAppDigits", "dialNumber",
				"applyCallAction"), agent.names);
		assertArrayEquals(new Object[] { "5551234", "app", 1 }, agent.args.get(0));
		assertArrayEquals(new Object[] { "2001", "5551234" }, agent.args.get(1));
		assertArrayEquals(new Object[] { "123#", "app", 0 }, agent.args.get(2));
		// Index 3, the dialNumber call, is not checked; index 4 holds applyCallAction.
		assertArrayEquals(new Object[] { "2001", "5551111", CallMode.held }, agent.args.get(4));
	}

	@Test
	public void softKeysAndDigitsOfAScreenReachTheCall() {
		// LineModel / DialerEntry -> CallAgentSender2 -> BoundMessageSink -> Call
		Recorder call = new Recorder();
		CallAgentSender2 screen = new CallAgentSender2(new BoundMessageSink(call.as(CallAgentEvents.class)));
		screen.onItemSelected(CallFeature.HOLD, 0);
		screen.addKeyListener(KeypadKey.fromChar('5'));
		screen.onKey('#');
		assertEquals(java.util.Arrays.asList("onItemSelected", "addKeyListener", "onKey"), call.names);
		assertSame(CallFeature.HOLD, call.args.get(0)[0]);
		// onKey's char argument arrives boxed, hence the comparison with a Character.
		assertEquals(Character.valueOf('#'), call.args.get(2)[0]);
	}

	@Test
	public void callIdCarriesLineAndCallNumbersForCallControl() {
		IndexedRecord id = new IndexedRecord(2, 14);
		assertEquals(14, id.getCallId());
		assertEquals(2, id.getLineId());
		assertEquals(0, CallAgentId.DEFAULT.getLineId());
	}
}
