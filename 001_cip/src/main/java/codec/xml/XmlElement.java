package codec.xml;

import cip.io.DeviceFileWriter;

/**
 * Base class for serializable XML elements. Writes an opening tag, the body and a closing tag.
 *
 * @see cip.io.DeviceFileWriter
 */
public abstract class XmlElement implements XmlSerializable {

    /**
     * Writes a representation of the XML tag name to the XML buffer.
     *
     * @param fileWriter XML File Writer instance for active XML buffer.
     */
    protected abstract void writeTagName(DeviceFileWriter fileWriter);
    
    /**
     * Writes the body of the element. The opening tag is already written by the time this method is called.
     *
     * @param fileWriter XML File Writer instance for active XML buffer.
     */
    protected abstract void writeBody(DeviceFileWriter fileWriter);

    /**
     * Writes the open tag, then the body, then the close tag; writeBody relies on the open tag
     * already being written.
     */
    @Override
    public void toXml(DeviceFileWriter fileWriter) {
        writeOpenTag(fileWriter);
        writeBody(fileWriter);
        writeCloseTag(fileWriter);
    }

    /**
     * Writes the opening tag.
     *
     * @param fileWriter Active file writer for current XML buffer.
     */
    protected void writeOpenTag(DeviceFileWriter fileWriter) {
        // writeTagName writes the name between the angle brackets; it is called twice per element.
        fileWriter.writeText("<");
        writeTagName(fileWriter);
        fileWriter.writeText(">"); 
    }

    /**
     * Writes the closing tag.
     *
     * @param fileWriter Active file writer for current XML buffer.
     */
    protected void writeCloseTag(DeviceFileWriter fileWriter) {
        // The close tag writes the name again, so writeTagName must give the same output both
        // times.
        fileWriter.writeText("</");
        writeTagName(fileWriter);
        fileWriter.writeText(">");
    }
}
