/*
 * Message family with the fixed id 1281; createSink wraps each given sink in a new
 * IPropertyListener.Proxy handler.
 */
package cip.props;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Factory creating the <b>IPropertyListener</b> -derived message proxy.
 *
  */
final class PropertyListenerProxyFactory extends MessageFamily
{

	@Override
	public short getId()
	{
		return 1281;
	}

	@Override
	public MessageHandler createSink(final MessageSink mSink)
	{
		return new IPropertyListener.Proxy(mSink);
	}
}
