package cip.g3.display;

/**
 * A named color with alpha, red, green and blue values.
 */
public class Color
{
	String colorName;
	int redValue, greenValue, blueValue, alphaValue;
	private int argb;

	/**
	 * A color constant representing black (000000).
	 */
	public static Color black = new Color( "Black", 0, 0, 0 );

	/**
	 * A color constant representing dark red (800000).
	 */
	public static Color darkRed = new Color( "DarkRed", 128, 0, 0 );

	/**
	 * A color constant representing dark green (008000).
	 */
	public static Color darkGreen = new Color( "DarkGreen", 0, 128, 0 );

	/**
	 * A color constant representing dark yellow (808000).
	 */
	public static Color darkYellow = new Color( "DarkYellow", 128, 128, 0 );

	/**
	 * A color constant representing dark blue (000080).
	 */
	public static Color darkBlue = new Color( "DarkBlue", 0, 0, 128 );

	/**
	 * A color constant representing dark magenta (800080).
	 */
	public static Color darkMagenta = new Color( "DarkMagenta", 128, 0, 128 );

	/**
	 * A color constant representing dark cyan (008080).
	 */
	public static Color darkCyan = new Color( "DarkCyan", 0, 128, 128 );

	/**
	 * A color constant representing light gray (C0C0C0).
	 */
	public static Color lightGray = new Color( "LightGray", 192, 192, 192 );

	/**
	 * A color constant representing money green (C0DCC0).
	 */
	public static Color moneyGreen = new Color( "MoneyGreen", 192, 220, 192 );

	/**
	 * A color constant representing sky blue (A6CAF0).
	 */
	public static Color skyBlue = new Color( "SkyBlue", 166, 202, 240 );

	/**
	 * A color constant representing cream (FFFBF0).
	 */
	public static Color cream = new Color( "Cream", 255, 251, 240 );

	/**
	 * A color constant representing medium gray (A0A0A4).
	 */
	public static Color mediumGray = new Color( "MediumGray", 160, 160, 164 );

	/**
	 * A color constant representing dark gray (808080).
	 */
	public static Color darkGray = new Color( "DarkGray", 128, 128, 128 );

	/**
	 * A color constant representing red (FF0000).
	 */
	public static Color red = new Color( "Red", 255, 0, 0 );

	/**
	 * A color constant representing green (00FF00).
	 */
	public static Color green = new Color( "Green", 0, 255, 0 );

	/**
	 * A color constant representing yellow (FFFF00).
	 */
	public static Color yellow = new Color( "Yellow", 255, 255, 0 );

	/**
	 * A color constant representing blue (0000FF).
	 */
	public static Color blue = new Color( "Blue", 0, 0, 255 );

	/**
	 * A color constant representing magenta (FF00FF).
	 */
	public static Color magenta = new Color( "Magenta", 255, 0, 255 );

	/**
	 * A color constant representing cyan (00FFFF).
	 */
	public static Color cyan = new Color( "Cyan", 0, 255, 255 );

	/**
	 * A color constant representing white (FFFFFF).
	 */
	public static Color white = new Color( "White", 255, 255, 255 );

	/**
	 * A color constant representing a color at which the underlying pixel is not manipulated.
	 */
	public static Color transparent = new Color( "Transparent", 255, 255, 8, 255 );

	/**
	 * The four-argument named constructor already applies alpha 0xff, so these entries pass alpha
	 * explicitly as the first channel.
	 */
	public static Color alphaMask100 = new Color( "AlphaMask-100", 100, 0, 0, 0 );

	public static Color alphaWhite100 = new Color( "Alpha-White-100", 100, 255, 255, 255 );

	public static Color alphaWhite165 = new Color( "Alpha-White-165", 255, 192, 213, 213 );

	public static Color alphaMask = new Color( "AlphaMask", 0, 0, 0, 0 );

	public static Color alphaBlue255 = new Color( "Alpha-Blue-255", 255, 124, 156, 176 );

	public static Color noAlphaMask = new Color( "NoAlphaMask", 161, 219, 219, 219 );

	public static Color noHighKate = new Color( "NoHighKate", 255, 219, 219, 219 );

	/**
	 * Constructs a named color object with specified color values, and alpha mask default of 0xff.
	 *
	 * @param name  the name of the color
	 * @param red   the value for the red channel of the color [0..255]
	 * @param green the value for the green channel of the color [0..255]
	 * @param blue  the value for the blue channel of the color [0..255]
	 */
	private Color( String name, int red, int green, int blue )
	{
		this( name, 0xff, red, green, blue );
	}

	/**
	 * Constructs a named color object with specified color values.
	 *
	 * @param name   the name of the color
	 * @param alpha  the alpha mask applied to this color [0..255]
	 * @param red	 the value for the red channel of the color [0..255]
	 * @param green  the value for the green channel of the color [0..255]
	 * @param blue   the value for the blue channel of the color [0..255]
	 */
	private Color( String name, int alpha, int red, int green, int blue )
	{
		this.colorName = name;
		redValue = red;
		greenValue = green;
		blueValue = blue;
		alphaValue = alpha;

		// Channels are not masked; a value outside 0..255 spills into the neighbouring byte, and
		// alpha of 128 or more makes the int negative.
		argb = 0 + ( alpha << 24 ) + ( red << 16 ) + ( green << 8 ) + blue;
	}

	/**
	 * Constructs an unnamed color object with specified color values.
	 *
	 * @param alpha the alpha mask applied to this color [0..255]
	 * @param red   the value for the red channel of the color [0..255]
	 * @param green the value for the green channel of the color [0..255]
	 * @param blue  the value for the blue channel of the color [0..255]
	 */
	public Color( int alpha, int red, int green, int blue )
	{
		this( "Custom", alpha, red, green, blue );
	}

	/**
	 * Gets the ARGB value for the color as an integer.
	 *
	 * @return the ARGB value for the color
	 */
	public int getRGB()
	{
		return argb;
	}
}
