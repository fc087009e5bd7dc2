package cip.pool;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes the characters that may not stand in a URL (RFC 1738 "unsafe": controls, space,
 * non-ASCII as UTF-8 bytes, and " &lt; &gt; \ ^ ` { | }); the reserved characters : / ? # &amp; = etc.
 * and existing %xx escapes are kept, so a whole URL can be encoded.
 */
public final class UrlEncoder {

    private static final String HEX = "0123456789ABCDEF";
    private static final String UNSAFE = "\"<>\\^`{|}";

    private UrlEncoder() {
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(s.length() + 16);
        // Works on bytes, not chars, so a non-ASCII char becomes its UTF-8 bytes, e.g. é gives
        // %C3%A9.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if (b <= 0x20 || b >= 0x7f || UNSAFE.indexOf(b) >= 0) {
                // b >> 4 and b & 0xf pick the two hex digits, e.g. space 0x20 gives %20.
                out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }
}
