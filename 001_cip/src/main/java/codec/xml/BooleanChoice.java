/*
 * Attribute value limited to two named choices, false then true, whose getValue turns the selected
 * choice into a Boolean.
 */
package codec.xml;

import cip.pool.NamedValue;

public class BooleanChoice extends XmlEnumAttribute {
    // FALSE_CHOICE
    public final static NamedValue FALSE_CHOICE = new NamedValue("false");

    // TRUE_CHOICE
    public final static NamedValue TRUE_CHOICE = new NamedValue("true");
    private final static NamedValue[] CHOICES = {
            BooleanChoice.FALSE_CHOICE,
            BooleanChoice.TRUE_CHOICE
    };

    // Constructor
    public BooleanChoice() {
        super(CHOICES, false);
    }

    // getValue
    protected final Object getValue() {
        // Compares by identity, so any value other than the TRUE_CHOICE instance, including null,
        // yields false.
        return new Boolean(value == TRUE_CHOICE);
    }
}
