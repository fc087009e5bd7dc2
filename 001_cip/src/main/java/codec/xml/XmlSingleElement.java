/*
 * Class element whose lower and upper bounds are both fixed at 1.
 */
package codec.xml;

public class XmlSingleElement extends XmlClassElement
{
   public XmlSingleElement(String name, Class nodeClass)
   {
      super(name, nodeClass, 1, 1 );
   }
}
