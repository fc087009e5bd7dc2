/*
 * Maps one glyph element to the four attributes "id", "w", "h" and "b". getXmlNodeMap lists them,
 * and the getters read their parsed values back by the same names.
 */
package cip.sidecar;

import codec.xml.NodePath;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

/**
 * XML element describing one sidecar glyph.
 */
public final class NewXmlGlyphElement extends XmlElement2 {
    private static final String ID = "id";
    private static final String W = "w";
    private static final String H = "h";
    private static final String B = "b";

    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // "id" and "b" are read as strings, "w" and "h" as integers; the flag and two numbers
        // after each name are passed to each attribute type as given.
        return new XmlItem[] { new XmlStringAttribute(ID, true, 0, 4),
                new XmlIntegerAttribute(W, true, 0, 255), new XmlIntegerAttribute(H, true, 0, 255),
                new XmlStringAttribute(B, true, 1, 44), };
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
     * Returns the "b" attribute, which loadGlyphs in SidecarFontProperty copies into its aGm
     * array.
     */
    public final String get() {
        return getStringAttribute(B);
    }

    public NewXmlGlyphElement(NodePath parent) {
        super(parent);
    }
}
