/*
 * Document node that holds 1 to 256 softKeySet children, each built as XmlSoftKeySet and appended
 * after the parent's node map. Callers can count, iterate or fetch them by the softKeySet name.
 */
package codec.xml;

import java.util.Iterator;
import java.util.List;

public final class XmlSoftKeySetsElement extends XmlDocument
{
   private static final String SOFTKEYSET = "softKeySet";

   @Override
   protected final XmlItem[] getXmlNodeMap()
   {
      XmlItem[] myNodes =
         new XmlItem[]
         {
            new XmlClassElement(SOFTKEYSET, XmlSoftKeySet.class, 1, 256)
         };
      return XmlItem.concat(super.getXmlNodeMap(), myNodes);
   }

   public int getSoftKeySetsCount ()
   {
      // A fresh XmlName is built on each call to match children by name.
      return countElements( new XmlName(SOFTKEYSET) );
   }

   public Iterator getSoftKeySetIter()
   {
      List l = getElements( SOFTKEYSET );
      return l.iterator();
   }

   public final XmlSoftKeySet getSoftKeySet()
   {
      return ( XmlSoftKeySet ) getElement( SOFTKEYSET );
   }

   public XmlSoftKeySetsElement( NodePath path )
   {
      super( path );
   }
}
