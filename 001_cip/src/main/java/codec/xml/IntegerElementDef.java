package codec.xml;

public final class IntegerElementDef extends XmlSpanItem {
    private final int minLength;
    private final int maxLength;

    // fixedValue
    protected final Integer fixedValue;

    // Constructor
    public IntegerElementDef(
            final String element_name,
            final boolean parsed,
            final int minimum,
            final int maximum) {
        this(new XmlName(element_name), parsed, minimum, maximum);
    }

    // Constructor
    public IntegerElementDef(
            final String element_name,
            final boolean parsed,
            final int minimum,
            final int maximum,
            final int fixed_value) {
        this(new XmlName(element_name), parsed, minimum, maximum, fixed_value);
    }

    // Constructor
    public IntegerElementDef(
            final XmlName element_name,
            final boolean parsed,
            final int minimum,
            final int maximum) {
        super(element_name, (parsed ? 1 : 0), 1);
        minLength = minimum;
        maxLength = maximum;
        fixedValue = null;
    }

    // Constructor
    public IntegerElementDef(
            final XmlName element_name,
            final boolean parsed,
            final int minimum,
            final int maximum,
            final int fixed_value) {
        super(element_name, (parsed ? 1 : 0), 1);
        minLength = minimum;
        maxLength = maximum;
        fixedValue = new Integer(fixed_value);
    }

    // getDescription
    public final String getDescription() {
        if (fixedValue == null) {
            return null;
        }
        return fixedValue.toString();
    }

    // overridden methods
    final XmlElement2 toRenderable(final NodePath parentPath) {
        XmlElement2 retval = new XmlElement2(
                parentPath, new FixedLengthCodec(minLength, maxLength));
        return (retval);
    }
}
