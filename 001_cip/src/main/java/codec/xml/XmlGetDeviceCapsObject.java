/*
 * Device capabilities request node whose map is empty and leaves out the parent's entries.
 */
package codec.xml;

public class XmlGetDeviceCapsObject extends XmlDocument {
    @Override
    protected final XmlItem[] getXmlNodeMap() {
        return new XmlItem[]{};
    }

            public XmlGetDeviceCapsObject(final NodePath _attrs) {
                super(_attrs);
            }
}
