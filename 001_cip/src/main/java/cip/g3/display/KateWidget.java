/*
 * Multi-tap text entry: each keypad press cycles through the characters listed for that key under
 * the current display state, sends the current candidate to the host, and shows every candidate in
 * the shared kate window with the pressed one highlighted. A timer is created on the first press
 * and rescheduled on later ones; when it fires the window hides and pending input is cleared,
 * which also happens when a different key is pressed. In the telephone and numeric states the
 * key's own character is typed directly.
 */
package cip.g3.display;

import cip.app.KeypadKey;
import cip.l10n.KateProperty;
import cip.logger.LogLevel;
import cip.pool.NamedValue;
import cip.props.PropertyException;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

public class KateWidget extends TextGraphic implements TimerListener
{

	private String[] hintChars;

	private TimerEventSource keyRepeater;
	private SystemTimer repeatTimer = SystemTimer.NULL;

	private int charIndex = 0;
	private KeypadKey lastKey;
	private TouchContainer container = SkinResources.kateWindow;
	private NamedValue localeInfo;
	private R2dInput host2;
	protected KateProperty kate;

	private Surface renderer2 = container.getSurface();
	private Drawable canvas;
	private Font font;
	private int fontHeight;
	private double charScale = 1;
	private double maxScale = .8;


	public KateWidget(
			final R2dInput host,
			final TouchContainer parent,
			final Rect rect,
			final String name,
			final int align,
			final int border,
			final Color background,
			final Font font,
			final Drawable localizedBg )
	{
		super( host, parent, rect, name, align, border, background, font );

		this.host2 = host;

		try
		{
			// If the property cannot be read, a new default KateProperty is used instead and the
			// exception is logged only at DEBUG level.
			kate = (KateProperty) SystemManager.getPropertyManager().getProperty( "device.localization.kate" );
		}
		catch( PropertyException e )
		{
			if( R2dLog.isLoggable( LogLevel.DEBUG ) )
			{
				R2dLog.logCategory.logException( e );
			}

			kate = new KateProperty();
		}

		localeInfo = host2.getDisplayState();
		hintChars = kate.getList( localeInfo.getValue() );
		canvas = localizedBg;
		// The font argument goes only to the superclass; candidates are drawn with the skin's kate
		// font, whose metric 3 is the base cell size used by fitScale.
		this.font = SkinResources.fontKate;
		fontHeight = this.font.getMetric( 3 );
	}

	@Override
	public void timerCanceled( SystemTimer cookie )
	{
	}

	@Override
	public void timerFired( SystemTimer cookie )
	{
		// Expiry ends the sequence, so the next press starts again from the first character of its
		// list.
		container.hide();
		resetRepeat();
	}

	public void onKey( KeypadKey event )
	{
		// Both tests are reference comparisons against the two constants.
		if( localeInfo != KateProperty.TELEPHONE && localeInfo != KateProperty.NUMERIC )
		{
			if( lastKey == null )
			{
				lastKey = event;
			}

			// A different key abandons the pending sequence: resetRepeat clears the host input and
			// sets charIndex to 0 before the new key is used.
			if( lastKey.keyChar != event.keyChar )
			{
				resetRepeat();
				lastKey = event;
			}

			// While the host is busy the press is dropped, the window hidden and the sequence
			// restarted from its first character.
			if( host2.isBusy() )
			{
				container.hide();
				charIndex = 0;
				lastKey = null;
				return;
			}

			// drawText runs before charIndex advances, so the highlight marks the character just
			// sent. With the list item "abc", three presses send a, b and c; the third leaves
			// charIndex at 3, which wraps to 0.
			host2.pressCharacter( kate.getListItemByType( localeInfo.getValue(), event ).charAt( charIndex ) );
			drawText( kate.getListItemByType( localeInfo.getValue(), event ) );
			charIndex++;

			if( charIndex >= kate.getListItemByType( localeInfo.getValue(), event ).length() )
			{
				charIndex = 0;
			}
			// getQueueEntry attaches the timer dispatcher on demand; the timer is created on the
			// first press that gets one, and later presses reschedule it with the same 750 and 1.
			if( repeatTimer == SystemTimer.NULL && getQueueEntry() != null )
			{
				repeatTimer = new SystemTimer( getQueueEntry(), 750, 1, "KateWidget.processKeyDown" );
			}
			else
			{
				repeatTimer.schedule( 750, 1 );
			}
		}
		else
		{
			host2.typeCharacter( event.toString().charAt( 0 ) );
		}
	}

	/**
	 * Lowers scale by 0.01 while it is above maxScale and length × fontHeight × scale reaches 283,
	 * then returns fontHeight × scale truncated. For fontHeight 20 and 15 characters, scale 1
	 * gives 300 and 0.95 gives 285, so it stops near 0.94 and returns 18. At or below 0.8 no width
	 * check is made.
	 */
	private int fitScale( String s, double scale )
	{
		if( scale > maxScale )
		{
			if( (int) ( s.length() * fontHeight * scale ) >= 283 )
			{
				return fitScale( s, scale - .01 );
			}
			else
			{
				return (int) ( fontHeight * scale );
			}
		}
		else
		{
			return (int) ( fontHeight * scale );
		}
	}

	private void drawText( String s )
	{
		//if translated string fits in window, draw it
		//if not, reduce the scale until it fits
		int charWidth = fitScale( s, charScale );
		// localRect is one cell: the window's inner rect shrunk by 1 and narrowed to the cell
		// width.
		Rect localRect = new Rect( container.getLocalRect() );
		localRect.shrink( 1 );
		localRect.setWidth( charWidth );
		Rect bounds = new Rect( container.getBounds() );
		// The window is made wide enough for every cell and centred in the mode window; its y
		// comes from this widget's offset plus the skin insets.
		bounds.setY( offset.getY() + SkinResources.titleOffset.getY() + 5 + SkinResources.overviewBounds.toPoint().getY() + SkinResources.iconInset.getY() );
		bounds.setWidth( s.length() * charWidth );
		bounds.setX( ( SkinResources.modeWindow.getLocalRect().getWidth() - bounds.getWidth() ) / 2 );
		container.setBounds( bounds );
		// Paints the background, then a 5-pixel strip taken near the canvas's right edge onto the
		// window's right end.
		canvas.drawTo( new Rect( container.getLocalRect(), new Point( 15, 0 ) ), renderer2, Point.ORIGIN, 0 );

		bounds.setY( 0 );
		bounds.setX( canvas.getWidth() - 7 );
		bounds.setWidth( 5 );
		canvas.drawTo( bounds, renderer2, new Point( container.getLocalRect().getRight() - 4, 0 ), 0 );


		Rect fontRect = new Rect( localRect );
		int mid;

		// Centres the glyphs vertically in the cell: a 30-pixel cell with font size 20 gives mid
		// (30 - 20 - 1) / 2 = 4.
		if( localRect.getHeight() < font.getSize() )
		//font doesn't fit in border -> draw it flush top
		{
			mid = 0;
		}
		else
		{
			mid = ( localRect.getHeight() - font.getSize() - 1 ) / 2;
		}

		for( int x = 0; x < s.length(); x++ )
		{
			String currentChar = s.charAt( x ) + "";
			Point drawLocation;

			// In the default locale cells run right to left: with 3 characters, index 0 lands in
			// the last cell at 2 × charWidth.
			if( SkinResources.isDefaultLocale() )
			{
				drawLocation = new Point( Math.abs( x - s.length() + 1 ) * charWidth, 0 );
			}
			else
			{
				drawLocation = new Point( x * charWidth, 0 );
			}

			Point fontLocation;
			int charExtent = font.getExtent( currentChar ).getWidth();;

			// A glyph narrower than the cell is centred in it and clipped to its own width; wider
			// glyphs start at the cell's left edge.
			if( charExtent < charWidth )
			{
				fontLocation = new Point( drawLocation.getX() + ( charWidth - charExtent ) / 2, mid );
				fontRect.setWidth( charExtent );
			}
			else
			{
				fontLocation = new Point( drawLocation.getX(), mid );
				fontRect.setWidth( localRect.getWidth() );
			}

			if( charIndex == x )
			{
				//draw highlight around character we just pressed
				renderer2.drawRect( localRect, drawLocation, Color.black, 0, 4 );
			}

			renderer2.drawText( s.charAt( x ) + "", font, ( x == charIndex ) ? SkinResources.colorTextDim : SkinResources.colorBorder, Color.transparent, fontRect, fontLocation, 0 );
		}

		container.invalidate();
		container.show();
		container.setEnabled( true );
	}

	/**
	 * Ends the current sequence: cancels any timer, clears the host's pending input and forgets
	 * the last key.
	 */
	private void resetRepeat()
	{
		if( repeatTimer != SystemTimer.NULL )
		{
			repeatTimer.cancel();
			repeatTimer = SystemTimer.NULL;
		}

		host2.clearInput();
		charIndex = 0;
		lastKey = null;
	}

	/**
	 * Returns null until the host has a system handle; once attached, the dispatcher is cached
	 * until dispose.
	 */
	private TimerEventSource getQueueEntry()
	{
		if( keyRepeater == null )
		{
			if( ( host.getSystemHandle() != null ) )
			{
				keyRepeater = (TimerEventSource) host.getSystemHandle().attachDevice( new TimerDispatcher( this ), TimerListener.timerFamily );
			}
		}
		return keyRepeater;
	}

	public void onKeyRelease( KeypadKey event )
	{
	}

	/**
	 * Input is cleared only when a timer was pending; the window is hidden in either case.
	 */
	public void onCancel()
	{
		if( repeatTimer != SystemTimer.NULL )
		{
			repeatTimer.cancel();
			repeatTimer = SystemTimer.NULL;
			resetRepeat();
		}

		container.hide();
	}

	/**
	 * Re-reads the display state so later presses use the character lists of the new state.
	 */
	public void reload()
	{
		onCancel();
		localeInfo = host2.getDisplayState();
		hintChars = kate.getList( localeInfo.getValue() );
	}

	@Override
	public void forceRefresh()
	{
		container.hide();

		super.forceRefresh();
	}

	@Override
	public void dispose()
	{
		container.hide();

		super.dispose();

		// Detaches the timer dispatcher from the host's system handle; keyRepeater is set to null
		// either way.
		if( ( host.getSystemHandle() != null ) && ( keyRepeater != null ) )
		{
			host.getSystemHandle().detachDevice( keyRepeater );
		}

		keyRepeater = null;
	}
}
