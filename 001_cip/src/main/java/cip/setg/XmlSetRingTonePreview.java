package cip.setg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

/**
 * Xml class to pass data passed through to the screen.
 */
public class XmlSetRingTonePreview extends XmlDocument
{
   /** Attribute for ringer filename Element. */
   private static final String RING_TONE_FILE_NAME = "ringTone";

   /* (non-Javadoc)
    * @see codec.xml.XmlDocument#getXmlNodeMap()
    */
   protected final XmlItem[] getXmlNodeMap()
   {
      // Single optional ringTone name of 1 to 256 characters with a null default.
      return new XmlItem[]
      {
              new TextElementDef(RING_TONE_FILE_NAME, true, 1, 256, null),
      };
   }

   /**
    * Method to return the ringer filename or null if the value is not set.
    * 
    * @return the ringer filename or null if the value is not set
    */
   public final String getRingToneFile()
   {
      // Converts the IllegalArgumentException thrown for an unset value into null.
      try
      {
         return getStringElement(RING_TONE_FILE_NAME);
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
   public XmlSetRingTonePreview(NodePath elementPath)
   {
      super(elementPath);
   }

}
