/*
 * Describes one icon entry that points at an external file: the node map declares an integer Index
 * and a text URL, and the two getters read them back after parsing. XmlIconFileMenuObject lists
 * these entries and checks each menu item's IconIndex against their Index values.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlIconFileItemElement
***********************************************************************************/
final public class XmlIconFileItemElement extends XmlElement2
{
    private static final String INDEX = "Index";
    private static final String URL = "URL";    
    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return new XmlItem[] 
        {
            // read Index
            new IntegerElementDef(INDEX, true, 0, 9),
            //read URL
            new TextElementDef(URL, true, 1, 256),  
        };
    }
    public final int getIndex()
    {  return getIntegerElement(INDEX);}

    public final String getUrl() { return getStringElement(URL); }
    
   
    public XmlIconFileItemElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
