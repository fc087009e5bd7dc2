/*
 * A window that routes touch input to registered widgets. Widgets added with addHandler go into
 * handlers, and those that are QueueEntryHolders also into touchables; every access to both lists
 * is synchronized on handlers. Press, release and hover find the first visible touchable under the
 * point and send the event to its dispatcher; otherwise the window's own handling runs. One static
 * active dispatcher is shared by all containers, and switching to another cancels the previous
 * one.
 */
package cip.g3.display;

import cip.logger.LogLevel;
import java.util.Vector;

public class TouchContainer extends WindowNode
{
	final Vector handlers = new Vector();

	final Vector touchables = new Vector();
	BaseWidget currentHandler;
	Drawable surface2;
	/** The page that last opened in this window (FullDisplay.onOpenWindow). */
	FullDisplay holder;
	private static GraphicEventDispatcher activeProxy;

	TouchContainer( int objectHandle )
	{
		super( objectHandle );
	}

	public TouchContainer( String name, WindowNode parent, Rect b, int resource )
	{
		super( name, parent, b, resource );
	}

	@Override
	public void destroy()
	{
		// Handlers are disposed before the window itself is destroyed.
		clearHandlers();
		super.destroy();
	}

	void clearHandlers()
	{
		synchronized( handlers )
		{
			for( int i = 0; i < handlers.size(); i++ )
			{
				currentHandler = (BaseWidget) handlers.elementAt( i );
				currentHandler.dispose();
			}

			handlers.removeAllElements();
			touchables.removeAllElements();
		}
	}

	void addHandler( final BaseWidget handler )
	{
		synchronized( handlers )
		{
			handlers.addElement( handler );

			if( handler instanceof QueueEntryHolder )
			{
				touchables.addElement( handler );
			}
		}
	}

	void removeHandler( final BaseWidget handler )
	{
		synchronized( handlers )
		{
			handlers.removeElement( handler );
			touchables.removeElement( handler );
		}
	}

	public void setSurface( Drawable rcSurface )
	{
		this.surface2 = rcSurface;
	}

	/**
	 * Pushes out what a page drew on the window's surface (the page's refreshFrame); the handlers,
	 * which may belong to other pages of the same window, are not painted again.
	 */
	public void flush()
	{
		invalidate();
	}

	public void redraw()
	{
		// The backdrop is painted first, then each handler in insertion order, so later handlers
		// paint over earlier ones.
		synchronized( handlers )
		{
			if( surface2 != null )
			{
				surface2.drawTo( getSurface(), Point.ORIGIN );
			}

			for( int i = 0; i < handlers.size(); i++ )
			{
				currentHandler = (BaseWidget) handlers.elementAt( i );
				currentHandler.draw( false );
			}

			invalidate();
		}
	}

	@Override
	public void onPress( int state, Point position )
	{
		final QueueEntryHolder rcFound = findTouchable( position );

		if( rcFound != null )
		{
			final GraphicEventDispatcher rcProxy = rcFound.getQueueEntry();

			if( rcProxy != null )
			{
				setActiveProxy( rcProxy );
				rcProxy.onPress( state, position );
			}
			else if( R2dLog.isLoggable( LogLevel.WARN ) )
			{
				R2dLog.logCategory.log( getClass().getName(), "?", "TouchableIF object has null ISelectorListener.Proxy" );
			}
		}
		else
		{
			// A press outside every touchable leaves the active dispatcher unchanged, unlike
			// release and hover.
			super.onPress( state, position );
		}
	}

	@Override
	public void onRelease( int state, Point position )
	{
		final QueueEntryHolder rcFound = findTouchable( position );

		if( rcFound != null )
		{
			final GraphicEventDispatcher rcProxy = rcFound.getQueueEntry();

			if( rcProxy != null )
			{
				setActiveProxy( rcProxy );
				rcProxy.onRelease( state, position );
			}
			else if( R2dLog.isLoggable( LogLevel.WARN ) )
			{
				R2dLog.logCategory.log( getClass().getName(), "?", "TouchableIF object has null ISelectorListener.Proxy" );
			}
		}
		else
		{
			// Passing null cancels any active dispatcher, since equals(null) is false, and leaves
			// none active.
			setActiveProxy( (GraphicEventDispatcher) null );
			super.onRelease( state, position );
		}
	}

	@Override
	public void onHover( Point position )
	{
		final QueueEntryHolder rcFound = findTouchable( position );

		if( rcFound != null )
		{
			final GraphicEventDispatcher rcProxy = rcFound.getQueueEntry();

			if( rcProxy != null )
			{
				setActiveProxy( rcProxy );
				rcProxy.onMove( position );
			}
			else if( R2dLog.isLoggable( LogLevel.WARN ) )
			{
				R2dLog.logCategory.log( getClass().getName(), "?", "TouchableIF object has null ISelectorListener.Proxy" );
			}
		}
		else
		{
			setActiveProxy( (GraphicEventDispatcher) null );
			super.onHover( position );
		}
	}


	/**
	 * Touchables are checked in insertion order, so the first added wins where rectangles overlap;
	 * hidden widgets are skipped.
	 */
	private QueueEntryHolder findTouchable( Point pt )
	{
		QueueEntryHolder rcResult = null;

		synchronized( handlers )
		{
			final int count = touchables.size();

			for( int i = 0; i < count; i++ )
			{
				final BaseWidget rcResource = (BaseWidget) touchables.elementAt( i );

				if( rcResource.isVisible() && rcResource.getOffsetRect().contains( pt ) )
				{
					rcResult = (QueueEntryHolder) rcResource;
					break;
				}
			}
		}

		return rcResult;
	}

	/**
	 * Setting the same dispatcher again does nothing; any different value, including null, first
	 * sends onCancel to the old one.
	 */
	private static void setActiveProxy( GraphicEventDispatcher rcProxy )
	{
		if( activeProxy != null )
		{
			if( !activeProxy.equals( rcProxy ) )
			{
				activeProxy.onCancel();
				activeProxy = rcProxy;
			}
		}
		else
		{
			activeProxy = rcProxy;
		}
	}
}
