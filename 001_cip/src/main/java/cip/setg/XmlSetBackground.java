package cip.setg;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

/**
 * A class for building XMLDocuments for background setting data.
 */
public class XmlSetBackground extends XmlDocument
{
   /** Attribute for Background Element. */
   private static final String BACKGROUND = "background";
   /* (non-Javadoc)
    * @see codec.xml.XmlDocument#getXmlNodeMap()
    */
   protected final XmlItem[] getXmlNodeMap()
   {
      // Exactly one background element is expected.
      return new XmlItem[]
               {
                   new XmlClassElement(BACKGROUND, XmlSetBackgroundElement.class, 1, 1)
               };
   }
   /**
    * Method to return the background setting.
    * 
    * @return the background
    */
   public final XmlSetBackgroundElement getBackground()
   {
      Object[] elements = getElements(BACKGROUND).toArray();
      XmlSetBackgroundElement[] background = new XmlSetBackgroundElement[elements.length];
      System.arraycopy(elements, 0, background, 0, elements.length);
      // Throws ArrayIndexOutOfBoundsException when no background element is present.
      return background[0];
   }

   /**
    * Constructor.
    *
    * @param elementPath The node path of this document
    */
   public XmlSetBackground(NodePath elementPath)
   {
      super(elementPath);
   }

}
