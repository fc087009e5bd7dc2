package cip.pool;

/**
 * Escapes text for XML element content and attribute values.
 */
public final class TextEscaper {

    private TextEscaper() {
    }

    /** Replaces &amp; &lt; &gt; &quot; and &apos; by their entities; null gives "". */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        // Sixteen spare chars leave room for a few entities before the buffer grows.
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            // Escaping both quote kinds lets the result go into either single- or double-quoted
            // attributes.
            case '&':  out.append("&amp;");  break;
            case '<':  out.append("&lt;");   break;
            case '>':  out.append("&gt;");   break;
            case '"':  out.append("&quot;"); break;
            case '\'': out.append("&apos;"); break;
            default:   out.append(c);
            }
        }
        return out.toString();
    }
}
