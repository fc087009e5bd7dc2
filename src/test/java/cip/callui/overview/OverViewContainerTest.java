package cip.callui.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import callagent.CallAgentEvents;
import cip.app.KeypadKey;
import cip.logger.LogService;
import cip.logger.TraceLogger;
import cip.sys.SystemManager;
import cip.sys.TestModules;

/**
 * Overlap dialing: keypad keys go to the call that is dialing (the key pad listener set when its
 * dial starts). When the dial ends while a key is still held down, the release must still reach
 * that call, so the unregister is deferred until the key comes up.
 */
public class OverViewContainerTest
{
	/**
	 * A call whose equals is identity and whose other methods return null, so two of them are
	 * never equal.
	 */
	private static CallAgentEvents call()
	{
		return (CallAgentEvents) Proxy.newProxyInstance(CallAgentEvents.class.getClassLoader(),
				new Class[] { CallAgentEvents.class }, (proxy, method, args) ->
						method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0]) : null);
	}

	@BeforeClass
	public static void dropLogOutput()
	{
		// the call screens' log holder finds its services when it loads
		TestModules.quietTrace();
		LogService log = new TraceLogger(message -> { });
		SystemManager.registerService(LogService.class, c -> log);
	}

	@After
	public void clear()
	{
		// The keypad state is static and is reset after each test, so a listener or held key does
		// not carry into the next.
		OverViewContainer.pendingListener = null;
		OverViewContainer.setKeyPadListener(null);
	}

	@Test
	public void dialEndWhileKeyHeldKeepsTheDialingCall()
	{
		final CallAgentEvents dialing = call();
		OverViewContainer.setKeyPadListener(dialing);
		// A key is still held down as the dial ends.
		OverViewContainer.pendingListener = KeypadKey.KEY_5;

		// The unregister is refused and marked pending, and the dialing call keeps the keypad.
		assertFalse(OverViewContainer.unregisterKeyPadListener(dialing));
		assertTrue(OverViewContainer.pendingUnregister);
		assertSame(dialing, OverViewContainer.keyPadListener);

		// the key comes up: the deferred unregister now goes through
		OverViewContainer.pendingListener = null;
		assertTrue(OverViewContainer.unregisterKeyPadListener(dialing));
		assertNull(OverViewContainer.keyPadListener);
	}

	@Test
	public void anotherCallCannotTakeAwayTheKeypad()
	{
		final CallAgentEvents dialing = call();
		OverViewContainer.setKeyPadListener(dialing);

		// Only the registered call can unregister. Another call is refused without a pending
		// unregister being marked.
		assertFalse(OverViewContainer.unregisterKeyPadListener(call()));
		assertSame(dialing, OverViewContainer.keyPadListener);
		assertEquals(false, OverViewContainer.pendingUnregister);
	}
}
