package cip.service;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

/**
 * One name/value pair of a query string, held either as given or already percent-encoded in the
 * device's charset.
 */
final class UrlEncodedPair {
    final String name;
    String       value;

    /**
     * Characters passed through unencoded: ASCII letters, digits and "-_.*"; everything else,
     * space included, becomes %XX bytes.
     */
    static BitSet safeChars = new BitSet(256);
    static {
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);

        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);

        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);

        }
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
    }

    UrlEncodedPair(String name, String value, boolean isEncoded) {

        // Charset is UTF-8 when the unicode property is true, otherwise the user-locale charset;
        // both properties are cast without a null check.
        if (isEncoded) {
            Object appProperty =
SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported");
            boolean     unicodeSupported = ((BooleanProperty) appProperty).getValue();

            String szEncoding;

            if (unicodeSupported) {
                szEncoding = "utf-8";
            } else {
                appProperty =
StringProperty.getProperty("device.settings.config.localization.userlocale.charset");
                szEncoding  = ((StringProperty) appProperty).getValue();
            }
            if (Log.isEnabled(LogLevel.INFO)) {
                Log.logger.info(getClass().getName(), "?", "Encoding is " + szEncoding);
            }
            this.name = encode(name, szEncoding);
            // A null value stays null so toString emits the bare name with no '='.
            this.value = value == null ? null : encode(value, szEncoding);
            if (Log.isEnabled(LogLevel.INFO)) {
                Log.logger.info(getClass().getName(), "?", "Encoded name is " + this.name);
            }
       } else {
           this.name = name;
           this.value = value;
       }

    }

    @Override
    public String toString() {
        // Gives "name=value", or just "name" when value is null; no further encoding happens here.
        StringBuffer str = new StringBuffer(name);

        if (value == null) {
            return str.toString();
        }

        str.append('=');
        str.append(value);
        return str.toString();
    }


    /**
     * Percent-encodes each unsafe char as the bytes of characterSet with uppercase hex, e.g. "a b"
     * in UTF-8 gives "a%20b" and 'é' gives "%C3%A9". If nothing needed encoding the input is
     * returned unchanged.
     */
    String encode(String value, String characterSet) {
        boolean encoded = false;
        boolean clearOut=false;  //don't start out with anything in the streams
        int PROBABLE_MAX_BUF_SIZE=10;
        StringBuffer rewrittenUrl = new StringBuffer(value.length());
        char currentCharacter;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(PROBABLE_MAX_BUF_SIZE);
        BufferedWriter bufferedWriter  = null;

        try
        {
            // An unsupported charset is only logged; bufferedWriter stays null and the first
            // unsafe char then throws NullPointerException, which the IOException handler does not
            // catch.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(byteArrayOutputStream, characterSet));
        }
        catch (Exception e)
        {
            Log.logger.logException(e);
        }

        // encode any characters not in the safe set
        for (int i=0, length=value.length(); i<length; i++)
        {
            currentCharacter = value.charAt(i);
            if (safeChars.get(currentCharacter)) { // no need to encode anything in the safe set, just pass it along
                rewrittenUrl.append((char) currentCharacter);
                clearOut=true;
                continue;
            }
            try
            {
                // start a fresh writer after safe characters were passed through
                if (clearOut)
                {
                    // A new writer is built over the same byte stream after safe chars, so only
                    // the next unsafe char's bytes are collected.
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(byteArrayOutputStream, characterSet));
                    clearOut=false;
                }
                bufferedWriter.write(currentCharacter);
                //Handle surrogate pairs and others that can be multiple characters of Unicode data
                if (currentCharacter >= 0xD800 && currentCharacter <= 0xDBFF)
                {
                    if (i+1 < value.length())
                    {
                        char lowSurrogatePart = value.charAt(i + 1);
                        if (lowSurrogatePart >= 0xDC00 && lowSurrogatePart <= 0xDFFF)
                        {
                            bufferedWriter.write(lowSurrogatePart);
                            i++;
                        }
                    }
                }
                bufferedWriter.flush();
            }
            catch (IOException e)
            {
               //must have been a bad character write w/ bufferedWriter
               byteArrayOutputStream.reset();  //empties out the buffer without getting rid of it's memory
               // On a write failure the char is dropped from the output entirely, not passed
               // through.
               continue;  //we don't know if encoding actually occurred here
            }

            //grab the encoded byte[] and use it to build up the encoded url
            byte[] encodedBytes = byteArrayOutputStream.toByteArray();
            for (int decodedByte=0; decodedByte<encodedBytes.length; decodedByte++) {
                rewrittenUrl.append('%');
                // Each byte is split into high and low nibble; the mask keeps sign extension of
                // negative bytes out, e.g. (byte)0xC3 gives 'c' then '3'.
                char ch = Character.forDigit((encodedBytes[decodedByte] >> 4) & 0xF, 16);
                // converting to use uppercase letter as part of the hex value if ch is a letter.
                if (Character.isLetter(ch)) {
                    // Character.forDigit returns lowercase 'a'-'f'; subtracting 32 turns them into
                    // 'A'-'F'.
                    ch -= 32;
                }
                rewrittenUrl.append(ch);
                ch = Character.forDigit(encodedBytes[decodedByte] & 0xF, 16);
                // converting to use uppercase letter as part of the hex value if ch is a letter.
                if (Character.isLetter(ch)) {
                    ch -= 32;
                }
                rewrittenUrl.append(ch);

            }
            // The buffer must be cleared so the next char's bytes are not appended to these.
            byteArrayOutputStream.reset();  //empties out the buffer without getting rid of it's memory
            encoded=true;
        }
        return (encoded ? rewrittenUrl.toString() : value);
    }
}
