/*
 * Document node for a start-media request. Its node map requires exactly one mediaStream child,
 * built as XmlStartMediaStreamObject, whose parse-time checks validate the stream; getMediaStream
 * returns that child.
 */
package codec.xml;

public final class XmlStartMediaObject extends XmlDocument
{
   private static final String MEDIA_STREAM = "mediaStream";

   @Override
   protected final XmlItem[] getXmlNodeMap()
   {
      XmlItem[] myNodes =
         new XmlItem[]
         {
            new XmlClassElement(MEDIA_STREAM, XmlStartMediaStreamObject.class, 1, 1)
         };

      return XmlItem.concat(super.getXmlNodeMap(), myNodes);
   }

   public final XmlStartMediaStreamObject getMediaStream()
   {
      return (XmlStartMediaStreamObject) getElement(MEDIA_STREAM);
   }

   public XmlStartMediaObject(NodePath path)
   {
      super(path);
   }
}
