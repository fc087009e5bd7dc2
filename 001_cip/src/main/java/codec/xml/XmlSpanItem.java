package codec.xml;

/**
 * Base class for items that can be turned into a renderable node.
 */
public abstract class XmlSpanItem extends XmlItem {
    /**
     * The constructor
     *
     * @param tag   The XML name.
     */
    public XmlSpanItem(XmlName tag, int minOccurs, int maxOccurs) {
        // minOccurs and maxOccurs pass unchanged to XmlItem.
        super(tag, minOccurs, maxOccurs);
    }

    /**
     * Builds a renderable node for the given path.
     */
    abstract XmlElement2 toRenderable(NodePath nodePath);
}
