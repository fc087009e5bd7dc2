package cip.setg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

/**
 * An Xml document class for background preview data.
 */
public class XmlSetBackgroundPreview extends XmlDocument
{
   /** Attribute for image filename Element. */
   private static final String IMAGE_FILE_NAME = "image";

   /* (non-Javadoc)
    * @see codec.xml.XmlDocument#getXmlNodeMap()
    */
   protected final XmlItem[] getXmlNodeMap()
   {
         // Declared with a null default, so the value may be absent.
         return new XmlItem[]
         {
              new TextElementDef(IMAGE_FILE_NAME, true, 1, 256, null),
         };
   }
   
   /**
    * Method to return the image filename or null if the value is not set.
    * 
    * @return the image filename or null if the value is not set
    */
   public final String getImageFile()
   {
      // An absent value surfaces as IllegalArgumentException, which is mapped to null.
      try
      {
         return getStringElement(IMAGE_FILE_NAME);
      }
      catch(IllegalArgumentException ex)
      {
         return null;
      }
   }

   /**
    * Constructor.
    *
    * @param elementPath The node path of this document
    */
   public XmlSetBackgroundPreview(NodePath elementPath)
   {
      super(elementPath);
   }
}
