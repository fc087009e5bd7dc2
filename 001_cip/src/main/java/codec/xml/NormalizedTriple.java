/*
 * Immutable triple of strings, each passed through TextUtil.normalize in the constructor, so the
 * fields hold the normalized forms rather than the raw arguments.
 */
package codec.xml;

import cip.pool.TextUtil;

public final class NormalizedTriple {
    public final String first;
    public final String second;
    public final String third;

    // Constructor
    public NormalizedTriple(
            final String first,
            final String second,
            final String third) {
        this.first = TextUtil.normalize(first);
        this.second = TextUtil.normalize(second);
        this.third = TextUtil.normalize(third);
    }
}
