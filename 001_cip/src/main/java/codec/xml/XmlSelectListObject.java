/*
 * Groups labels into SoftKeyLabels lists keyed by list name, and creates each list the first time
 * its name appears.
 */
package codec.xml;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds select lists keyed by name.
 */
public final class XmlSelectListObject extends XmlEncodedObject
{
    private final Hashtable listsByName = new Hashtable(10);

    XmlSelectListObject(String name, String url)
    {
        super(name, url);
    }

    void add(String listName, int index, byte[] label)
    {
        if (!listsByName.containsKey(listName)) {
            listsByName.put(listName, new SoftKeyLabels(listName));
        }

        ((SoftKeyLabels)listsByName.get(listName)).labels[index] = convert(label);
    }

    /**
     * Enumerates the lists in the hashtable's own order, which need not match the order in which
     * they were added.
     */
    public Enumeration get()
    {
        return listsByName.elements();
    }
}
