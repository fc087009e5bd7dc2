package codec.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/**
 * Pieces the document parser rests on: the binary element's base64 content and the lookup path
 * that XmlDocumentParser reuses to find the paths it has stored.
 */
public class XmlDecodingTest {

    @Test
    public void paddedBase64GivesOnlyItsOwnBytes() {
        assertArrayEquals("abcd".getBytes(StandardCharsets.US_ASCII), Base64Codec.decodeBase64("YWJjZA=="));
        assertArrayEquals("abcde".getBytes(StandardCharsets.US_ASCII), Base64Codec.decodeBase64("YWJjZGU="));
    }

    @Test
    public void aReusedLookupPathFindsTheStoredPath() {
        NodePath root = new NodePath(null, new XmlName("device"));
        NodePath stored = new NodePath(root, new XmlName("srstInfo"));
        Map<NodePath, NodePath> cache = new HashMap<NodePath, NodePath>();
        cache.put(stored, stored);

        NodePath lookup = new NodePath();
        lookup.setParentAndName(root, new XmlName("srstInfo"));
        assertSame(stored, cache.get(lookup));
    }
}
