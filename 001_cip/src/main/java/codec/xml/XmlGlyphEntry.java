package codec.xml;

/**
 * Glyph entry belonging to an <code>XmlGlyphObject</code>.
 */
public class XmlGlyphEntry {
    /**
     * Entry name
     */
    String  name;

    /**
     * Enclosing glyph object
     */
    final XmlGlyphObject  glyph;
    
    /**
     * Glyph format code
     */
    byte                 format;

    /**
     * Glyph size code
     */
    byte                 size;

    /**
     * Value string
     */
    String                value;

    /**
     * Stores the parameters unchecked; format and size are byte codes.
     */
    XmlGlyphEntry(XmlGlyphObject glyph, String newIdBuffer, byte newFormat, byte newSize, String newValueBuffer) {
        this.glyph   = glyph;
        this.name    = newIdBuffer;
        this.format  = newFormat;
        this.size    = newSize;
        this.value   = newValueBuffer;       
    }
}
