package codec.xml;

/**
 * The base class for items with a flag that selects whether writing is supported.
 */
public abstract class XmlFlaggedItem extends XmlItem {
    //=======================================================
    // Constructors
    //=======================================================
    
    /**
     * The constructor
     *
     * @param xmlName   The XML name.
     * @param write     This is set to true if writing should be supported for this element, false otherwise.
     */
    public XmlFlaggedItem(XmlName xmlName, boolean write) {
        // The write flag becomes minOccurs as 1 or 0; maxOccurs is always 1.
        super(xmlName, write ? 1 : 0, 1);
    }

    /**
     * Each call should give a new field so parsed values are not shared.
     */
    abstract XmlLengthField createField();
}
