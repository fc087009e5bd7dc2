/*
 * Glyph document that extends the base node map with repeated "Glyph" elements, each parsed as a
 * NewXmlGlyphElement, passing 0 and MAX_GLYPHS with them.
 */
package cip.sidecar;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

import java.util.Iterator;

/**
 * XML document holding the sidecar glyphs.
 */
public final class NewXmlGlyphObject extends XmlDocument {
    /**
     * Also the exact length loadGlyphs demands of each of its four arrays.
     */
    public static final int MAX_GLYPHS = 256;

    private static final String GLYPH_ITEM = "Glyph";

    @Override
    protected final XmlItem[] getXmlNodeMap() {
        return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] { new XmlClassElement(GLYPH_ITEM,
                NewXmlGlyphElement.class, 0, MAX_GLYPHS), });

    }

    public final NewXmlGlyphElement getGlyphItems() {
        return (NewXmlGlyphElement) getElement(GLYPH_ITEM);
    }

    /**
     * Elements come back untyped; loadGlyphs casts each to NewXmlGlyphElement.
     */
    public Iterator getGlyphItemIter() {
        return getElements(GLYPH_ITEM).iterator();
    }

    public NewXmlGlyphObject(NodePath parent) {
        super(parent);
    }
}
