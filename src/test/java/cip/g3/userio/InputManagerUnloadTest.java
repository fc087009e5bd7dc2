package cip.g3.userio;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The Input Manager's unload shuts its native event thread down and waits for it: a thread that
 * never saw the system ready (a shutdown or factory reset soon after the start, when the system state
 * has passed 3 between two of its polls) still ends, so the unload does not wait for the watchdog.
 */
public class InputManagerUnloadTest
{
	/**
	 * The timeout fails the test if shutDown waits on a thread that never ends.
	 */
	@Test(timeout = 10000)
	public void eventThreadEndsWhenShutDownBeforeTheSystemIsReady() throws Exception
	{
		InputManager$NativeEventThread thread = new InputManager$NativeEventThread(new InputManager());
		thread.start();
		// The thread must be running before shutDown, so the shutdown meets a thread that has not
		// seen the system ready.
		while (!thread.isRunning())
		{
			Thread.sleep(10);
		}
		thread.shutDown();
		// shutDown returns only once the thread has ended.
		assertFalse(thread.isAlive());
	}
}
