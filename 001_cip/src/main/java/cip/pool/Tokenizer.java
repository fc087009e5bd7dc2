package cip.pool;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Splits the whole string when it is constructed; enumeration then walks the stored tokens.
 */
public class Tokenizer implements Enumeration {
    /** Index pointer for enumeration **/
    private int iPointer = 0;

    /** The vector which contains the matched tokens. */
    private Vector tokenVector;

    /**
     * Constructs a string tokenizer for the specified string. The
     * characters in the <code>delimiters</code> argument are the
     * delimiters for separating tokens.
     * <p>
     * If the <code>returnTokens</code> argument is <code>true</code>, then
     * each run of delimiter characters is also returned as a token. If the argument
     * is <code>false</code>, the delimiter characters are skipped
     * and only serve as separators between tokens.
     *
     * @param   str 		a string to be parsed.
     * @param   delimiters  the delimiters.
     * @param   returnTokens 	flag indicating whether to return the delimiters
     *                      as tokens.
     * @exception NullPointerException if str is <CODE>null</CODE>.
     */
    public Tokenizer(String str, String delimiters, boolean returnTokens) {
        tokenize(str, delimiters, returnTokens);
    }

    /**
     * Constructs a string tokenizer for the specified string, using the
     * characters in <code>delimiters</code> as separators. Delimiter
     * characters themselves will not be treated as tokens.
     *
     * @param   str 		a string to be parsed.
     * @param   delimiters  the delimiters.
     * @exception NullPointerException if str is <CODE>null</CODE>.
     */
    public Tokenizer(String str, String delimiters) {
        tokenize(str, delimiters, false);
    }

    /**
     * Transform a given string in a sequence of tokens (elements
     * delimited by the characters given) and stores the result into a vector.
     *
     * @param str 			a string to be parsed.
     * @param delim 	    the delimiters.
     * @param returnTokens	flag indicating whether to return the delimiters
     *                      as tokens.
     * @exception NullPointerException if str is <CODE>null</CODE>.
     */
    private void tokenize(String str, String delim, boolean returnTokens) {
        // The token and delimiter positions mark where the current run began; whichever is larger
        // shows the kind of run being read.
        int iCurrentDelimPos = -1;
        int iCurrentTokenPos = -1;
        tokenVector = new Vector();

        /* attempt to match every character with every delimiter,
         * if there is a match, add token to the vector
        */
        for(int i = 0; i < str.length(); i++) {
            if(delim.indexOf(str.charAt(i)) != -1) {
                // Only the first delimiter of a run ends the token, so runs of delimiters make no
                // empty tokens.
                if(iCurrentDelimPos <= iCurrentTokenPos) {
                    iCurrentDelimPos = i;
                    if(iCurrentTokenPos != -1) {
                        tokenVector.addElement(str.substring(iCurrentTokenPos, i));
                    }
                }
            } else {
                if(iCurrentTokenPos <= iCurrentDelimPos) {
                    iCurrentTokenPos = i;
                    // When returnTokens is set, a whole run of delimiters becomes a single token;
                    // for example, "a,,b" with "," gives "a", ",,", "b".
                    if(returnTokens && (iCurrentDelimPos != -1)) {
                        tokenVector.addElement(str.substring(iCurrentDelimPos, i));
                    }
                }
            }
        }

        // add last token to vector
        if(iCurrentDelimPos < iCurrentTokenPos) {
            tokenVector.addElement(str.substring(iCurrentTokenPos));
        } else if(returnTokens & (iCurrentTokenPos < iCurrentDelimPos)) {
            tokenVector.addElement(str.substring(iCurrentDelimPos));
        }
    }

    /**
     * Returns the total number of tokens found in the string.
     *
     * @return  the number of tokens.
     */
    public int countTokens() {
        return tokenVector.size();
    }

    /**
     * Returns true if one or more tokens are available.
     *
     * @return     <code>true</code> if one or more tokens are available; otherwise false.
     */
    @Override
    public boolean hasMoreElements() {
        return iPointer < countTokens();
    }

    /**
     * Returns the next token as an <code>Object</code>.
     *
     * @return     the next token.
     */
    @Override
    public Object nextElement() {
        // Past the end, Vector.elementAt throws ArrayIndexOutOfBoundsException, not
        // NoSuchElementException.
        return tokenVector.elementAt(iPointer++);
    } 

    /**
     * Returns the next token as an  <code>Object</code>.
     *
     * @return     the next token.
     */
    public Object nextToken() {
        return nextElement();
    }
}
