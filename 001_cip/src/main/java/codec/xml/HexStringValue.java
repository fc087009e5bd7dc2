package codec.xml;

public final class HexStringValue extends BinaryCodec {
    /**
     * Flag defining whether odd length hex strings are accepted. Odd length strings get a "0"
     * appended to them.
     */
    private final boolean allowOddLength;

    public HexStringValue(int minLength, int maxLength, boolean allowOddLength) {
        super(minLength, maxLength);
        this.allowOddLength = allowOddLength;
    }

    /*
     * Converts the hexadecimal text string into the corresponding byte array, enforcing the
     * length limits.
     *
     * @param   text            String containing the hexadecimal-format data.
     * @throws XmlParseException if text is invalid or doesn't match expected value data.
     */
    @Override
    protected final void setValue(String text) throws XmlParseException {
        // length keeps the original count for the odd-length message; the byte count uses the padded
        // value, e.g. 5 digits with padding give 6 digits and a checked length of 3.
        int length = text.length();
        String newValue = new String(text);

        // Tests the lowest bit; e.g. length 7 is odd.
        if (0 != (length & 0x01)) {
            if (allowOddLength) {
                newValue += "0";
            } else {
                throw new XmlParseException(": Hex data string length is odd: length is " + length);
            }
        }
        
        // Halving turns digits into bytes; e.g. 8 hex digits give 4 bytes.
        length = newValue.length() >> 1;
       
        // The bounds are checked in bytes before decoding, so bad digits in over-long input report
        // the length error.
        if (length > maxSize)
            throw new XmlParseException(":  Byte array is too long: length is " + length + ", max length = " + maxSize);

        if (length < minSize)
            throw new XmlParseException(":  Byte array is too short: length is " + length + ", min length = " + minSize);
        
        try {
            data = hexToBytes(newValue);
        } catch (NumberFormatException saveError) {
            // Reports the original text, not the padded value.
            throw new XmlParseException(": Unable to parse number: value=" + text + " radix=" + 16);
        }
    }

    /**
     * Returns the decoding of the given hexadecimal string.
     *
     * @param   encodedData   String containing the hexadecimal value to decode; expected to have an even length.
     * @return  A byte array containing the decoded bytes.
     * @throws  NumberFormatException if the string contains invalid hexadecimal data.
     */
    public final static byte[] hexToBytes(String encodedData) {
        int encodedLength      = encodedData.length();
        // An odd-length input would make the final two-character substring run past the end.
        byte[] decodingBuffer  = new byte[encodedLength >> 1];

        int encodedIndex    = 0;
        int decodingIndex   = 0;

        int thisEnd;
        int nextStart; 

        // Decode three bytes at a time while more than six characters remain
        while (encodedIndex < encodedLength - 6) {
            thisEnd  = encodedIndex + 6;
            nextStart = encodedIndex;

            try {
                // Six hex digits fit in an int, up to 0xFFFFFF, so no overflow. parseInt accepts a
                // sign, so "-" inside a chunk can be accepted.
                int value = Integer.parseInt(encodedData.substring(nextStart, thisEnd), 16);

                // The shifts split the 24-bit value into its high, middle and low bytes; e.g.
                // 0x12AB34 gives 0x12, 0xAB and 0x34.
                decodingBuffer[decodingIndex++] = (byte)(value >> 16);
                decodingBuffer[decodingIndex++] = (byte)(value >> 8);
                decodingBuffer[decodingIndex++] = (byte)(value);
            } catch (NumberFormatException saveError) {
                throw saveError;
            }

            encodedIndex += 6;
        }

        // Decode the remaining characters one byte at a time
        while (encodedIndex < encodedLength) {
            thisEnd  = encodedIndex + 2;
            nextStart = encodedIndex;

            int value    = Integer.parseInt(encodedData.substring(nextStart, thisEnd), 16);
            decodingBuffer[decodingIndex++]  = (byte)value;

            encodedIndex += 2;
        }

        return decodingBuffer;
    }

    /**
     * Returns a hexadecimal encoding of the given bytes.
     *
     * @param data  A byte array to encode.
     * @return  A String containing the hexadecimal encoding.
     */
    public static final String bytesToHex(byte[] data) {
        StringBuffer hexBuffer = new StringBuffer(data.length * 2);
        String hexString;
        int value;

        for (int index = 0; index < data.length; index++) {
            // Map negative byte values to the range [128, 255]
            value = (data[index] < 0) ? (256 + data[index]) : data[index];
            // Pads values below 16 with a leading zero so each byte is always two lowercase
            // digits; e.g. 10 gives "0a" and 255 gives "ff".
            hexString = (value > 0x0f) ? Integer.toHexString(value) : "0" + Integer.toHexString(value);

            hexBuffer.append(hexString);
        }

        return hexBuffer.toString();
    }
}
