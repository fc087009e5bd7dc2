/*
 * Sends TimerControl calls into the given sink as messages of FAMILY: setTimerState under id 1 and
 * setTimerValue under id 2, each with its int boxed as an Integer.
 */
package callagent;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class IntEventSender extends MessageHandler implements TimerControl {
	
	public IntEventSender(MessageSink messageSink) {
		super(messageSink);
	}

	@Override
	public void setTimerState(int flag) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 1, new Integer(flag)));
	}

	@Override
	public void setTimerValue(int timeLeft) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 2, new Integer(timeLeft)));
	}
}
