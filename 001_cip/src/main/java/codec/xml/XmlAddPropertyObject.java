/*
 * Describes the add section of a property manifest: a repeated property child, each built as
 * NewXmlPropertyObject, exposed as a count and a raw iterator.
 */
package codec.xml;

import java.util.Iterator;

public final class XmlAddPropertyObject extends XmlDocument {
    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // Replaces the parent's map, so property is the only child this node declares.
        return (new XmlItem[] {
            (new XmlSingleElement2(XmlAddPropertyObject.PROPERTY,
                                   NewXmlPropertyObject.class,
                                    0,
                                   128,
                                    1,
                                   256
                                  ))

        });
    }

    private static final String PROPERTY = "property";

    public int getPropertyCount() {
        return countElements(new XmlName(XmlAddPropertyObject.PROPERTY));
    }

    public final Iterator getAddPropIter() {
        return getElements(XmlAddPropertyObject.PROPERTY).iterator();
    }

    public XmlAddPropertyObject(final NodePath _attrs) {
        super(_attrs);

    }

}
