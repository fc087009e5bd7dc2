package codec.xml;

/**
 * Lightweight wrapper class for a String and a corresponding integer index.
 */
public final class IndexedString {
    /**
     * Integer index associated with the text.
     */
    public final int    index;
    /**
     * String value.
     */
    public final String text;

    /**
     * Stores both values as given; no range check on the index and no null check on the text.
     */
    public IndexedString(int index, String text) {
        this.index   = index;
        this.text    = text;
    }
}
