/*
 * Decodes base64 element text into bytes and encodes bytes back into base64 text. setValue checks
 * that the text length is a multiple of four and that the decoded size lies within the bounds
 * inherited from BinaryCodec. It then stores the result of the static decodeBase64 in the
 * inherited data field. encodeBase64 works on its own, splitting each three-byte group into four
 * six-bit indexes and padding the tail with '='.
 */
package codec.xml;

public class Base64Codec extends BinaryCodec {
    // Constructor
    public Base64Codec(
            final int i_min_size,
            final int i_max_size) {
        super(i_min_size, i_max_size);
    }

    // overridden methods

    @Override
    protected final void setValue(final String element_content) throws XmlParseException {
        final int len = element_content.length();
        // Base64 text comes in four-character groups, so a length such as 10 is rejected before
        // any decoding, with the length as the message.
        if ((len % 4) != 0) {
            throw new XmlParseException("" + len);
        }
        // Each group yields three bytes, so 8 characters give 6; padding is not subtracted here,
        // so the bounds are checked against this full-group size.
        final int new_len = (len / 4) * 3;

        if (new_len > maxSize) {
            throw new XmlParseException("" + new_len + "" + maxSize);
        } else if (new_len < minSize) {
            throw new XmlParseException("" + new_len + "" + minSize);
        }
        data = decodeBase64(element_content);
    }

    public static final byte[] decodeBase64(final String data) {
        // The loop bound counts output bytes. For 8 characters, length is 6 and the loop runs
        // twice, reading four characters and writing three bytes on each pass; characters past the
        // last full group are never read.
        final int length = (data.length() / 4) * 3;
        // Each trailing '=' stands for one byte less; its index (-1) is masked to 63, so it does
        // not borrow from the bytes before it, and the bytes it fills are cut off at the end.
        final int padding = data.endsWith("==") ? 2 : (data.endsWith("=") ? 1 : 0);
        final byte[] b = new byte[length];
        int x = 0;
        int i = 0;
        for (; i < length; ) {
            final char char1 = data.charAt(x++);
            final char char2 = data.charAt(x++);
            final char char3 = data.charAt(x++);
            final char char4 = data.charAt(x++);

            // Packs four six-bit alphabet indexes into one 24-bit value, first character highest;
            // indexes 1, 2, 3 and 4 give 262144 + 8192 + 192 + 4 = 270532.
            final int comp =
                    ((("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmno" +
                            "pqrstuvwxyz0123456789+/").indexOf(char1) << 18) +
                            ((("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmno" +
                                    "pqrstuvwxyz0123456789+/").indexOf(char2) << 12) +
                                    (((("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmno" +
                                            "pqrstuvwxyz0123456789+/").indexOf(char3) & 0x3f) << 6) +
                                            (("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmno" +
                                                    "pqrstuvwxyz0123456789+/").indexOf(char4) & 0x3f))));

            // Each cast keeps the low eight bits of its shift, so the example value 270532 gives
            // the bytes 4, 32 and 196 (stored as -60).
            b[i++] = (byte) ((comp) >> 16);
            b[i++] = (byte) ((comp) >> 8);
            b[i++] = (byte) (comp);
        }
        return padding == 0 ? b : java.util.Arrays.copyOf(b, length - padding);
    }

    public static final String encodeBase64(final byte buf[]) {
        int bit_bucket, carry1, carry2;
        final int bits = buf.length * 8;
        // Four characters are needed for each started group of three bytes: 4 bytes are 32 bits,
        // 32 % 24 = 8, so (1 + 1) * 4 = 8 characters.
        int encoded_bytes_required = bits % 24 != 0 ? (bits / 24 + 1) * 4 : (bits / 24) * 4;
        final StringBuffer dst = new StringBuffer(encoded_bytes_required);

        bit_bucket = carry1 = carry2 = 0;
        // The loop handles only full three-byte groups; the remaining 0, 1 or 2 bytes are handled
        // after it.
        int lim = bits / 24;
        int i = 0;

        for (i = 0; i < lim; i++) {
            final int bytes_off = i * 3;
            byte b = buf[bytes_off + 0];

            final byte b2 = buf[bytes_off + 1];
            final byte b3 = buf[bytes_off + 2];

            // The low four bits of the second byte and the low two bits of the first carry over
            // into the next six-bit indexes.
            carry1 = (byte) (b2 & (byte) 0x0f);
            carry2 = (byte) (b & (byte) 0x03);

            byte bit_bucket1, bit_bucket2, bit_bucket3;
            // Takes the top six bits of b as 0..63. For a negative byte the arithmetic shift fills
            // the high bits with ones and the XOR clears them: b = 0x80 gives -32 after the shift
            // and 32 after the XOR. The next two steps do the same for four and two bits.
            bit_bucket1 = ((b & (byte) 0x80) == 0) ?
                    (byte) (b >> 2) :
                    (byte) ((b >> 2) ^ (byte) 0xc0);
            bit_bucket2 = ((b2 & (byte) 0x80) == 0) ?
                    (byte) (b2 >> 4) :
                    (byte) ((b2 >> 4) ^ (byte) 0xf0);
            bit_bucket3 = ((b3 & (byte) 0x80) == 0) ?
                    (byte) (b3 >> 6) :
                    (byte) ((b3 >> 6) ^ (byte) 0xfc);

            dst.append("".charAt(bit_bucket1));
            // The second index joins the first byte's low two bits, shifted up by four, with the
            // second byte's top four bits. The third joins the second byte's low four bits with
            // the third byte's top two, and the fourth is the third byte's low six bits.
            b = (byte) (carry2 << 4);
            dst.append("".charAt(bit_bucket2 | b));
            b = (byte) (carry1 << 2);
            dst.append("".charAt(bit_bucket3 | b));
            dst.append("".charAt(b3 & 0x3f));
        }

        final int bytes_off = lim * 3;
        // Two leftover bytes (16 bits) give three indexes and one '='. One leftover byte (8 bits)
        // gives two indexes and two '='. With no bytes left, nothing is added.
        if ((bits % 24) == 16) {
            byte b = buf[bytes_off + 0];
            final byte b2 = buf[bytes_off + 1];

            carry1 = (byte) (b2 & (byte) 0x0f);
            carry2 = (byte) (b & (byte) 0x03);

            final byte bit_bucket1 = ((b & (byte) 0x80) == 0) ?
                    (byte) (b >> 2) :
                    (byte) ((b >> 2) ^ (byte) 0xc0);
            final byte bit_bucket2 = ((b2 & (byte) 0x80) == 0) ?
                    (byte) (b2 >> 4) :
                    (byte) ((b2 >> 4) ^ (byte) 0xf0);
            dst.append("".charAt(bit_bucket1));
            b = (byte) (carry2 << 4);
            dst.append("".charAt(bit_bucket2 | b));
            b = (byte) (carry1 << 2);
            dst.append("".charAt(b));
            dst.append('=');
        } else if ((bits % 24) == 8) {
            final byte b = buf[bytes_off + 0];
            carry2 = (byte) (b & (byte) 0x03);

            final byte bit_bucket1 = ((b & (byte) 0x80) == 0) ?
                    (byte) (b >> 2) :
                    (byte) ((b >> 2) ^ (byte) 0xc0);
            dst.append("".charAt(bit_bucket1));
            dst.append("".charAt(carry2 << 4));
            dst.append('=');
            dst.append('=');
        }
        return dst.toString();
    }
}
