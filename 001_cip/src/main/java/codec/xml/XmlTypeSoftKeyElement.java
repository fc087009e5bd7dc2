/*
 * Document node that holds 1 to 256 softKeyDef children, each built as NewXmlSoftKeyDef, after the
 * parent's node map. Callers can count them, take them as a list or an iterator, or fetch one by
 * name.
 */
package codec.xml;

import java.util.Iterator;
import java.util.List;

public final class XmlTypeSoftKeyElement extends XmlDocument
{
   private static final String SOFTKEYDEF = "softKeyDef";

   @Override
   protected final XmlItem[] getXmlNodeMap()
   {
      XmlItem[] myNodes =
         new XmlItem[]
         {
            new XmlClassElement(SOFTKEYDEF, NewXmlSoftKeyDef.class, 1, 256)
         };
      return XmlItem.concat(super.getXmlNodeMap(), myNodes);
   }

   public int getSoftKeyDefCount()
   {
      return countElements( new XmlName(SOFTKEYDEF));
   }

   public List getSoftKeyDefList()
   {
      // The list and iterator accessors both go through getElements with the softKeyDef name.
      return getElements(SOFTKEYDEF);
   }

   /*
   Method that returns an Iterator over every softKeyDef element.
   @return java.util.Iterator
   */
   public Iterator getSoftKeyDefIter()
   {
      List l = getElements(SOFTKEYDEF);
      return l.iterator();
   }

   /*
   The softKeyDef sub-element
   @returns NewXmlSoftKeyDef
   */
   public final NewXmlSoftKeyDef getSoftKeyDef()
   {
      return (NewXmlSoftKeyDef) getElement(SOFTKEYDEF);
   }

   public XmlTypeSoftKeyElement(NodePath path)
   {
      super(path);
   }
}
