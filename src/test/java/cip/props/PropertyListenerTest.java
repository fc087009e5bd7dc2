/*
 * Registers one recorder by a wildcard prefix and one by a full name on a single manager, then
 * adds and changes properties. Each recorder's event list shows what it heard and in what order.
 */
package cip.props;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Listeners registered with the property manager by wildcard prefix (for properties present and to come) or by name. */
public class PropertyListenerTest {

    /**
     * Keeps each callback as a text line, in the order the calls arrive.
     */
    private static final class Recorder implements IPropertyListener {
        final List<String> events = new ArrayList<>();

        public void propertyChanged(Property p) { events.add("changed " + p.getName()); }

        public void propertyAdded(Property p) { events.add("added " + p.getName()); }

        public void propertyRemoved(Property p) { events.add("removed " + p.getName()); }
    }

    @Test
    public void wildcardListenerHearsExistingAndLaterPropertiesUnderItsPrefixOnly() {
        PropertyManager pm = new PropertyManager();
        IntegerProperty before = new IntegerProperty(1);
        pm.addProperty(before, "device.test.net.a");
        Recorder wildcard = new Recorder();
        Recorder byName = new Recorder();
        // The prefix differs in case from the names and ends in *. It still matches the net
        // properties, but not device.test.other. The existing property a gives this listener no
        // added event.
        pm.addListener(wildcard, "Device.Test.Net*");
        // A listener for one name hears only changes to that name, not additions of others.
        pm.addListener(byName, "device.test.net.a");

        IntegerProperty later = new IntegerProperty(2);
        pm.addProperty(later, "device.test.net.b");
        pm.addProperty(new IntegerProperty(3), "device.test.other");
        before.setValue(5);
        // A value set from text reports a change just as setValue does.
        later.fromString("6");

        assertEquals(List.of("added device.test.net.b", "changed device.test.net.a", "changed device.test.net.b"),
                wildcard.events);
        assertEquals(List.of("changed device.test.net.a"), byName.events);
        // Lookup by name ignores case, and it returns the value stored from the text "6".
        assertEquals(6, ((IntegerProperty) pm.getProperty("DEVICE.TEST.NET.B")).getValue());
    }
}
