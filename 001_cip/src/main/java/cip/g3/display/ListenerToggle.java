package cip.g3.display;

import cip.sys.ResourceQueue;

/**
 * A resource queue which holds an <code>AnimatedGraphicWrapper</code>. The resource queue is enabled only while the held
 * listener is not null.
 */
public class ListenerToggle extends ResourceQueue
{
	private AnimatedGraphicWrapper listener;

	/**
	 * Constructs a resource queue toggle holding the given listener; it starts enabled only if the listener is not null.
	 *
	 * @param name	 the name of the resource queue
	 * @param rcListener the listener which will be held
	 */
	public ListenerToggle( String name, AnimatedGraphicWrapper rcListener )
	{
		// The enabled state is set at construction and kept in step by setListener.
		super( name, ( rcListener != null ) );
		setListener( rcListener );
	}

	/**
	 * Gets the held listener.
	 *
	 * @return the held listener, or null
	 */
	public AnimatedGraphicWrapper getListener()
	{
		return ( listener );
	}

	/**
	 * Sets the held listener and enables the resource queue only if it is not null.
	 *
	 * @param rcListener the listener which will be held
	 */
	public void setListener( AnimatedGraphicWrapper rcListener )
	{
		listener = rcListener;
		setEnabled( listener != null );
	}

	/**
	 * Idle handler; clears the animation of the held listener, if any.
	 */
	@Override
	protected void onIdle()
	{
		if( listener != null )
		{
			// The cast picks the setAnimation overload that takes AnimatedGraphic.
			listener.setAnimation( (AnimatedGraphic) null );
		}
	}
}
