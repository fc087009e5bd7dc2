/*
 * Describes one soft key definition: a key id string attribute plus event id, tag and help id
 * integer elements, each read back by name through a typed getter.
 */
package codec.xml;

/**
 * Neither the class nor getXmlNodeMap is final, so a subclass may substitute its own map.
 */
public class NewXmlSoftKeyDef extends XmlElement2 {
    @Override
    protected XmlItem[] getXmlNodeMap() {
        // Replaces the parent's map instead of extending it. The key id passes string bounds 0 and
        // 32, event id and tag pass 0 to Integer.MAX_VALUE, and help id passes 0 to 65535.
        return (new XmlItem[] {
            new XmlStringAttribute(NewXmlSoftKeyDef.KEYID,
                                   true,
                                   0, 32),
            new IntegerElementDef(NewXmlSoftKeyDef.EVENTID,
                                   true,
                                   0, Integer.MAX_VALUE),
            new IntegerElementDef(NewXmlSoftKeyDef.TAG,
                                   true,
                                   0, Integer.MAX_VALUE),
            new IntegerElementDef(NewXmlSoftKeyDef.HELPID,
                                   true,
                                   0, 65535),
        });
    }

    //NewXmlSoftKeyDef
    private static final String KEYID   = "keyID";
    private static final String EVENTID = "eventID";
    private static final String TAG = "tag";
    private static final String HELPID = "helpID";

    final public String getKeyId() {
        return getStringAttribute(KEYID);
    }

    final public int getEventId() {
        return getIntegerElement(EVENTID);
    }

    final public int getTag() {
        return getIntegerElement(TAG);
    }

    final public int getHelpId() {
        return getIntegerElement(HELPID);
    }

    public NewXmlSoftKeyDef(final NodePath _attrs) {
        super(_attrs);

    }

}
