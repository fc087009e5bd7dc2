/*
 * Keeps an int boxed as an Integer in the inherited observable slot, starting at 0; getInt casts
 * and unboxes it.
 */
package cip.pool;

public final class IntValue extends ObservableValue {

    public IntValue() {
        this( 0 );
    }

    public IntValue(int i) {
        setValue(i);
    }
    
    public void setValue(int i) {
        setValue(new Integer(i));
    }

    public int getInt() {
        return ((Integer)getValue()).intValue();
    }

}
