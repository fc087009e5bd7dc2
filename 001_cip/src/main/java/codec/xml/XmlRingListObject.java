/*
 * Stores pairs of ring name and directory number in insertion order and returns them by index.
 */
package codec.xml;

import java.util.Vector;

/**
 * Holds the ring list items.
 */
public final class XmlRingListObject extends XmlEncodedObject
{
    private final Vector ringItems = new Vector();

    XmlRingListObject() {
        super();
    }
    
    void addRingItem(String RingName, String DirectoryNumber)
    {
    	NameValuePair2 ringItem = new NameValuePair2(RingName,DirectoryNumber);
    	ringItems.addElement(ringItem);
    }
    
   /**
    * Returns null once index reaches the list size.
    */
   public NameValuePair2 getRingItem(int index) {
        if (index < ringItems.size()) {
            return (NameValuePair2)ringItems.elementAt(index);
        }
        else {
            return null;
        }
    }

    public int getRingListSize() {
        return ringItems.size(); 
    }
}
