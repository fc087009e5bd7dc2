/*
 * Describes a soft key configuration document: a version stamp text element, one type soft key
 * element and one soft key sets element, added to the parent's map. Getters read each child by
 * name, and the two count methods count the children with that name.
 */
package codec.xml;

public final class NewXmlSoftKeyCfgObject extends XmlDocument {
    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // The last two entries pass bounds 1 and 1, while the version stamp is a text element with
        // string bounds 0 and 64.
        return XmlItem.concat(super.getXmlNodeMap(), (new XmlItem[] {
            new TextElementDef(NewXmlSoftKeyCfgObject.VERSIONSTAMP,
                               true,
                               0, 64),
            new XmlClassElement(NewXmlSoftKeyCfgObject.TYPESOFTKEY,
                                XmlTypeSoftKeyElement.class,
                                1, 1),
            new XmlClassElement(NewXmlSoftKeyCfgObject.SOFTKEYSETS,
                                XmlSoftKeySetsElement.class,
                                1, 1),
        })
        );
    }

    //NewXmlSoftKeyCfgObject
    private static final String VERSIONSTAMP  = "versionStamp";
    private static final String TYPESOFTKEY   = "typeSoftKey";
    private static final String SOFTKEYSETS   = "softKeySets";

    final public String getVersionStamp() {
        return getStringElement(VERSIONSTAMP);
    }

    public int getTypeSoftKeyCount() {
        // Counts by XmlName, while getTypeSoftKey looks up the element by the plain string.
        return countElements(new XmlName(TYPESOFTKEY));
    }

    final public XmlTypeSoftKeyElement getTypeSoftKey() {
        return (XmlTypeSoftKeyElement)getElement(TYPESOFTKEY);
    }

    final public XmlSoftKeySetsElement getSoftKeySets() {
        return (XmlSoftKeySetsElement)getElement(SOFTKEYSETS);
    }

    public int getSoftKeySetsCount() {
        return countElements(new XmlName(SOFTKEYSETS));
    }

    public NewXmlSoftKeyCfgObject(final NodePath _attrs) {
        super(_attrs);

    }

}
