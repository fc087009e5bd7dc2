/*
 * XML document for a select list: an optional type attribute t and list children, each carrying an
 * index and a label. getKateList turns the children into an array ordered by their indexes.
 */
package cip.l10n;

import codec.xml.XmlDocument;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.XmlName;
import codec.xml.NodePath;
import codec.xml.XmlStringAttribute;

import java.util.Iterator;

public final class XmlSelectListElement extends XmlDocument {
    @Override
    protected final XmlItem[] getXmlNodeMap(){
		return XmlItem.concat (super.getXmlNodeMap(), new XmlItem[]{
            new XmlStringAttribute(TYPE, false, 0, 10, ""),
            new XmlClassElement(LIST, XmlListElement.class, 1, 12)
		});
    }
    
    private static final String TYPE = "t";
    
    /**
     * If reading the attribute throws IllegalArgumentException, an empty string is returned
     * instead.
     */
    public final String getType(){ 
        try{
            return getStringAttribute(TYPE);
        } catch ( IllegalArgumentException e){
            return "";
        }
    }
    
    private static final String LIST = "list";
    
    public final Iterator getListIter() { 
        return getElements(LIST).iterator(); 
    }
    
    public final int getKateListCount() { 
        return countElements(new XmlName (LIST));
    }
    
    /**
     * The array length equals the child count, and each label goes to its own index. Children i=1
     * "B" and i=0 "A" give {"A", "B"}. A repeated index keeps the later label and leaves a null
     * slot. An index at or past the count throws ArrayIndexOutOfBoundsException.
     */
    public final String[] getKateList() { 
        String [] list = new String[countElements(new XmlName (LIST))];
        Iterator iter;
        XmlListElement ele;
        
        for ( iter = getElements(LIST).iterator(); iter.hasNext();){
            ele = (XmlListElement)iter.next();       
            list[ele.getATT_I()] = ele.getATT_L();
        }
        return list;
    }
    
    public final XmlListElement getList() {
        return (XmlListElement)getElement(LIST); 
    }

	public XmlSelectListElement(NodePath path){
		super(path);
	}    

}
