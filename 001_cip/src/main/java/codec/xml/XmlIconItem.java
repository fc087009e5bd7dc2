package codec.xml;

/**
 * Icon with an index and graphic data. Width, height and depth are validated on construction.
 */
public class XmlIconItem {
    /**
     * Index of the icon.
     */
    public final int         index;
    
    public final GraphicItem data;

    /**
     * Validation runs before any field is set, so an invalid size fails before the graphic is
     * built.
     */
    XmlIconItem(int index, int height, int width, int depth, byte[] data) throws XmlParseException {
        // The argument order is height, width here but width, height in validate and GraphicItem;
        // callers must pass height before width.
        this.validate(width, height, depth);
        
        this.data = new GraphicItem(width, height, depth, data);
        this.index = index;
    }

    /**
     * Validates values passed to the constructor. The method tests for the following values:
     * <ul>
     * <li>Width</li>
     * <li>Height</li>
     * <li>Depth</li>
     * </ul><p>
     * If any value is outside of its valid range, an exception listing all such values is thrown.
     */
    private final void validate(int width, int height, int depth) throws XmlParseException {
        // Inclusive limits: width 1 to 16, height 1 to 10, depth 1 to 2.
        final int MAX_GRAPHIC_HEIGHT = 10;
        final int MAX_GRAPHIC_DEPTH = 2;
        final int MAX_GRAPHIC_WIDTH = 16;

        final int MIN_GRAPHIC_HEIGHT = 1;
        final int MIN_GRAPHIC_DEPTH = 1;
        final int MIN_GRAPHIC_WIDTH = 1;

        // Collects every failure before throwing, so one exception may list width, height and
        // depth together.
        String result = "";

        if (width < MIN_GRAPHIC_WIDTH || width > MAX_GRAPHIC_WIDTH) {
            result += "\n(Width:" + width + ", Outside Valid Range:" +
                        "<" + MIN_GRAPHIC_WIDTH + "," + MAX_GRAPHIC_WIDTH + ">)";
        }

        if (height < MIN_GRAPHIC_HEIGHT || height > MAX_GRAPHIC_HEIGHT) {
            result += "\n(Height:" + height + ", Outside Valid Range:" + 
                        "<" + MIN_GRAPHIC_HEIGHT + "," + MAX_GRAPHIC_HEIGHT + ">)";
        }

        if (depth < MIN_GRAPHIC_DEPTH || depth > MAX_GRAPHIC_DEPTH) {
            result += "\n(Depth:" + depth + ", Outside Valid Range:" + 
                        "<" + MIN_GRAPHIC_DEPTH + "," + MAX_GRAPHIC_DEPTH + ">)";
        }
        
        // Throws only if at least one check added text.
        if (!result.equals("")) {
            throw new XmlParseException("****XmlIconItem::validate--ERROR--" + result);
        }
    }
}
