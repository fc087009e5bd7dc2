/*
 * Builds an ExecuteRequest whose document is parsed from an XML file under the scratchpad prefix.
 * A missing file or a parse failure is logged and leaves the document null.
 */
package device.http;

import cip.io.FilePaths;
import cip.push.ExecuteRequest;
import cip.logger.LogLevel;
import codec.xml.XmlDocument;
import codec.xml.XmlDocumentParser;
import codec.xml.XmlParseException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class ResponseFileLoader extends ExecuteRequest {

    public ResponseFileLoader(String s) {
		this.document = loadXml(FilePaths.scratchpadPrefix + s);
    }

    /**
     * The path is passed through FilePaths.resolvePath before opening, and the parser is built
     * with the XSI object type table.
     */
    private XmlDocument loadXml(String fileName) {
        XmlDocumentParser xmlDocumentParser = null;
        XmlDocument xmlDocument = null;
        FileInputStream xmlStream = null;
        try {
        	xmlDocumentParser = new XmlDocumentParser(cip.xsi.XsiObjectTypes.types);
            xmlStream = new FileInputStream(FilePaths.resolvePath(fileName));
            if (xmlStream != null) {
            	xmlDocument = xmlDocumentParser.parse(xmlStream, true);
                // The stream is closed after a parse and also on the parse-exception path; a
                // missing file opens no stream, so nothing needs closing.
                closeStream(xmlStream);
            }
        } catch (XmlParseException xe) {
        	if(HttpLogger.isLoggable(LogLevel.ERROR)) {
        		HttpLogger.clientLogger.error(this.getClass().getName(), "?", "XML not initialized!");
        	}
        	closeStream(xmlStream);
        } catch(FileNotFoundException fe) {
        	if(HttpLogger.isLoggable(LogLevel.ERROR)) {
            	HttpLogger.clientLogger.error(this.getClass().getName(), "?", fe.getMessage());
            }
        }
        return xmlDocument;
    }
    
    /**
     * Close failures are logged, not rethrown, so loading still returns.
     */
    private void closeStream(InputStream stream) {

        try {
            stream.close();
        } catch (IOException e) {
        	if(HttpLogger.isLoggable(LogLevel.CRIT)) {
        		HttpLogger.clientLogger.error(this.getClass().getName(), "?", "Xml Response File Close exception!");
        	}
        }
    }

}
