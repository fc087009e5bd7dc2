/*
 * Stores a boolean as a boxed Boolean in the inherited observable slot, false by default;
 * getBoolean casts and unboxes it.
 */
package cip.pool;

public final class BooleanValue extends ObservableValue {

    public BooleanValue() {
        this(false);
    }

    public BooleanValue(boolean b) {
        setValue(b);
    }

    public void setValue(boolean b) {
        setValue(new Boolean(b));
    }

    public boolean getBoolean() {
        return ((Boolean)getValue()).booleanValue();
    }
}
