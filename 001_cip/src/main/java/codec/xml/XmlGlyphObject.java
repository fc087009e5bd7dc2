/*
 * Collects glyph entries in insertion order, each linked back to this object, and returns them as
 * a new array on each getGlyphs call.
 */
package codec.xml;

import java.util.Vector;

public class XmlGlyphObject extends XmlEncodedObject {
	private Vector glyphs  = new Vector();
	public void addGlyphItem(final String _encoding, final byte _type, final byte _size, final String _glyph) {
		glyphs.add(new XmlGlyphEntry(this, _encoding, _type, _size, _glyph));
	}

	public XmlGlyphEntry[] getGlyphs() {
		final XmlGlyphEntry[] glyphArr = new XmlGlyphEntry[glyphs.size()];
		for(int i = 0; i < glyphs.size(); ++i) {
			glyphArr[i] = (XmlGlyphEntry)glyphs.elementAt(i);
		}

		return glyphArr;
	}

}
