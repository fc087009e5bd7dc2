/*
 * Document node for a soft-key set. Its node map adds a mandatory id string attribute and between
 * 1 and 16 softKey children, built as XmlSoftKey, after the parent's items. The accessors read
 * these back by name.
 */
package codec.xml;

import java.util.Iterator;
import java.util.List;

public final class XmlSoftKeySet extends XmlDocument
{
   private static final String ID = "id";
   private static final String SOFTKEY = "softKey";

   @Override
   protected final XmlItem[] getXmlNodeMap()
   {
      XmlItem[] myNodes =
         new XmlItem[]
         {
            new XmlStringAttribute(ID, true, 0, 32),
            new XmlClassElement(SOFTKEY, XmlSoftKey.class, 1, 16)
         };
      return XmlItem.concat(super.getXmlNodeMap(), myNodes);
   }

   public final String getId()
   {
      return getStringAttribute(ID);
   }

   public int getSoftKeyCount()
   {
      return countElements( new XmlName(SOFTKEY));
   }

   public Iterator getSoftKeyIter()
   {
      List l = getElements(SOFTKEY);
      return l.iterator();
   }

   /**
    * When there is more than one softKey, getSoftKeyIter walks the full list.
    */
   public final XmlSoftKey getSoftKey()
   {
      return (XmlSoftKey) getElement(SOFTKEY);
   }

   public XmlSoftKeySet(NodePath path)
   {
      super(path);
   }
}
