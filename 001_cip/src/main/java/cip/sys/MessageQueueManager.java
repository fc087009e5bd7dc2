/*
 * Owns one module's message queue and routes what comes off it. attachDevice asks a message family
 * for a handler that writes into the queue, and records which target sink that handler belongs to.
 * When the queue passes a message back through sinkMessage, the message's source picks the target.
 * A message whose source was never attached, or has since been detached, is discarded. clear drops
 * every route and shuts the queue down.
 */
package cip.sys;

import java.util.Hashtable;

public class MessageQueueManager implements MessageSink {
	
	private final String queueName;
	private final MessageQueue queue;
	/**
	 * Maps each attached handler to the sink its messages go to; Hashtable synchronizes each
	 * single operation.
	 */
	private final Hashtable sinks = new Hashtable(19);
	
	
/**********************************
*
*	Constructors
*
**********************************/
	public MessageQueueManager(
		SystemModule module,			 
		String queueName, 				
		int initialLength, 
		int priority,
		boolean resizeAllowed) 
	{
		this.queueName = queueName+" MQManager";
		queue = new MessageQueue(
			module, queueName, this, initialLength, priority, resizeAllowed);		
	}	
		
	public MessageQueueManager(
		SystemModule module,
		String queueName, 
		int priority) 
	{
		this.queueName = queueName+" MQManager";
		// This variant builds the queue on the shared scheduler for the given priority instead of
		// a private one, so length and resize settings don't apply.
		queue = new MessageQueue(this, SystemManager.getScheduler(priority));
	}
	
	
/**********************************
*
*	Member Methods
*
**********************************/	
	public MessageHandler attachDevice(MessageSink sink, MessageFamily family) {
		// The new handler writes into the queue, not straight to the caller's sink, so delivery
		// happens only when the queue hands the message back to sinkMessage here.
		MessageHandler newSink = family.createSink(queue);
		sinks.put(newSink, sink);
		return newSink;
	}
	
	public void detachDevice(Object handler) {
		// A null handler is ignored; anything that is not a MessageHandler throws
		// ClassCastException here.
		MessageHandler sink = (MessageHandler) handler;
		if(sink != null) {
			sinks.remove(sink);
			sink.dispose();
		}
	}
	
	// Other names under which callers attach and detach.
	public MessageHandler createProxy(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler register(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler create(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler registerHandler(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler createQueue(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler subscribe(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler registerListener(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler createHandler(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler registerSink(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler attach(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public MessageHandler createDispatcher(MessageSink sink, MessageFamily family) { return attachDevice(sink, family); }
	public void releaseProxy(Object sink) { detachDevice(sink); }
	public void unregister(Object sink) { detachDevice(sink); }
	public void release(Object sink) { detachDevice(sink); }
	public void unregisterHandler(Object sink) { detachDevice(sink); }
	public void removeQueue(Object sink) { detachDevice(sink); }
	public void unregisterListener(Object sink) { detachDevice(sink); }
	public void removeProxy(Object sink) { detachDevice(sink); }
	public void removeHandler(Object sink) { detachDevice(sink); }
	public void unsubscribe(Object sink) { detachDevice(sink); }
	public void detach(Object sink) { detachDevice(sink); }

	private MessageSink findSink(Message msg) {
		// Handlers name themselves as the message source, so the source doubles as the lookup key
		// into sinks.
		return (MessageSink)sinks.get(msg.getSource());
	}
	
/**********************************
*
*	MessageSink methods
*
**********************************/
	public void sinkMessage(Message msg) {
		MessageSink sink = findSink(msg);
		if(sink != null)
			sink.sinkMessage(msg);
		else
			msg.discard();		
	}

/**********************************
*
*	Member Methods
*
**********************************/
	public void clear() {
		sinks.clear();
		// Routes are dropped before the queue stops, so any message handed back after this finds
		// no sink and is discarded.
		queue.shutDown();
	}
}
