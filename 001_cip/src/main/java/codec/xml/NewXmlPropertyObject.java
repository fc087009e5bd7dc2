/*
 * Describes a property node with name, type and replace attributes, and carries the node's value,
 * which getProperty turns into text.
 */
package codec.xml;

public final class NewXmlPropertyObject extends XmlElement2 {
    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // Declares the whole map without calling the parent's, so only these three attributes
        // apply; name and type pass string bounds 0 and 64.
        return (new XmlItem[] {
            new XmlStringAttribute(NewXmlPropertyObject.NAME,     true, 0, 64),
            new XmlStringAttribute(NewXmlPropertyObject.TYPE,     true, 0, 64),
            new BooleanAttributeDef(NewXmlPropertyObject.REPLACE, true)
        });
    }

    //NewXmlPropertyObject
    private static final String NAME    = "name";
    private static final String TYPE    = "type";
    private static final String REPLACE = "replace";

    XmlValue property;

    public final String getName() {
        return getStringAttribute(NewXmlPropertyObject.NAME);
    }

    public final String getType() {
        return getStringAttribute(NewXmlPropertyObject.TYPE);
    }

    public final boolean getReplace() {
        return getBooleanAttribute(NewXmlPropertyObject.REPLACE);
    }

    public final String getProperty() {
        // Falls back to an empty string when reading the value throws IllegalArgumentException, so
        // callers get text instead of the exception.
        try {
            return property.getValue().toString();
        } catch (IllegalArgumentException _exc) {
            return "";
        }
    }

    public NewXmlPropertyObject(final NodePath _attrs, XmlValue _property) {
        super(_attrs, _property);
        // Keeps its own reference to the value that is also handed to the parent, and getProperty
        // reads it.
        property = _property;

    }

}
