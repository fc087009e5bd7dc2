/*
 * Drives PullTokenizer through its element-event loop and turns each event into a string, so that
 * whole sequences can be compared. The tests cover a shipped manifest resource, text joined across
 * a comment and CDATA, input decoded in the encoding given, and a mismatched end tag.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import xml.pull.parser.PullParseException;

/** The tokenizer under codec.xml.XmlDocumentParser, read the way that parser drives it. */
public class PullTokenizerTest {

    /** Events as "2 name attr=value...", "3 name", "4 text" (whitespace-only text left out), up to end of document. */
    private static List<String> events(PullTokenizer t) throws Exception {
        List<String> out = new ArrayList<>();
        int code;
        // Code 1 ends the loop; any code other than 2, 3 or 4 is skipped without output.
        while ((code = t.nextElementEvent()) != 1) {
            if (code == 2) {
                StringBuilder sb = new StringBuilder("2 " + t.getElementLocalName());
                for (int i = 0; i < t.getAttributeCount(); i++) {
                    sb.append(' ').append(t.getAttributeLocalName(i)).append('=').append(t.getAttributeValue(i));
                }
                out.add(sb.toString());
            } else if (code == 3) {
                out.add("3 " + t.getElementLocalName());
            } else if (code == 4 && !t.getText().trim().isEmpty()) {
                // Whitespace-only text is dropped, so the indentation in the manifest yields no
                // events.
                out.add("4 " + t.getText());
            }
        }
        return out;
    }

    @Test
    public void readsTheShippedCallControlManifest() throws Exception {
        PullTokenizer t = new PullTokenizer();
        try (InputStream in = getClass().getResourceAsStream("/resources/xml/callControlManifest.xml")) {
            t.setInput(in, "UTF-8");
            List<String> e = events(t);
            // Only the first six and the last two events are checked, so entries between them may
            // change without breaking the test.
            assertEquals(List.of("2 propertyManifest", "2 remove", "3 remove", "2 add"), e.subList(0, 4));
            assertEquals("2 property name=device.system.callcontrolmodules type=stringList replace=true", e.get(4));
            assertEquals("4 sipcc", e.get(5));
            assertEquals(List.of("3 add", "3 propertyManifest"), e.subList(e.size() - 2, e.size()));
        }
        // After the input is cleared, the line number reads -1.
        t.setInput(null);
        assertEquals(-1, t.getLineNumber());
    }

    @Test
    public void textAroundACommentIsOneEvent() throws Exception {
        PullTokenizer t = new PullTokenizer();
        t.setInput(new ByteArrayInputStream("<a>x<!-- c -->y<![CDATA[<z>]]></a>".getBytes("UTF-8")), "UTF-8");
        // The comment is removed and the CDATA content is kept literally, so x, y and <z> join
        // into a single text event.
        assertEquals(List.of("2 a", "4 xy<z>", "3 a"), events(t));
    }

    @Test
    public void declarationStrippedInputIsDecodedInTheGivenEncoding() throws Exception {
        // XmlDocumentParser consumes <?xml ... encoding="ISO-8859-1"?> itself and passes the encoding on
        PullTokenizer t = new PullTokenizer();
        // é and ü are single bytes in ISO-8859-1, so matching them shows the given encoding was
        // used; the leading newline stands where the declaration was.
        t.setInput(new ByteArrayInputStream("\n<p v=\"\u00e9\">\u00fc</p>".getBytes("ISO-8859-1")), "ISO-8859-1");
        assertEquals(List.of("2 p v=\u00e9", "4 \u00fc", "3 p"), events(t));
        assertEquals("ISO-8859-1", t.getEncoding());
    }

    @Test
    public void mismatchedEndTagIsAParseError() throws Exception {
        PullTokenizer t = new PullTokenizer();
        t.setInput(new ByteArrayInputStream("<a><b></a>".getBytes("UTF-8")), "UTF-8");
        try {
            // events has to throw before reaching the end of the document; fail runs only when no
            // exception came.
            events(t);
            fail("no error for <a><b></a>");
        } catch (PullParseException expected) {
            // the document parser turns this into an XmlParseException
        }
    }
}
