/*
 * Value codec that discards the element text; getValue returns null.
 */
package codec.xml;

final class NullCodec extends XmlValue {
    // overridden methods

    protected void setValue(final String element_content) {
    }

    protected Object getValue() {
        return null;
    }
}
