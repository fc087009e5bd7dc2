/*
 * Carries a string fixed at construction, which getValue and toString both return unchanged.
 */
package cip.pool;

public class NamedValue extends Named {

    private String value;

    public NamedValue(String s) {
        super();
        value = s;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
