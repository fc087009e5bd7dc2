/*
 * Wraps a native font handle obtained from R2d. The factories build a Font whose style words
 * parseStyle turns into flag bits and a dpi pair; the handle is then created, registered with R2d
 * as releasable and added to a static list of live fonts. Metric and measuring calls pass the
 * handle to R2d, with empty strings answered locally. release or dispose destroys the handle and
 * undoes both registrations.
 */
package cip.g3.display;

import java.util.Vector;

public class Font
{
	/**
	 * A single style word is wrapped in a one-element array, so both factories parse styles the
	 * same way.
	 */
	public static Font create( String name, int nFontSize, String style )
	{
		return new Font( name, nFontSize, new String[] { style } );
	}

	public static Font create( String name, int nFontSize, String[] style )
	{
		return new Font( name, nFontSize, style );
	}

	private int handle;
	private int size;
	private String name;
	private FontStyle style;

	private String[] names;
	private int tabWidth;
	private int tabTolerance;

	/**
	 * Holds every font whose handle is still live; the constructor adds to it and dispose removes
	 * from it.
	 */
	private static Vector fonts = new Vector();
	private Vector users = new Vector();


	private Font( String name, int size, String[] style )
	{
		this.name = name;
		this.size = size;
		this.names = style;
		// parseStyle must run before createFont, which takes the resulting dpi values and flags.
		this.style = parseStyle( style );

		handle = R2d.createFont( name, size, this.style.dpiX, this.style.dpiY, this.style.flags );

		R2d.addReleasable( this );

		fonts.addElement( this );
	}

	public void release()
	{
		dispose( true );
	}

	/**
	 * Destroys the handle when no users are recorded or releaseOK is true, so release always
	 * destroys it. Once handle is 0 the body is skipped, so a second call does nothing.
	 */
	public void dispose( boolean releaseOK )
	{
		if( handle != 0 )
		{
			if( users.size() == 0 || releaseOK )
			{
				R2d.destroyFont( handle );
				handle = 0;
				R2d.removeReleasable( this );
				fonts.removeElement( this );
			}
		}
	}

	int getMetric( final int which )
	{
		return R2d.getFontMetrics( handle, which );
	}

	public int getAscent()
	{
		return R2d.getFontMetrics( handle, 0 );
	}

	public int getDescent()
	{
		return R2d.getFontMetrics( handle, 1 );
	}

	public int getLeading()
	{
		return R2d.getFontMetrics( handle, 2 );
	}

	public int getHeight()
	{
		// Adding 0xffff and shifting right by 16 divides the sum by 65536, rounding up for
		// non-negative sums: 819200 plus 65535 is 884735, which shifts to 13.
		return ( getAscent() - getDescent() + getLeading() + 0xffff ) >> 16;
	}

	public Size getExtent( final String text )
	{
		if( text == null )
		{
			throw new IllegalArgumentException( "Null object passed as String to Font.getExtent( String )" );
		}

		// Empty text is answered with Size.ZERO without calling R2d; otherwise the native width
		// and height are put into a new Size.
		if( text.equals( "" ) )
		{
			return Size.ZERO;
		}
		else
		{
			Size sz = R2d.getTextSize( handle, text );
			return new Size( sz.getWidth(), sz.getHeight() );
		}
	}

	public Size getExtentAt( final String text, final int index )
	{
		if( text == null )
		{
			throw new IllegalArgumentException( "Null object passed as String to Font.getExtent( String, int )" );
		}

		if( text.equals( "" ) )
		{
			return Size.ZERO;
		}
		else
		{
			Size sz = R2d.getTextSizeAt( handle, text, index );
			return new Size( sz.getWidth(), sz.getHeight() );
		}
	}

	public Size getExtentIn( final String text, final int maxWidth, final int flags )
	{
		if( text == null )
		{
			throw new IllegalArgumentException( "Null object passed as String to Font.getExtent( String, int )" );
		}

		if( text.equals( "" ) )
		{
			return Size.ZERO;
		}
		else
		{
			Size sz = R2d.getTextSizeEx( handle, text, maxWidth, flags );
			return new Size( sz.getWidth(), sz.getHeight() );
		}
	}

	public byte[] getCharExtents( final String text, final int startIndex, final int endIndex )
	{
		if( text == null )
		{
			throw new IllegalArgumentException( "Null object passed as String to Font.getExtentEx( String, int, int )" );
		}

		// Unlike the extent methods, empty text yields null rather than an array, so callers must
		// check for null.
		if( text.equals( "" ) )
		{
			return null;
		}
		else
		{
			return R2d.getTextExtentPixels( handle, text, startIndex, endIndex );
		}
	}

	public int getSize()
	{
		return size;
	}

	public int getHandle()
	{
		return handle;
	}

	public void setTabs( int tabWidth, int tabTolerance )
	{
		// In the shown code the stored values are read only by toString; the native font gets them
		// through setFontTabDistance.
		this.tabWidth = tabWidth;
		this.tabTolerance = tabTolerance;
		R2d.setFontTabDistance( handle, tabWidth, tabTolerance );
	}

	/**
	 * Draws the text, wrapped at maxWidth, onto a new surface of the text's size.
	 */
	public Surface renderText( final String text, final int maxWidth )
	{
		Size sz = getExtentIn( text, maxWidth, 0 );
		// Each side is at least 1, so empty text, measured as Size.ZERO, still gets a 1×1 surface.
		Surface surface = new Surface( Math.max( sz.getWidth(), 1 ), Math.max( sz.getHeight(), 1 ), 0 );
		surface.drawText( text, this, SkinResources.colorDefault, Color.alphaMask, surface.getLocation(), Point.ORIGIN, 0 );
		return surface;
	}

	public String[] wrap( final String text, final int maxWidth )
	{
		return R2d.splitText( handle, text, maxWidth );
	}

	@Override
	public String toString()
	{
		return "Font name=" + name + " size=" + size + " styleFlags=" + style.flags + " tabWidth=" + tabWidth + " tabTol=" + tabTolerance;
	}

	/**
	 * Words are matched exactly and case-sensitively. Unknown words, "normal" and "underlined" add
	 * no bits, and "sbits" sets the same bit as "bold". Bits are ORed, so "bold" with "italic"
	 * gives 0x00500000. "condensed" picks the quaternary/tertiary dpi pair instead of
	 * secondary/primary.
	 */
	private static FontStyle parseStyle( final String[] style )
	{
		int flags = 0;
		boolean condensed = false;

		for( int i = 0; i < style.length; i++ )
		{


			if( style[i].equals( "light" ) )
			{
				flags |= 0x00080000;
			}
			else if( style[i].equals( "normal" ) )
			{
				flags |= 0x00000000;
			}
			else if( style[i].equals( "bold" ) )
			{
				flags |= 0x00100000;
			}
			else if( style[i].equals( "uberbold" ) )
			{
				flags |= 0x00200000;
			}
			else if( style[i].equals( "italic" ) )
			{
				flags |= 0x00400000;
			}
			else if( style[i].equals( "underlined" ) )
			{
			}
			else if( style[i].equals( "sbits" ) )
			{
				flags |= 0x00100000;
			}

			else if( style[i].equals( "condensed" ) )
			{
				condensed = true;
			}

		}

		final int dpiX = condensed ? SkinResources.dpiQuaternary : SkinResources.dpiSecondary;
		final int dpiY = condensed ? SkinResources.dpiTertiary : SkinResources.dpiPrimary;
		return new FontStyle( flags, dpiX, dpiY );
	}
}
