package cip.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of the module framework: a call through a proxy runs on the receiving module's queue
 * thread; timers fire as messages and a cancelled one does not fire, and timers go on firing after
 * one fired late; a component is granted by priority.
 */
public class MessageFrameworkTest {

	private static PrintStream out, err;
	private static TimerManager timers;
	private static SystemModule module;

	@BeforeClass
	public static void preload() {
		// The streams are kept so that stop can put them back after the modules have run.
		out = System.out;
		err = System.err;
		// The timer manager is started before the module, because the SystemTimers of the timer
		// tests fire through it.
		timers = new TimerManager();
		timers.preload(0, "timermgr", "Timer Manager");
		module = new SystemModule() { };
		module.preload(1, "test", "Test");
	}

	@AfterClass
	public static void stop() {
		// The module's queue is cleared first, then the timer thread is shut down, so that no
		// timer reaches a cleared queue.
		module.getQueueManager().clear();
		timers.timerThread.shutDown();
		System.setOut(out);
		System.setErr(err);
	}

	@Test
	public void proxyCallRunsOnModuleQueueThread() throws Exception {
		final Thread[] ranOn = new Thread[1];
		StatusListener target = new StatusListener() {
			public synchronized void statusChanged(SystemStatus status) {
				ranOn[0] = Thread.currentThread();
				notifyAll();
			}
		};
		StatusListener proxy = (StatusListener) module.getQueueManager()
			.createProxy(new StatusMessageSink(target), StatusListener.DEFAULT_FAMILY);
		// Holding target's monitor before the call means the notifyAll on the queue thread cannot
		// come before this wait. If the wait times out after 5 s, ranOn[0] stays null and
		// assertSame fails.
		synchronized (target) {
			proxy.statusChanged(null);
			target.wait(5000);
		}
		assertSame(module.getThreads()[0], ranOn[0]);
	}

	/** A timer source on the test module's queue that writes what reaches it into the log. */
	private static TimerListener timerSource(final StringBuffer log) {
		// The calls arrive on the module's queue thread, so the log is a StringBuffer and is read
		// by the test thread.
		TimerListener listener = new TimerListener() {
			public void timerFired(SystemTimer timer) { log.append("fired " + timer + ";"); }
			public void timerCanceled(SystemTimer timer) { log.append("canceled " + timer + ";"); }
		};
		// The returned listener puts each call on the module's queue instead of calling listener
		// directly.
		return (TimerListener) module.getQueueManager()
			.attachDevice(new TimerDispatcher(listener), TimerListener.timerFamily);
	}

	@Test
	public void timerFiresAndCancelledTimerDoesNot() throws Exception {
		final StringBuffer log = new StringBuffer();
		TimerListener source = timerSource(log);
		new SystemTimer(source, 50L, "a");
		SystemTimer b = new SystemTimer(source, 400L, "b");
		// The cancel is logged at once. The 800 ms sleep runs well past b's 400 ms due time, so a
		// b that fired anyway would show in the log.
		b.cancel();
		Thread.sleep(800);
		assertEquals("canceled SystemTimer[b];fired SystemTimer[a];", log.toString());
	}

	@Test
	public void timersStillFireAfterOneFiredLate() throws Exception {
		final StringBuffer log = new StringBuffer();
		TimerListener source = timerSource(log);
		new SystemTimer(source, 20L, "late");
		// the timer thread gets the queue back only after the timer was due, then empties it (its
		// wait for the timer can be a millisecond short of 20)
		synchronized (timers.timerThread) {
			// A waitMillis between 1 and 20 shows the timer thread waiting for "late". wait(1)
			// lets go of the monitor briefly so the thread can set it.
			while (timers.timerThread.waitMillis <= 0L || timers.timerThread.waitMillis > 20L)
				timers.timerThread.wait(1);
			// Holding the monitor for 100 ms keeps the timer thread from running on until well
			// after "late" was due.
			Thread.sleep(100);
			timers.timerThread.wakeUp();
		}
		Thread.sleep(200);
		// This timer shows that the timer thread goes on firing after the late one.
		new SystemTimer(source, 50L, "next");
		Thread.sleep(400);
		assertEquals("fired SystemTimer[late];fired SystemTimer[next];", log.toString());
	}

	@Test
	public void componentGrantedByPriority() {
		final StringBuffer log = new StringBuffer();
		class Holder implements ReservationListener {
			final String name;
			Holder(String name) { this.name = name; }
			// onGranted tells the grant, onQueued that the request waits (see ReservationListener)
			public void onQueued(Reservation r, ResourceQueue q) { log.append(name + " queued;"); }
			public void onReleased(Reservation r, ResourceQueue q) { log.append(name + " released;"); }
			public void onGranted(Reservation r, ResourceQueue q) { log.append(name + " granted;"); }
			/**
			 * A holder that is told of another's request gives up its reservation. This is what
			 * makes low release when high asks.
			 */
			public void onRequestChanged(Reservation r, ResourceQueue q, boolean pending) { r.cancel(); }
		}
		SystemManager.registerComponent(new ResourceQueue("speaker", true));
		// The lower number wins: high (10) takes the speaker from low (20) even though low was
		// granted first.
		Reservation low = SystemManager.getComponent("speaker").reserve(new Holder("low"), 20);
		Reservation high = SystemManager.getComponent("speaker").reserve(new Holder("high"), 10);
		low.setRequested(true);
		high.setRequested(true);
		high.release();
		SystemManager.unregisterComponent(SystemManager.getComponent("speaker"));
		// The expected log ends at "high released", so a request after the component is
		// unregistered adds nothing.
		low.setRequested(true);
		assertEquals("low granted;high queued;low released;high granted;high released;", log.toString());
	}
}
