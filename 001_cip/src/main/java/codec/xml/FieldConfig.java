/*
 * Mutable set of display and validation settings for one field. Every setting is a public field,
 * and the constructor copies its 32 arguments one to one into the fields of the same names. The
 * options, header and settings fields have no constructor parameter, so they stay null until a
 * caller assigns them. Nothing in this class reads or checks the values, so any meaning of ranges
 * such as minValue and maxValue is up to the code that uses them.
 */
package codec.xml;

public final class FieldConfig {
    // revision
    public int revision;

    // enabled
    public boolean enabled;

    // readOnly
    public boolean readOnly;

    // group
    public short group;

    // hidden
    public boolean hidden;

    // title
    public String title;

    // size
    public int size;

    // required
    public boolean required;

    // hint
    public String hint;

    // visible
    public boolean visible;

    // label
    public String label;

    // order
    public short order;

    // kind
    public byte kind;

    // prefix
    public String prefix;

    // suffix
    public String suffix;

    // caption
    public String caption;

    // tooltip
    public String tooltip;

    // multiline
    public boolean multiline;

    // secret
    public boolean secret;

    // width
    public short width;

    // placeholder
    public String placeholder;

    // height
    public short height;

    // pattern
    public String pattern;

    // scale
    public byte scale;

    // editable
    public boolean editable;

    // minValue
    public int minValue;

    // maxValue
    public int maxValue;

    // step
    public short step;

    // rows
    public int rows;

    // columns
    public int columns;

    // sorted
    public boolean sorted;

    // options
    public SipStack options;

    // defaultValue
    public String defaultValue;

    // header
    public SipServerConfig header;

    // settings
    public XmlDisplayConfig settings;

    // Constructor
    public FieldConfig(
            final int revision,
            final boolean enabled,
            final boolean readOnly,
            final short group,
            final boolean hidden,
            final String title,
            final int size,
            final boolean required,
            final String hint,
            final boolean visible,
            final String label,
            final short order,
            final byte kind,
            final String prefix,
            final String suffix,
            final String caption,
            final String tooltip,
            final boolean multiline,
            final boolean secret,
            final short width,
            final String placeholder,
            final short height,
            final String pattern,
            final byte scale,
            final boolean editable,
            final int minValue,
            final int maxValue,
            final short step,
            final int rows,
            final int columns,
            final boolean sorted,
            final String defaultValue) {
        // Arguments bind by position only, and many neighbours share a type, such as title, hint
        // and label (String) or group and order (short). Swapping two of them still compiles, so
        // check each call site against this order.
        this.revision = revision;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.group = group;
        this.hidden = hidden;
        this.title = title;
        this.size = size;
        this.required = required;
        this.hint = hint;
        this.visible = visible;
        this.label = label;
        this.order = order;
        this.kind = kind;
        this.prefix = prefix;
        this.suffix = suffix;
        this.caption = caption;
        this.tooltip = tooltip;
        this.multiline = multiline;
        this.secret = secret;
        this.width = width;
        this.placeholder = placeholder;
        this.height = height;
        this.pattern = pattern;
        this.scale = scale;
        this.editable = editable;
        // Both are stored as given; the constructor does not compare minValue with maxValue.
        this.minValue = minValue;
        this.maxValue = maxValue;
        // step, width and height are shorts while rows and columns are ints, so callers passing
        // int expressions must narrow the former to short.
        this.step = step;
        this.rows = rows;
        this.columns = columns;
        this.sorted = sorted;
        this.defaultValue = defaultValue;
    }
}
