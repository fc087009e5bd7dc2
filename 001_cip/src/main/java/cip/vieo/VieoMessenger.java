/*
 * Turns each VieoSink call into a MessageWithParams sent to the wrapped sink. The short argument
 * identifies the method: 1 lineCreated, 2 lineDisposed, 3 callStateChanged, 4 callInfoChanged.
 * Whatever unpacks these messages must use the same numbers and parameter order.
 */
package cip.vieo;

import callagent.CallAgentId;
import callagent.CallFeature2;
import callagent.CallState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class VieoMessenger extends MessageHandler implements VieoSink { 

	public VieoMessenger(MessageSink sink) {
		super(sink);
	}

	/**
	 * @see VieoSink#lineCreated(VieoProxy2)
	 */	
	public void lineCreated(VieoProxy2 line) {
		this.getSink().sinkMessage(new MessageWithParams(factory, this, (short) 1, line));
	}

	/**
	 * @see VieoSink#lineDisposed(VieoProxy2)
	 */	
	public void lineDisposed(VieoProxy2 line) {
		this.getSink().sinkMessage(new MessageWithParams(factory, this, (short) 2, line));
	}
		
	/**
	 * @see VieoSink#callStateChanged(CallAgentId, CallState)
	 */
	public void callStateChanged(CallAgentId id, CallState status) {
		this.getSink().sinkMessage(new MessageWithParams(factory, this, (short) 3, id, status));
	}
  
	/**
	 * @see VieoSink#callInfoChanged(CallAgentId, CallFeature2)
	 */
	public void callInfoChanged(CallAgentId id, CallFeature2 info) {
		this.getSink().sinkMessage(new MessageWithParams(factory, this, (short) 4, id, info));
	}
}
