/*
 * Static-only factory that wraps a root element in an XmlDocumentParser.
 */
package codec.xml;

public class XmlNodeFactory
{
   private XmlNodeFactory()
   {
   }

   public static final XmlParser create( XmlSingleElement root )
   {
      return new XmlDocumentParser( root );
   }
}
