/*
 * Mutable holder of a name, start and end offsets and a depth, with no behaviour.
 */
package codec.xml;

public class ParseSpan {
    public String name;

    public long startOffset;

    public long endOffset;

    public int depth;
}
