/*
 * Status record in which row, column and style are stored as given, and text is decoded with the
 * charset the superclass resolved. The dimension and pixel arguments are handed to a GraphicItem,
 * which getGraphicItem returns.
 */
package codec.xml;

public final class XmlStatusObject extends XmlEncodedObject
{
   public final int row;
   public final int column;
   public final String text;
   public final int style;
   private GraphicItem graphicItem;

   XmlStatusObject(
      String version,
      String encoding,
      int row,
      int column,
      byte[] text,
      int style,
      int height,
      int width,
      int depth,
      byte[] pixelData)
      throws XmlParseException
   {
      super(version, encoding);
      this.row = row;
      this.column = column;
      this.text = convert(text);
      this.style = style;
      if (graphicItem == null)
         this.graphicItem = new GraphicItem(height, width, depth, pixelData);
   }

   public GraphicItem getGraphicItem()
   {
      return graphicItem;
   }
}
