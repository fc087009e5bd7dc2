/*
 * Parser turning an input stream into an XmlDocument, with reset.
 */
package codec.xml;

import java.io.InputStream;

public interface XmlParser {
    XmlDocument parse(InputStream inputStream, boolean isActiveConnection) throws XmlParseException;

    void reset();
}
