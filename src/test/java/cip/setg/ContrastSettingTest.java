package cip.setg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * Contrast: a value staged by the settings row is committed into the LCD level, and the level
 * written to the store is what a new property reads back at the next start.
 */
public class ContrastSettingTest {

    @Test
    public void committedContrastIsSavedAndReadBack() throws Exception {
        ContrastProperty contrast = new ContrastProperty();
        // A staged value leaves the level at its default 16 until it is committed.
        contrast.getProvisionalIF().setProvisionalValue(Integer.valueOf(25));
        assertEquals(16, contrast.getLevel());
        contrast.getProvisionalIF().commitProvisionalValue();
        assertEquals(25, contrast.getLevel());

        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Writing the attributes stands for saving to the store, and reading them into a new
        // property stands for the next start.
        contrast.writeAttributes(new DataOutputStream(stored));
        ContrastProperty restarted = new ContrastProperty();
        restarted.readAttributes(new DataInputStream(new ByteArrayInputStream(stored.toByteArray())));
        // The new property reads the committed 25, not the default 16.
        assertEquals(25, restarted.getLevel());
    }
}
