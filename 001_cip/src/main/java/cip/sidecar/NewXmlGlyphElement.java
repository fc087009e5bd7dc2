package cip.sidecar;

import codec.xml.IntegerAttribute;
import codec.xml.StringAttribute;
import codec.xml.XmlAttributedElement;
import codec.xml.XmlContainer;
import codec.xml.XmlNode;

/**
 * XML element describing one sidecar glyph.
 */
public final class NewXmlGlyphElement extends XmlAttributedElement {
    private static final String ID = "id";
    private static final String W = "w";
    private static final String H = "h";
    private static final String B = "b";

    @Override
    protected final XmlNode[] getXmlNodeMap() {
        // id is 0 to 4 chars, w and h are 0 to 255, and b is 1 to 44 chars; every attribute is
        // required.
        return new XmlNode[] { new StringAttribute(ID, true, 0, 4),
                new IntegerAttribute(W, true, 0, 255), new IntegerAttribute(H, true, 0, 255),
                new StringAttribute(B, true, 1, 44), };
    }

    public final String getID() {
        return getStringAttribute(ID);
    }

    public final int getW() {
        return getIntegerAttribute(W);
    }

    public final int getH() {
        return getIntegerAttribute(H);
    }

    /**
     * Returns the b attribute, the glyph data string.
     */
    public final String get() {
        return getStringAttribute(B);
    }

    public NewXmlGlyphElement(XmlContainer parent) {
        super(parent);
    }
}
