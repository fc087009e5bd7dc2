package codec.xml;

/**
 * Light weight pair of an integer code and a string.
 */
final class IndexedName {
    /**
     * No range check is made on the code.
     */
    final int code;
    final String message;

    public IndexedName(int code, String message) {
        this.code    = code;
        this.message = message;
    }
}
