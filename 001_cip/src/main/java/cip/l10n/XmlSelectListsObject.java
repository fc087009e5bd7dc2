/*
 * XML document holding selectList children; getSelectList returns a single child, while
 * getSelectListIter walks all of them.
 */
package cip.l10n;

import codec.xml.XmlDocument;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.NodePath;

import java.util.Iterator;

public final class XmlSelectListsObject extends XmlDocument{
	@Override
	protected final XmlItem[] getXmlNodeMap(){
		// Adds the selectList child, declared with bounds 0 and 4, to the node map inherited from
		// the superclass.
		return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[]{
			new XmlClassElement(SELECT_LIST, XmlSelectListElement.class, 0, 4)
		});
	}
    
	private static final String SELECT_LIST = "selectList";
    
    public final XmlSelectListElement getSelectList(){
        return (XmlSelectListElement)getElement(SELECT_LIST);
    }
    
    public Iterator getSelectListIter(){
        return getElements(SELECT_LIST).iterator();
    }
	
	public XmlSelectListsObject(NodePath path){
		super(path);
	}
    
    
}
