package cip.props;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.junit.Test;

/**
 * The persistent store: a property saved in one run is found and read back by a new store in the
 * next (the store keeps its keys in files under cip.data through the RegistryHelper library).
 */
public class RegistryPropertyStoreTest {

    /**
     * Lists the keys as a fresh enumeration over the store sees them, which is how the next run
     * finds them.
     */
    private static List<Object> storedKeys() {
        List<Object> keys = new ArrayList<>();
        for (Enumeration e = PropertyStoreFactory.createEnumeration(); e.hasMoreElements();) {
            keys.add(e.nextElement());
        }
        return keys;
    }

    @Test
    public void savedPropertyIsReadBackByANewStoreAndGoneAfterDelete() {
        StringListProperty saved = new StringListProperty(new String[] {"one", "two"});
        // The store key is the property name, so the name must be set before saving.
        saved.setName("device.test.persisted.list");
        Object key = PropertyStoreFactory.createStore().saveProperty(saved);
        assertEquals("device.test.persisted.list", key);

        // next run: a fresh store finds the key and rebuilds the property from the stored class name
        assertTrue(storedKeys().contains(key));
        Property loaded = PropertyStoreFactory.createStore().loadProperty(key, null);
        assertNotNull(loaded);
        // The stored class name rebuilds the exact subclass, not a base property type.
        assertEquals(StringListProperty.class, loaded.getClass());
        assertEquals("device.test.persisted.list", loaded.getName());
        assertEquals(List.of("one", "two"), List.of(((StringListProperty) loaded).getValue()));

        // Deleting through yet another store removes the key from the files. This also leaves
        // later runs without the key.
        PropertyStoreFactory.createStore().deleteKey(key);
        assertFalse(storedKeys().contains(key));
    }
}
