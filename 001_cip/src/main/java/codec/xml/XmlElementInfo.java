/*
 * Settings holder for one element. The constructor fixes the line info and sets maxLength to
 * XmlElement2.DEFAULT_UNSIGNED8_SIZE (255), repeat to 1 and the five text settings to
 * XmlElement2.DEFAULT_NULL; the other fields stay protected and can be changed.
 */
package codec.xml;

class XmlElementInfo {
    protected int maxLength;
    protected String defaultText;
    protected String pattern;
    protected String format;
    protected String description;
    protected String label;
    protected int repeat;
    final XmlLineInfoObject lineInfo;

    public XmlElementInfo(final XmlLineInfoObject line_info) {
        lineInfo = line_info;
        maxLength = XmlElement2.DEFAULT_UNSIGNED8_SIZE;
        defaultText = XmlElement2.DEFAULT_NULL;
        pattern = XmlElement2.DEFAULT_NULL;
        format = XmlElement2.DEFAULT_NULL;
        description = XmlElement2.DEFAULT_NULL;
        label = XmlElement2.DEFAULT_NULL;
        repeat = 1;
    }
}
