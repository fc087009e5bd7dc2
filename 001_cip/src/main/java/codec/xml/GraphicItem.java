package codec.xml;

import cip.logger.LogLevel;

/**
 * This class is used to pass graphic image data.
 * 
 */
public final class GraphicItem
{
    public final int width;

    public final int height;

    public final int bitsPerPixel;

    public final byte[] data;

    public GraphicItem(int width, int height, int bitsPerPixel, byte[] data)
            throws XmlParseException
    {
        // perform length check
        int length;

        // Either all three dimensions are zero, which gives an empty image, or none are.
        if (!(height == 0 && width == 0 && bitsPerPixel == 0))
        {
            if (height == 0 || width == 0 || bitsPerPixel == 0)
            {
                throw new XmlParseException(
                        "Graphic item must have all 0's or no 0's");
            }

            // Packed pixel bytes: for example, 10x3 at 1 bit gives 30/8 = 3, plus 1 for the
            // remainder, so 4. The remainder is taken over the total bit count, so any
            // bitsPerPixel, including those above 8, is handled.
            length = height * width * bitsPerPixel / 8;

            if (height * width * bitsPerPixel % 8 > 0)
            {
                length += 1;
            }
        }
        else
        {
            length = 0;
        }

        if (data.length < length && XmlLog.isEnabled(LogLevel.WARN))
        {
            XmlLog.logger.logError(this.getClass().getName(), "?",
                    "XmlGraphicItem:: Data size passed --("
                            + data.length + ") LESS THAN Calculated Data size -("
                            + length + ")\n");
        }

        byte[] newData;
        // Data that is too short is zero-padded, and data that is too long is truncated to the
        // computed length.
        int copyLength = (data.length < length) ? data.length : length;
        newData = new byte[length];
        System.arraycopy(data, 0, newData, 0, copyLength);

        this.data = newData;
        this.width = width;
        this.height = height;
        this.bitsPerPixel = bitsPerPixel;
    }
}
