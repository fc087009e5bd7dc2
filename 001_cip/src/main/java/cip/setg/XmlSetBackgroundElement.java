package cip.setg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**
 * An element class for background setting data.
 */
public class XmlSetBackgroundElement extends XmlElement2
{
   /** Attribute for image filename Element. */
   private static final String IMAGE_FILE_NAME = "image";
   /** Attribute for icon filename Element. */
   private static final String ICON_FILE_NAME = "icon";

   /* (non-Javadoc)
    * @see codec.xml.XmlElement2#getXmlNodeMap()
    */
   protected final XmlItem[] getXmlNodeMap()
   {
         // Both names are declared with a length range of 1 to 256 characters.
         return new XmlItem[]
         {
              new TextElementDef(IMAGE_FILE_NAME, true, 1, 256),
              new TextElementDef(ICON_FILE_NAME, true, 1, 256),
         };
   }
   
   /**
    * Method to return the image filename.
    * 
    * @return the image filename
    */
   public final String getImageFileName()
   {
      return getStringElement(IMAGE_FILE_NAME);
   }
   /**
    * Method to return the icon filename.
    * 
    * @return the icon filename
    */
   public final String getIconFileName()
   {
      return getStringElement(ICON_FILE_NAME);
   }

   /**
    * Constructor.
    *
    * @param elementPath The node path of this document
    */
   public XmlSetBackgroundElement(NodePath elementPath)
   {
      super(elementPath);
   }
}
