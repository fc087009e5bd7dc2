package cip.setg;

import codec.xml.NodePath;

/**
 * Xml class to pass data passed through to the screen.
 */
public class XmlSetRingTone extends XmlSetRingTonePreview
{
   /**
    * Constructor.
    *
    * @param elementPath The node path of this document
    */
   public XmlSetRingTone(NodePath elementPath)
   {
      // Uses the same ringTone node map as the preview document.
      super(elementPath);
   }
}
