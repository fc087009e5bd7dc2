package cip.sys;

import cip.logger.LogLevel;
import cip.pool.BoundedBuffer;
import cip.pool.ThrowableHandler;

/**
 * Scheduler thread: takes the entries that its queues post and hands each message to the sink of
 * its queue, one at a time, on this thread. A module queue owns one; the system schedulers of
 * SystemManager.getScheduler are shared by several queues.
 */
public class MessageQueueThread extends SystemThread {

	private final BoundedBuffer entries;

	/**
	 * @param module the owning module, null for a system scheduler
	 * @param name the thread name
	 * @param initialLength the initial length of the entry buffer
	 * @param priority the thread priority (clamped to the Java range)
	 * @param resizeAllowed whether the buffer may grow beyond its initial length
	 * @param ownedByQueue true when one MessageQueue owns the thread and shuts it down with itself
	 */
	public MessageQueueThread(SystemModule module, String name, int initialLength, int priority,
			boolean resizeAllowed, boolean ownedByQueue) {
		super(module, name);
		// A zero or negative length falls back to the default queue size.
		int length = initialLength > 0 ? initialLength : SystemModule.DEFAULT_QUEUE_SIZE;
		// Without resizing, the capacity stays at the initial length. With resizing it may grow up
		// to Integer.MAX_VALUE.
		entries = new BoundedBuffer(name, length, resizeAllowed ? Integer.MAX_VALUE : length, this);
		// For example, a priority of 15 becomes Thread.MAX_PRIORITY (10), and 0 becomes
		// Thread.MIN_PRIORITY (1).
		setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
	}

	/**
	 * Queues a message for the sink of the given queue; dropped once this thread is closed.
	 */
	void post(MessageQueue queue, Message message) {
		QueueEntry entry = new QueueEntry();
		entry.queue = queue;
		entry.message = message;
		try {
			entries.put(entry);
		} catch (InterruptedException e) {
			// The message is not queued, so it is discarded to return a pooled one.
			message.discard();
		}
	}

	protected void runLoop() {
		while (isRunning()) {
			QueueEntry entry;
			try {
				entry = (QueueEntry) entries.take();
			} catch (InterruptedException e) {
				// An interrupt during the wait ends the loop.
				break;
			}
			// Delivery runs on this thread. A slow sink delays every queue that shares this
			// scheduler.
			entry.queue.deliver(entry.message);
		}
	}

	protected void onShutdown() {
		entries.close();
	}

	/**
	 * A failing sink costs only its message, not the queue.
	 */
	static void report(String where, Throwable t) {
		// handleFatal runs whatever the log level. Only the logging depends on the level.
		ThrowableHandler.handleFatal(t, where);
		if (SystemLog.isLoggable(LogLevel.ERROR)) {
			SystemLog.debugLogger.error(where, "?", t + " CAUGHT");
			SystemLog.debugLogger.logThrowable(t);
		}
	}
}
