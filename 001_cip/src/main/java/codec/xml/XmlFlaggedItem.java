package codec.xml;

/**
 * The base class for attribute items with a flag that selects whether the attribute is required.
 */
public abstract class XmlFlaggedItem extends XmlItem {
    //=======================================================
    // Constructors
    //=======================================================
    
    /**
     * The constructor
     *
     * @param xmlName   The XML name.
     * @param required  true if the attribute must be present (minOccurs 1), false if it is optional (minOccurs 0).
     */
    public XmlFlaggedItem(XmlName xmlName, boolean required) {
        // The required flag becomes minOccurs as 1 or 0; maxOccurs is always 1.
        super(xmlName, required ? 1 : 0, 1);
    }

    /**
     * Each call should give a new field so parsed values are not shared.
     */
    abstract XmlAttributeField createField();
}
