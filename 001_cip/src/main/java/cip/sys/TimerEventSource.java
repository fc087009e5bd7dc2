/*
 * Turns timer callbacks into pooled TimerMessages posted to its sink: id 1 when a timer fires, id
 * 2 when it is canceled. Each message carries the timer and names this handler as its source.
 */
package cip.sys;

import cip.pool.ObjectPool;

public final class TimerEventSource extends MessageHandler implements TimerListener {

	private ObjectPool messagePool;
		
	public TimerEventSource(MessageSink sink) {
		this(sink, 4);
	}
	
	public TimerEventSource(MessageSink sink, int poolSize) {
		super(sink);
		// The pool preallocates poolSize messages. The last argument is four times that, 16 for
		// the default of 4.
		messagePool = new ObjectPool(
				"ITimerListener", 
				TimerMessage.class, 
				poolSize,	// preallocated 
				poolSize*2*2);
	}
	
	public void dispose() {
		messagePool.close();
		super.dispose();
	}
	
/**********************************
*
*	TimerListener interface
* 
**********************************/		
	public void timerFired(SystemTimer timer) {
		TimerMessage msg = (TimerMessage)messagePool.getObject(-1);
		msg.source = this;
		msg.timerId = 1;
		msg.timer = timer;
		getSink().sinkMessage(msg);			
	}
	
	public void timerCanceled(SystemTimer timer) {
		TimerMessage msg = (TimerMessage)messagePool.getObject(-1);
		msg.source = this;
		msg.timerId = 2;
		msg.timer = timer;
		getSink().sinkMessage(msg);		
	}
}
