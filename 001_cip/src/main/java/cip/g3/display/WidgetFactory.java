/*
 * Message family with id 2304 whose handlers are GraphicEventDispatchers wrapping the given sink.
 */
package cip.g3.display;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class WidgetFactory extends MessageFamily
{
	@Override
	public short getId()
	{
		return ( 2304 );
	}

	@Override
	public MessageHandler createSink( final MessageSink sink )
	{
		return new GraphicEventDispatcher( sink );
	}
}
