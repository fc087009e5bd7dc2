package cip.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Values given as text, as the manifests give them: a bad one is refused and the value kept. */
public class PropertyValueTest {

    @Test
    public void badIntegerIsRefusedWithPropertyFormatException() {
        IntegerProperty p = new IntegerProperty(7);
        try {
            // A trailing non-digit makes the whole text invalid.
            p.fromString("12a");
            fail("12a accepted");
        } catch (PropertyFormatException expected) {
            // unchecked, and caught as a PropertyException by ManifestParser
        }
        // The refused text leaves the previous value in place.
        assertEquals(7, p.getValue());
    }

    @Test
    public void booleanTakesOnlyTrueOrFalse() {
        BooleanProperty p = new BooleanProperty(false);
        p.fromString("true");
        assertEquals(true, p.getValue());
        try {
            // Only "true" and "false" are accepted; "yes" is refused and the value stays true.
            p.fromString("yes");
            fail("yes accepted");
        } catch (PropertyException expected) {
        }
        assertEquals(true, p.getValue());
    }
}
