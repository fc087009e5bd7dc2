package cip.pool;

/**
 * Small text helpers for values read from documents.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** Returns the text without surrounding white space; null gives "". */
    public static String normalize(String s) {
        // trim removes characters up to U+0020, control characters included.
        return s == null ? "" : s.trim();
    }
}
