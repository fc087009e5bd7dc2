/*
 * Base for value codecs whose decoded form is a byte array. Subclasses fill data from element text
 * in setValue and may check it against minSize and maxSize, while getValue returns data, which is
 * null before the first setValue.
 */
package codec.xml;

public abstract class BinaryCodec extends XmlValue {
    protected final int minSize;
    protected final int maxSize;

    // data reference
    protected byte[] data;

    // Constructor
    public BinaryCodec(
            final int i_min_size,
            final int i_max_size) {
        this.data = null;
        this.minSize = i_min_size;
        this.maxSize = i_max_size;
    }

    // getValue
    protected final Object getValue() {
        return data;
    }

    // setValue
    protected abstract void setValue(final String element_content) throws XmlParseException;
}
