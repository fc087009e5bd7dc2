/*
 * Posts each status change to its sink as message id 1 of StatusListener's default family, with
 * the status as the only parameter; StatusMessageSink.dispatch unpacks it.
 */
package cip.sys;

final public class ResetStatusSource extends MessageHandler implements StatusListener {

	public ResetStatusSource(MessageSink sink) {
		super(sink);		
	}

	public void statusChanged(SystemStatus status) {
		getSink().sinkMessage(
			new MessageWithParams(
				StatusListener.DEFAULT_FAMILY, 
				this, 
				(short) 1,
				status)
			);
	}
	
}
