/*
 * Document node for a stop-media request. Its node map requires exactly one mediaStream child,
 * built as XmlStopMediaStreamObject, which getMediaStream returns.
 */
package codec.xml;

public final class XmlStopMediaObject extends XmlDocument
{
   private static final String MEDIA_STREAM = "mediaStream";

   @Override
   protected final XmlItem[] getXmlNodeMap()
   {
      XmlItem[] myNodes = new XmlItem[]
      {
         new XmlClassElement(MEDIA_STREAM, XmlStopMediaStreamObject.class, 1, 1)
      };

      return XmlItem.concat(super.getXmlNodeMap(), myNodes);
   }

   public final XmlStopMediaStreamObject getMediaStream()
   {
      return (XmlStopMediaStreamObject) getElement(MEDIA_STREAM);
   }

   public XmlStopMediaObject(NodePath path)
   {
      super(path);
   }
}
