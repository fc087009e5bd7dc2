/*
 * Turns each selectedInfo call into a message with ID 4 in the selection family, sent to the
 * wrapped sink with no further data.
 */
package cip.help;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class InfoSelectionSink extends MessageHandler implements InfoSelectedListener
{
	public InfoSelectionSink(MessageSink aSink)
	{
		super(aSink);
	}

	@Override
	public void selectedInfo()
	{
		getSink().sinkMessage(new MessageWithParams(InfoSelectedListener.selectionFamily, this, (short) 4));
	}
}
