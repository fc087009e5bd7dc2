/*
 * Describes a document whose only mapped child is the property element, which holds
 * NewXmlPropertyObject entries. Both the count and the iterator read that same element name.
 */
package codec.xml;

import java.util.Iterator;

public final class XmlRemovePropertyObject extends XmlDocument
{
	private static final String PROPERTY = "property";
		
	@Override
	protected final XmlItem[] getXmlNodeMap() 
	{
		return new XmlItem[] 
		{
			new XmlSingleElement2(PROPERTY, NewXmlPropertyObject.class, 0, 0x80, 1, 256),  
		};
	}
	
	public int getPropertyCount() 
	{
		return countElements(new XmlName(PROPERTY));
	}
	
	public final Iterator getRemovePropIter() 
	{
		return getElements(PROPERTY).iterator();
	}   
	
		
	public XmlRemovePropertyObject(NodePath xnodePath) 
	{
		super(xnodePath);
	}

}
