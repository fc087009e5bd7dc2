package cip.setg;

import codec.xml.NodePath;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

/**
 * Xml Document cancelling a background preview.
 * No data is actually in the body of this document.
 */
public class XmlCancelBgPreview extends XmlDocument
{
   /* (non-Javadoc)
    * @see codec.xml.XmlDocument#getXmlNodeMap()
    */
   protected final XmlItem[] getXmlNodeMap()
   {
      // Empty node map: the document carries no elements.
      return new XmlItem[0];
   }

 /**
  * Constructor.
  *
  * @param elementPath The node path of this document
  */
   public XmlCancelBgPreview(NodePath elementPath)
   {
      super(elementPath);
   }
}
