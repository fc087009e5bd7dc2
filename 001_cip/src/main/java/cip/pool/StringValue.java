/*
 * Stores a String in the inherited observable slot; getString reads it back by cast.
 */
package cip.pool;

public final class StringValue extends ObservableValue {

    public StringValue() {
        this("");
    }

    public StringValue(String s) {
        setValue(s);
    }

    public void setValue(String s) {
        super.setValue(s);
    }

    public String getString() {
        return (String)getValue();
    }

}
