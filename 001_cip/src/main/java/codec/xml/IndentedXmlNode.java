/*
 * Element whose output is the inherited open tag, then a body written by the subclass, then the
 * inherited close tag. toXml starts at indent level 0, and writeBody writes only the body.
 */
package codec.xml;

import cip.io.DeviceFileWriter;

public abstract class IndentedXmlNode extends XmlElement {
    // writeContent
    protected abstract void writeContent(
            final DeviceFileWriter writer,
            final int indent_level);

    public void toXml(final DeviceFileWriter writer) {
        this.writeIndented(writer, 0);
    }

    public void writeBody(final DeviceFileWriter writer) {
        this.writeContent(writer, 0);
    }

    /**
     * indent_level reaches only writeContent; the tag writers take no level.
     */
    public void writeIndented(
            final DeviceFileWriter writer,
            final int indent_level) {
        this.writeOpenTag(writer);
        this.writeContent(writer, indent_level);
        this.writeCloseTag(writer);
    }
}
