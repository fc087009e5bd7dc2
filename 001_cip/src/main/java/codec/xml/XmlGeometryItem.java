package codec.xml;

/**
 * Name/value pair with an associated rectangle.
 */
public class XmlGeometryItem extends NameValuePair {
    /**
     * X-coordinate of the left side of the rectangle for the entry object.
     */
    public final int x;

    /**
     * Y-coordinate of the top of the rectangle for the entry object.
     */
    public final int y;

    /**
     * Width of the rectangle.
     */
    public final int width;

    /**
     * Height of the rectangle.
     */
    public final int height;

    /**
     * Coordinates and size are stored unchecked, so negative or zero sizes pass through.
     */
    XmlGeometryItem(String url, String fragment, int xPos, int yPos, int width, int height) {
        super(url, fragment);
        this.x = xPos;
        this.y = yPos;
        this.width = width;
        this.height = height;
    }
}
