/*
 * Adds an optional TouchArea child to a menu item: the node map extends the inherited map with one
 * entry tying that element name to XmlTouchAreaElement, and getTouchArea reads it back.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;

/**
*  Touch menu item
*/

public final class XmlTouchMenuItemElement extends XmlMenuItemElement {

   private static final String TOUCH_AREA = "TouchArea";

   // Methods
   protected final XmlItem[] getXmlNodeMap()
   {
      return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
         new XmlClassElement(TOUCH_AREA, XmlTouchAreaElement.class, 0, 1)
      });
   }

   public final XmlTouchAreaElement getTouchArea() { return (XmlTouchAreaElement) getElement(TOUCH_AREA); }

   public XmlTouchMenuItemElement(NodePath path) { super(path); }
}
