package cip.setg;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import cip.props.PropertyManager;
import cip.sys.SystemManager;

/**
 * Ring type per line: the ring list keeps the default ring in slot 0 and hands out free slots for
 * distinctive line rings; freeing a slot makes it available again, the default is never freed.
 */
public class RingListPropertyTest {

    @Before
    public void setUp() {
        SystemManager.setPropertyManager(new PropertyManager());
    }

    @Test
    public void slotsAreTakenByNameAndFreedExceptTheDefault() {
        RingListProperty rings = new RingListProperty(new String[] {"Chirp1"});
        assertEquals(0, rings.indexOf("Chirp1"));
        assertEquals(-1, rings.indexOf("Chirp2"));

        // The lowest free slot is handed out: 1 while only the default holds slot 0, then 2 once
        // slot 1 is named.
        int free = rings.findFreeIndex();
        assertEquals(1, free);
        rings.getRing(free).ringName = "Chirp2";
        assertEquals(free, rings.indexOf("Chirp2"));
        assertEquals(2, rings.findFreeIndex());

        // A freed slot becomes the lowest free one again.
        rings.removeRing(free);
        assertEquals(-1, rings.indexOf("Chirp2"));
        assertEquals(1, rings.findFreeIndex());

        // Removing slot 0 keeps the default ring named there.
        rings.removeRing(0);
        assertEquals(0, rings.indexOf("Chirp1"));
        // A negative index gives null.
        assertEquals(null, rings.getRingSetting(-1));
    }
}
