package cip.comp;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;

/**
 * <H1>ComponentEvents interface.</H1>
 * 
 * This interface defines a set of event methods for the life cycle of a component.
 */
public interface ComponentEvents
{
	/** Response to a component message have been received. */
	public void onMessage(boolean success, String id);

	/** Response to an event */
	public void onEvent(Object item);

	/** Specify whether features are received. */
	public void receiveFeatureEvents(boolean flag);

	/** Specify whether navigation event are received. */
	public void receiveNavigationEvents(boolean flag);

	/** Specify whether keypad events are received. */
	public void receiveKeypadEvents(boolean flag);

	/** Response to the signal that the component is being destroyed. */
	public void onDestroy();

	/** Response to the signal that the title changes. */
	public void onTitle(String title);

	/** Response to the signal that the component is closing. */
	public void onClose();

	/**
	 * Attach the message sink to the queue for the message family.
	 * 
	 * @param sink the message family.
	 * @param messages the component message sink.
	 */
	public MessageHandler subscribe(MessageFamily sink, MessageSink messages);

	/**
	 * Release whatever is attached to this queues descriptor.
	 * 
	 * @param messageHandler the component message handler.
	 */
	public void unsubscribe(MessageHandler messageHandler);

	/**
	 * Get the queue manager for this component messages.
	 */
	public MessageQueueManager getQueueManager();
}
