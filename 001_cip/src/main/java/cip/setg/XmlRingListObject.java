/*
 * XML document listing ring entries. Its node map adds a repeating Ring element, bound to
 * XmlRingItemElement, to the parent document's items. getRingItems copies the parsed Ring elements
 * into a typed array.
 */
package cip.setg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlRingListObject extends XmlDocument
{  
   private static final String RING_ITEM = "Ring";

   protected final XmlItem[] getXmlNodeMap()
   {  
      // Concatenating with super.getXmlNodeMap keeps the inherited document items, placing Ring
      // after them.
      return XmlItem.concat(
         super.getXmlNodeMap(),
         new XmlItem[]
         {
            // Repeating element with 1 to 50 repetitions.
            new XmlClassElement(
                  RING_ITEM, 
                  XmlRingItemElement.class, 
                  1, 
                  50)
         }
      );
   }
   
   public final XmlRingItemElement[] getRingItems()
   {
      Object[] elements = getElements(RING_ITEM).toArray();
      XmlRingItemElement[] ringItems = new XmlRingItemElement[elements.length];
      // Copies into a typed array. If any element is not an XmlRingItemElement, arraycopy throws
      // ArrayStoreException.
      System.arraycopy(elements, 0, ringItems, 0, elements.length);
      return ringItems;
   }

   public XmlRingListObject(NodePath elementPath)
   {
      super(elementPath);
   }
}
