package cip.callui.overview;

import cip.app.Feature;
import cip.app.FeatureEventSource;
import cip.app.ItemEventSink;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import cip.app.RecordItem;
import cip.sys.Message;
import cip.sys.MessageSink;

/**
 * Handles item selections forwarded by ItemEventSink. In direct dial mode with a keypad listener
 * present, a RecordItem selection attaches or detaches the record's key listener. Every other
 * selection goes to FeatureEventSource. Messages go back to the container through baseSinkMessage,
 * avoiding its family routing.
 */
final class OverViewMessageRouter implements ItemIndexListener, MessageSink
{
	final ItemEventSink router;
	private final FeatureEventSource pointerRouter;
	final OverViewContainer container;

	OverViewMessageRouter(OverViewContainer owner)
	{
		container = owner;
		router = new ItemEventSink(this);
		pointerRouter = new FeatureEventSource(this);
	}

	//
	// Impl: ItemIndexListener

	@Override
	public void onItemSelected(Feature origin, int index)
	{
		if(origin.getClass() == RecordItem.class && container.keyPadListener != null
				 && container.isDialInputMode())
		{

			final KeypadKey keyListener = ((RecordItem)origin).getRecord();

			switch(index)
			{
				// Index 2 attaches the record's key listener and remembers it as pending, so
				// deactivate can remove it.
				case 2:
					container.keyPadListener.addKeyListener(keyListener);
					container.pendingListener = keyListener;
					break;

				// Indices 4 and 16 detach the listener. A deferred unregister is then completed,
				// now that nothing is pending.
				case 4:
				case 16:
					container.keyPadListener.removeKeyListener(keyListener);
					container.pendingListener = null;

					if(container.pendingUnregister == true)
					{
						container.unregisterKeyPadListener(container.keyPadListener);
					}
					break;
			}
		}
		else
		{
			pointerRouter.onItemSelected(origin, index);
		}
	}

	//
	// Impl: MessageSink

	@Override
	public void sinkMessage(Message message)
	{
		container.baseSinkMessage(message);
	}
}
