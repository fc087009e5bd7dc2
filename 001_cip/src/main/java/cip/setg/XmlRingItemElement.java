/*
 * XML element for one ring entry. It declares DisplayName and FileName as text elements in its
 * node map, and each getter reads one of them back.
 */
package cip.setg;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public class XmlRingItemElement extends XmlElement2
{
   private static final String DISPLAYNAME = "DisplayName";
   private static final String FILENAME = "FileName";

   protected XmlItem[] getXmlNodeMap()
   {
      // Both text definitions take identical arguments, so the two fields are checked by the same
      // rules.
      return new XmlItem[]
            {
      	         new TextElementDef(DISPLAYNAME, true, 0, 25),
                 new TextElementDef(FILENAME, true, 0, 25),
            };
   }

   public final String getDisplayName()
   {
      // Uses the same constant key the node map declares, which keeps lookup and definition in
      // step.
      return getStringElement(DISPLAYNAME);
   }

   public final String getFileName()
   {
      return getStringElement(FILENAME);
   }
   public XmlRingItemElement(NodePath elementPath)
   {
	   super(elementPath); 
   }
}
