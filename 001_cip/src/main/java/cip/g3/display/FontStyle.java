package cip.g3.display;

/**
 * Style of a font as Font.parseStyle builds it: the style flag bits and the horizontal and
 * vertical resolution the font is rendered at.
 */
final class FontStyle
{
	/**
	 * All fields are final; a different style needs a new instance.
	 */
	final int flags;
	final int dpiX;
	final int dpiY;

	FontStyle( int flags, int dpiX, int dpiY )
	{
		this.flags = flags;
		this.dpiX = dpiX;
		this.dpiY = dpiY;
	}
}
