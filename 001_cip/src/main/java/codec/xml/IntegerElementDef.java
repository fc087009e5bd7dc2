/*
 * Describes an integer element by its name, a required flag, value bounds and an optional default.
 * The String constructors wrap the name in an XmlName and delegate. The XmlName constructors pass
 * 1 or 0, depending on the required flag, and 1 to XmlSpanItem. toRenderable builds an XmlElement2
 * node whose DecimalIntValue carries the bounds, while the default is offered only as text through
 * getDescription.
 */
package codec.xml;

public final class IntegerElementDef extends XmlSpanItem {
    private final int minValue;
    private final int maxValue;

    // Default value, used when the element has no value; null when none was given
    protected final Integer defaultValue;

    // Constructor
    public IntegerElementDef(
            final String elementName,
            final boolean required,
            final int minValue,
            final int maxValue) {
        this(new XmlName(elementName), required, minValue, maxValue);
    }

    // Constructor
    public IntegerElementDef(
            final String elementName,
            final boolean required,
            final int minValue,
            final int maxValue,
            final int defaultValue) {
        this(new XmlName(elementName), required, minValue, maxValue, defaultValue);
    }

    // Constructor
    public IntegerElementDef(
            final XmlName elementName,
            final boolean required,
            final int minValue,
            final int maxValue) {
        super(elementName, (required ? 1 : 0), 1);
        this.minValue = minValue;
        this.maxValue = maxValue;
        // null marks that there is no default; getDescription relies on this.
        defaultValue = null;
    }

    // Constructor
    public IntegerElementDef(
            final XmlName elementName,
            final boolean required,
            final int minValue,
            final int maxValue,
            final int defaultValue) {
        super(elementName, (required ? 1 : 0), 1);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = new Integer(defaultValue);
    }

    // getDescription
    public final String getDescription() {
        // With a default of 42 this returns "42"; without a default it returns null.
        if (defaultValue == null) {
            return null;
        }
        return defaultValue.toString();
    }

    // overridden methods
    final XmlElement2 toRenderable(final NodePath parentPath) {
        // The node gets parentPath itself as its path, and the default value is not passed to it.
        XmlElement2 retval = new XmlElement2(
                parentPath, new DecimalIntValue(minValue, maxValue));
        return (retval);
    }
}
