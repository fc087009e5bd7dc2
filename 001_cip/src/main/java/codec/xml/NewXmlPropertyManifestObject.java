/*
 * Describes a document node that may hold an add child and a remove child, each mapped to its own
 * class, and returns them through casting getters keyed by the same names.
 */
package codec.xml;

public final class NewXmlPropertyManifestObject extends XmlDocument {
    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // Appends the two entries to the inherited map rather than replacing it, so items the
        // parent declares still apply here; both entries pass bounds 0 and 1.
        return XmlItem.concat(super.getXmlNodeMap(), (new XmlItem[] {
            new XmlClassElement(NewXmlPropertyManifestObject.ADD_STRUCTS, XmlAddPropertyObject.class,
                                0, 1),
            new XmlClassElement(NewXmlPropertyManifestObject.REMOVE_STRUCTS, XmlRemovePropertyObject.class,
                                0, 1)
        })
        );
    }

    //NewXmlPropertyManifestObject
    private static final String ADD_STRUCTS    = "add";
    private static final String REMOVE_STRUCTS = "remove";

    public final XmlAddPropertyObject getAddStruct() {
        return (XmlAddPropertyObject)getElement(NewXmlPropertyManifestObject.ADD_STRUCTS);
    }

    public final XmlRemovePropertyObject getRemoveStruct() {
        return (XmlRemovePropertyObject)getElement(NewXmlPropertyManifestObject.REMOVE_STRUCTS);
    }

    public NewXmlPropertyManifestObject(final NodePath _attrs) {
        super(_attrs);

    }

}
