/*
 * Menu carrying a position and at most one graphic item; createGraphicItem checks the stored
 * position and the item's size and depth before building it.
 */
package codec.xml;

public final class XmlGraphicMenuObject extends XmlMenuObject {
    final public int xPosition;
    final public int yPosition ;

    private GraphicItem graphicItem;

    XmlGraphicMenuObject(final String _dummyEncoding, final String _contentEncoding, final byte[] _titleText, final byte[] _promptText, final int _x, final int _y) {
        super(_dummyEncoding, _contentEncoding, _titleText, _promptText);
        xPosition = _x;
        yPosition = _y;
    }

    void createGraphicItem(final int _x, final int _y, final int _i, final byte[] _pattern)
    throws XmlParseException {
        // Only the first successful call stores an item and later calls are ignored; a call that
        // fails validation leaves the field null, so the next call validates again.
        if (graphicItem == null) {
            validate(_x, _y, _i);
            graphicItem = new GraphicItem(_x, _y, _i, _pattern);
        }
    }

    final public GraphicItem getGraphicItem() {
        return graphicItem;
    }


    /**
     * Checks every bound and collects all violations before throwing once; width 140 with depth 3
     * yields one exception listing both lines. The position is checked here, not in the
     * constructor.
     */
    private final void validate(final int _endX, final int _endY, final int _bitPerPixel)
    throws XmlParseException {
        String msg = "";

        if (xPosition < -1 || xPosition > 133) {
            msg += "\n(X:" + xPosition + ", Outside Valid Range:" + "<" + -1 + "," + 133 + ">" + ")";
        }
        if (yPosition < -1 || yPosition > 65) {
            msg += "\n(Y:" + yPosition + ", Outside Valid Range:" + "<" + -1 + "," + 65 + ">" + ")";
        }
        if (_endX < 1 || _endX > 133) {
            msg += "\n(Width:" + _endX + ", Outside Valid Range:" + "<" + 1 + "," + 133 + ">" + ")";
        }
        if (_endY < 1 || _endY > 65) {
            msg += "\n(Height:" + _endY + ", Outside Valid Range:" + "<" + 1 + "," + 65 + ">" + ")";
        }
        if (_bitPerPixel < 1 || _bitPerPixel > 2) {
            msg += "\n(Depth:" + _bitPerPixel + ", Outside Valid Range:" + "<" + 1 + "," + 2 + ">" + ")";
        }
        if (!msg.equals("")) {
            throw new XmlParseException("****XmlGraphicMenuObject::validate--ERROR--" + msg);
        }
    }
}
