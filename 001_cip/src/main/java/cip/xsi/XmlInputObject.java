/*
 * Describes an input form: a URL text element and a list of InputItem children, each parsed as an
 * XmlInputItemElement, are added to the inherited displayable definitions.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlInputObject
***********************************************************************************/
final public class XmlInputObject extends XmlDisplayableObject
{
 
    private static final String URL = "URL";
    private static final String INPUT_ITEM = "InputItem";
    
    @Override
    protected final XmlItem[] getXmlNodeMap()
    {   
        return XmlItem.concat(super.getXmlNodeMap(),
            new XmlItem[] {new TextElementDef(URL, true, 1, 256),
           new XmlClassElement( INPUT_ITEM,XmlInputItemElement.class, 0, 5)});}

   public final String getUrl()
    { return getStringElement(URL); }

    /**
     * Copies the parsed InputItem list into a typed array; the array is empty when the list is
     * empty, and System.arraycopy throws ArrayStoreException if any entry has another type.
     */
    public final XmlInputItemElement[] getInputItems()
    {
        Object[] temp = getElements(INPUT_ITEM).toArray();
        XmlInputItemElement[] inputItems = new XmlInputItemElement[temp.length];
        System.arraycopy(temp, 0, inputItems, 0, temp.length);
        return inputItems;
    }

    public XmlInputObject(NodePath nodePath)
    { super(nodePath); }
}
