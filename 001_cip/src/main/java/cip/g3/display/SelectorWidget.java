/*
 * Invisible touch target: it draws nothing and forwards each press, move and release position to
 * its PointerHandler owner as onPress, onDrag and onRelease, dropping the state argument.
 * TouchContainer reaches it through the dispatcher from getQueueEntry.
 */
package cip.g3.display;

import cip.sys.MessageQueueManager;

public class SelectorWidget extends BaseWidget implements GraphicEvents, QueueEntryHolder
{
	private PointerHandler owner;
	private GraphicEventDispatcher proxy;

	public SelectorWidget( PointerHandler host, TouchContainer parent, Rect b, Point offset )
	{
		super( host, parent, b, null, offset );
		this.owner = host;
	}

	@Override
	public void redraw()
	{
	}

	@Override
	public void draw( boolean forceRedrawAll )
	{
	}

	@Override
	public void setRect( Rect position )
	{
		this.rect = position;
	}

	@Override
	public GraphicEventDispatcher getQueueEntry()
	{
		// Attached on first use and cached; it stays null, and is retried on the next call, while
		// the owner has no message queue manager.
		if( proxy == null )
		{
			final MessageQueueManager manager = owner.getSystemHandle();

			if( manager != null )
			{
				proxy = (GraphicEventDispatcher) manager.attachDevice( new ViewEventDispatcher( this ), GraphicEvents.DEFAULT_LISTENER );
			}
		}

		return proxy;
	}


	@Override
	public void onPress( int state, Point position )
	{
		owner.onPress( position );
	}

	@Override
	public void onRelease( int state, Point position )
	{
		owner.onRelease( position );
	}

	@Override
	public void onMove( Point position )
	{
		owner.onDrag( position );
	}

	@Override
	public void onCancel()
	{
	}
}
