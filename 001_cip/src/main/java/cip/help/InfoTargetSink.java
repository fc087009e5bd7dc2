/*
 * Sends show calls as display-family messages: ID 1 with the component, ID 2 with the component
 * and a boxed forceUp, the layout InfoMessageDispatcher reads back.
 */
package cip.help;

import cip.comp.DataComponent;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Forwards display requests as messages to a sink.
 */
public final class InfoTargetSink extends MessageHandler implements InfoDisplayable
{
	public InfoTargetSink(MessageSink aSink) {
		super(aSink);
	}
	@Override
	public void show(DataComponent component) {
		getSink().sinkMessage(new MessageWithParams(InfoDisplayable.displayFamily, this, (short) 1, component));
	}
	@Override
	public void show(DataComponent component, boolean forceUp) {
		getSink().sinkMessage(new MessageWithParams(InfoDisplayable.displayFamily, this, (short) 2, component, new Boolean(forceUp)));
	}
}
