/*
 * Drives Call objects through sequences of states and parties, then checks which history list each
 * call ends in. The framework starts once for the whole class. Before each test, a new
 * PropertyManager with empty list properties replaces the system one, so entries from one test
 * never reach the next. The tests assert on list lengths and on the number and name of the first
 * entry.
 */
package callagent;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.props.PropertyManager;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.TestModules;

/**
 * The call history as a call's events come from the SIP adapter: the call's state comes first
 * (a ringing call is made by its caller info, an outgoing one starts off hook), then the parties
 * (initCall), then the further states. Missed, received and placed calls land in their lists.
 */
public class CallHistoryTest {

	private static SystemModule module;

	@BeforeClass
	public static void startFramework() {
		// The trace and log services are registered with factories that return null, before the
		// test module starts.
		SystemManager.registerService(TraceListener.class, c -> null);
		SystemManager.registerService(LogService.class, c -> null);
		module = TestModules.start();
	}

	@AfterClass
	public static void stopFramework() {
		TestModules.stop(module);
	}

	@Before
	public void freshLists() throws Exception {
		PropertyManager properties = new PropertyManager();
		// the lists commit on a timer of the property manager's queue: the test module's queue stands in
		java.lang.reflect.Field queue = SystemModule.class.getDeclaredField("messageQueueManager");
		// setAccessible lets the test write the field declared on SystemModule into the new
		// property manager.
		queue.setAccessible(true);
		queue.set(properties, module.getQueueManager());
		// All four lists start empty; the intercom list is created but never checked.
		String[] lists = { "device.calls.missed", "device.calls.received", "device.calls.placed", "device.calls.intercom" };
		for (int i = 0; i < lists.length; i++)
			properties.addProperty(new CallHistoryProperty(), lists[i], false);
		properties.addProperty(new cip.props.BooleanProperty(false), "device.settings.config.vendorconfig.suppresscallerid", false);
		SystemManager.setPropertyManager(properties);
		CallHistoryManager.getInstance().onCallStarted();
	}

	private static CallRecord2[] list(String name) {
		return ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty(name)).getEntries();
	}

	private static Call call(int id) {
		Call call = new Call();
		call.attach(new IndexedRecord(1, id));
		return call;
	}

	private static void inbound(Call call, String from) {
		// The caller's number fills both parts of the first pair and 1001 both parts of the
		// second; the other parties and the call id are empty.
		call.initCall(CallType.INBOUND, new StringPair(from, from), new StringPair("1001", "1001"),
				StringPair.EMPTY, StringPair.EMPTY, CallId.ZERO, AuthenticationState.UNKNOWN);
	}

	@Test
	public void aRingingCallThatEndsIsMissed() {
		Call call = call(2);
		call.updateState(CallState.RINGIN, false, Precedence.ROUTINE);
		inbound(call, "3000");
		// Ending straight from RINGIN, never connected, puts the call in missed and not in
		// received.
		call.updateState(CallState.INACTIVE, false, Precedence.ROUTINE);
		assertEquals(1, list("device.calls.missed").length);
		assertEquals("3000", list("device.calls.missed")[0].entries[0].displayNumber);
		// The entry's number comes from the first pair (3000), while getRemoteName gives 1001,
		// from the second.
		assertEquals("1001", list("device.calls.missed")[0].getRemoteName());
		assertEquals(0, list("device.calls.received").length);
	}

	@Test
	public void anAnsweredCallIsReceived() {
		Call call = call(3);
		call.updateState(CallState.RINGIN, false, Precedence.ROUTINE);
		inbound(call, "4000");
		// Going off hook and then connected before ending turns the same start into a received
		// call.
		call.updateState(CallState.OFFHOOK_STATE, false, Precedence.ROUTINE);
		call.updateState(CallState.CONNECTED, false, Precedence.ROUTINE);
		call.updateState(CallState.INACTIVE, false, Precedence.ROUTINE);
		assertEquals(1, list("device.calls.received").length);
		assertEquals(0, list("device.calls.missed").length);
	}

	@Test
	public void aDialledCallIsPlaced() {
		Call call = call(1);
		call.updateState(CallState.OFFHOOK_STATE, false, Precedence.ROUTINE);
		call.updateState(CallState.DIALING, false, Precedence.ROUTINE);
		// Outbound parties are given after DIALING, local 1001 first and dialled 555 second; 555
		// becomes the placed entry's number.
		call.initCall(CallType.OUTBOUND, new StringPair("1001", "1001"), new StringPair("555", "555"),
				StringPair.EMPTY, StringPair.EMPTY, CallId.ZERO, AuthenticationState.UNKNOWN);
		call.updateState(CallState.PROCEEDING, false, Precedence.ROUTINE);
		call.updateState(CallState.CONNECTED, false, Precedence.ROUTINE);
		call.updateState(CallState.INACTIVE, false, Precedence.ROUTINE);
		assertEquals(1, list("device.calls.placed").length);
		assertEquals("555", list("device.calls.placed")[0].entries[0].displayNumber);
	}
}
