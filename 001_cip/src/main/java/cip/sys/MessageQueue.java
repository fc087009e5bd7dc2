package cip.sys;

/**
 * Delivers the messages sunk into it to its target sink on the thread of its scheduler. Either it
 * owns a MessageQueueThread (module queues) or it shares a system scheduler.
 */
public class MessageQueue implements MessageSink {

	private final MessageSink target;
	private final MessageQueueThread thread;
	private final boolean ownsThread;
	/**
	 * The flag is volatile so that shutDown from another thread stops both posting and delivery.
	 */
	private volatile boolean active = true;

	public MessageQueue(SystemModule module, String name, MessageSink target, int initialLength,
			int priority, boolean resizeAllowed) {
		this.target = target;
		this.thread = new MessageQueueThread(module, name, initialLength, priority, resizeAllowed, true);
		this.ownsThread = true;
		thread.start();
	}

	public MessageQueue(MessageSink target, MessageQueueThread scheduler) {
		this.target = target;
		this.thread = scheduler;
		this.ownsThread = false;
	}

	/**
	 * The sink that posts into this queue.
	 */
	public MessageSink getSink() {
		return this;
	}

	public void sinkMessage(Message message) {
		if (active) {
			thread.post(this, message);
		}
		else {
			message.discard();
		}
	}

	void deliver(Message message) {
		// This is checked again at delivery, because messages posted before shutDown may still
		// wait in the scheduler's buffer.
		if (!active) {
			message.discard();
			return;
		}
		try {
			target.sinkMessage(message);
		} catch (Throwable t) {
			MessageQueueThread.report(thread.toString(), t);
		}
	}

	/**
	 * Stops delivery; messages still queued are discarded. An owned thread is shut down.
	 */
	public void shutDown() {
		active = false;
		// A shared scheduler keeps running for its other queues.
		if (ownsThread) {
			thread.shutDown();
		}
	}
}
