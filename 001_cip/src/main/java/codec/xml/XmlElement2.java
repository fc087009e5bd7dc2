/*
 * Element node that knows its full path, decodes its own text through a value codec, and collects
 * child attributes and elements in a node container. addAttribute and addElement replace the
 * container with whatever its addNode returns, so the container can change shape as nodes arrive.
 * Lookups delegate to the container by XmlName; string names are wrapped first, and attribute
 * names use the XmlName(name, (byte) 2) form. The typed getters fetch the first matching node,
 * call its getValue and accept only the expected runtime type, throwing IllegalArgumentException
 * otherwise.
 */
package codec.xml;

import java.util.List;

public class XmlElement2 extends XmlValueField {
    /**
     * Bounds for common integer widths, for use with codecs such as DecimalIntValue. The 32-bit
     * unsigned bound stays within the int range and equals Integer.MAX_VALUE.
     */
    public final static int DEFAULT_UNSIGNED8_SIZE = 255;
    public final static int DEFAULT_MIN_SIGNED8_SIZE = -128;
    public final static int DEFAULT_MAX_SIGNED8_SIZE = 127;
    public final static int DEFAULT_UNSIGNED16_SIZE = 65535;
    public final static int DEFAULT_MIN_SIGNED16_SIZE = -32768;
    public final static int DEFAULT_MAX_SIGNED16_SIZE = 32767;
    public final static int DEFAULT_UNSIGNED32_SIZE = 2147483647;
    /**
     * Equals Integer.MIN_VALUE.
     */
    public final static int DEFAULT_MIN_SIGNED32_SIZE = -2147483647 - 1;
    public final static int DEFAULT_MAX_SIGNED32_SIZE = 2147483647;
    public final static String DEFAULT_NULL = "";

    // EMPTY_NODE_MAP
    protected final static XmlItem[] EMPTY_NODE_MAP = new XmlItem[0];

    // NULL_NODE_CONTAINER
    private final static XmlNodeState NULL_NODE_CONTAINER = new InitialNodeState();

    // nodeContainer
    private XmlNodeState nodeContainer = NULL_NODE_CONTAINER;

    // pathName
    private final NodePath pathName;

    // Constructor
    public XmlElement2(final NodePath pathName) {
        // Without a codec, the element uses XmlValue.nullValue.
        this(pathName, XmlValue.nullValue);
    }

    // Constructor
    public XmlElement2(
            final NodePath pathName,
            final XmlValue codec) {
        // The element's XML name is the last segment of its path.
        super(pathName.getName(), codec);
        this.pathName = pathName;
    }

    // getPath
    public final NodePath getPath() {
        return pathName;
    }

    // getXmlNodeMap
    protected XmlItem[] getXmlNodeMap() {
        return EMPTY_NODE_MAP;
    }

    //processUnrecognizedTag
    protected void processUnrecognizedTag(final XmlName name) {
    }

    // onParseComplete
    protected void onParseComplete() throws XmlParseException {
    }

    // addAttribute
    final void addAttribute(final XmlAttributeField attribute) {
        // The field is reassigned because addNode returns the container to use from now on, which
        // may be a different object from the one called.
        nodeContainer = nodeContainer.addNode(attribute);
    }

    // addElement
    final void addElement(final XmlElement2 matched_node) {
        nodeContainer = nodeContainer.addNode(matched_node);
    }

    public final int countElements(final XmlName element_name) {
        return nodeContainer.countNodes(element_name);
    }

    /**
     * Wraps the name with kind byte 2, the form that all the String attribute getters use; element
     * lookups use the one-argument XmlName instead.
     */
    public final XmlAttributeField getAttribute(final String attribute_name) {
        return getAttribute(new XmlName(attribute_name, (byte) 2));
    }

    public final XmlAttributeField getAttribute(final XmlName attribute_name) {
        // Returns null when no attribute of that name was added; when there are several, the
        // container decides which one is first.
        return ((XmlAttributeField) nodeContainer.findFirstNode(attribute_name));
    }

    /**
     * Throwing variant used by the typed getters, so a missing attribute is reported by name
     * instead of returning null.
     */
    private final XmlAttributeField getAttributeInternal(final XmlName attribute_name) {
        final XmlAttributeField attribute =
                (XmlAttributeField) nodeContainer.findFirstNode(attribute_name);
        if (attribute == null) {
            throw new IllegalArgumentException("Attribute does not exist:" + attribute_name);
        }
        return attribute;
    }

    public final XmlElement2 getElement(final String element_name) {
        return (getElement(new XmlName(element_name)));
    }

    public final XmlElement2 getElement(final XmlName element_name) {
        return ((XmlElement2) nodeContainer.findFirstNode(element_name));
    }

    private final XmlElement2 getElementInternal(final XmlName element_name) {
        final XmlElement2 element =
                (XmlElement2) nodeContainer.findFirstNode(element_name);
        if (element == null) {
            throw new IllegalArgumentException("Element does not exist:" + element_name);
        }
        return element;
    }

    public final List getElements(final String element_name) {
        return getElements(new XmlName(element_name));
    }

    public final List getElements(final XmlName element_name) {
        return nodeContainer.getNodes(element_name);
    }

    public final int getIntegerElement(final String element_name) {
        return getIntegerElement(new XmlName(element_name));
    }

    /**
     * Only an Integer value passes. A null value also fails instanceof, so both a null value and a
     * wrong type end in the exception; a missing element has already thrown in getElementInternal.
     */
    public final int getIntegerElement(final XmlName element_name) {
        final Object value = getElementInternal(element_name).getValue();
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }

        throw new IllegalArgumentException("Integer Element expected!");
    }

    public final String getStringElement(final String element_name) {
        return getStringElement(new XmlName(element_name));
    }

    public final String getStringElement(final XmlName element_name) {
        final Object value = getElementInternal(element_name).getValue();
        if (value instanceof String) {
            return (String) value;
        }

        throw new IllegalArgumentException("String Element expected!");
    }

    public final boolean getBooleanElement(final String element_name) {
        return getBooleanElement(new XmlName(element_name));
    }

    public final boolean getBooleanElement(final XmlName element_name) {
        final Object value = getElementInternal(element_name).getValue();
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }

        throw new IllegalArgumentException("Boolean Element expected!");
    }

    public final byte[] getByteArrayElement(final String element_name) {
        return getByteArrayElement(new XmlName(element_name));
    }

    public final byte[] getByteArrayElement(final XmlName element_name) {
        final Object value = getElementInternal(element_name).getValue();
        // A byte[] value, the type BinaryCodec.getValue returns, passes; any other value,
        // including null, throws.
        if (value instanceof byte[]) {
            return (byte[]) value;
        }

        throw new IllegalArgumentException("byte[] Element expected!");
    }

    public final int getIntegerAttribute(final String attribute_name) {
        return getIntegerAttribute(new XmlName(attribute_name, (byte) 2));
    }

    public final int getIntegerAttribute(final XmlName attribute_name) {
        final Object value = getAttributeInternal(attribute_name).getValue();
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }

        throw new IllegalArgumentException("Integer Attribute expected!");
    }

    public final String getStringAttribute(final String attribute_name) {
        return getStringAttribute(new XmlName(attribute_name, (byte) 2));
    }

    public final String getStringAttribute(final XmlName attribute_name) {
        final Object value = getAttributeInternal(attribute_name).getValue();
        if (value instanceof String) {
            return (String) value;
        }

        throw new IllegalArgumentException("String Attribute expected!");
    }

    public final boolean getBooleanAttribute(final String attribute_name) {
        return getBooleanAttribute(new XmlName(attribute_name, (byte) 2));
    }

    public final boolean getBooleanAttribute(final XmlName attribute_name) {
        // Only a Boolean passes, the type BooleanChoice.getValue returns for its choices.
        final Object value = getAttributeInternal(attribute_name).getValue();
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }

        throw new IllegalArgumentException("Boolean Attribute expected!");
    }

    public final byte[] getByteArrayAttribute(final String attribute_name) {
        return getByteArrayAttribute(new XmlName(attribute_name, (byte) 2));
    }

    public final byte[] getByteArrayAttribute(final XmlName attribute_name) {
        final Object value = getAttributeInternal(attribute_name).getValue();
        if (value instanceof byte[]) {
            return (byte[]) value;
        }

        throw new IllegalArgumentException("byte[] Attribute expected!");
    }
}
