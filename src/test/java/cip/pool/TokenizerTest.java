/*
 * Drains tokenizers into lists to check how runs of delimiters are split or returned. It also
 * checks that StringUtil.split trims every part but the last and that replace works in one pass.
 */
package cip.pool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The tokenizer and splitter that the parsers and the settings screens use. */
public class TokenizerTest {

    /**
     * This consumes the tokenizer, so counts must be taken before it is called.
     */
    private static List<Object> tokens(Tokenizer t) {
        List<Object> out = new ArrayList<>();
        while (t.hasMoreElements()) {
            out.add(t.nextToken());
        }
        return out;
    }

    @Test
    public void delimiterRunsSeparateWithoutEmptyTokens() {
        // Delimiters are comma and space. The leading, doubled and trailing delimiters yield no
        // empty tokens, so the count is 3.
        Tokenizer t = new Tokenizer(",a,,b c,", ", ");
        assertEquals(3, t.countTokens());
        assertEquals(List.of("a", "b", "c"), tokens(t));
        assertFalse(t.hasMoreElements());
    }

    @Test
    public void returnedDelimiterRunIsOneToken() {
        // With delimiters returned, the adjacent commas come back as one token ",,", and the
        // trailing comma as its own token.
        assertEquals(List.of("a", ",,", "b", ","), tokens(new Tokenizer("a,,b,", ",", true)));
    }

    @Test
    public void splitTrimsAllButTheLastPart() {
        // " c " keeps its spaces as the last part, and "x," yields an empty last part.
        assertArrayEquals(new String[] {"a", "b", " c "}, StringUtil.split(" a , b, c ", ','));
        assertArrayEquals(new String[] {"x", ""}, StringUtil.split("x,", ','));
    }

    @Test
    public void replaceDoesNotRescanReplacements() {
        // Inserted text is not searched again: "aa" becomes "aaaa", not an endless loop. An empty
        // search string leaves the input unchanged.
        assertEquals("aaaa", StringUtil.replace("aa", "a", "aa"));
        assertEquals("abc", StringUtil.replace("abc", "", "x"));
    }
}
