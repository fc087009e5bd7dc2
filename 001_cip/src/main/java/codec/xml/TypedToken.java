/*
 * Mutable pair of a byte type code and its text, both public.
 */
package codec.xml;

public final class TypedToken {
    // type
    public byte type;

    // text
    public String text;

    // Constructor
    public TypedToken(
            final byte type,
            final String text) {
        this.type = type;
        this.text = text;
    }
}
