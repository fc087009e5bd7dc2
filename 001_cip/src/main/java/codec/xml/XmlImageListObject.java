/*
 * Describes an image-list root element by adding ImageItem child elements to the displayable
 * object's node map. It exposes those children as a typed array, an iterator or a count, and all
 * three read the same ImageItem element name.
 */
package codec.xml;

import cip.xsi.XmlDisplayableObject;

import java.util.Iterator;

/**
* The root element of an image list.
*/
public final class XmlImageListObject extends XmlDisplayableObject
{
	private static final String IMAGE_ITEM = "ImageItem";
	@Override
	protected final XmlItem[] getXmlNodeMap() {
		// Keeps every parent mapping and appends the ImageItem child entry after them.
		return XmlItem.concat(super.getXmlNodeMap(),
		new XmlItem[] {
			new XmlClassElement(IMAGE_ITEM, XmlImageItem.class, 1, 50),
		});
	}
	
	/**
	 * Copies the untyped element array into an XmlImageItem array. System.arraycopy throws
	 * ArrayStoreException if any element is not an XmlImageItem.
	 */
	public final XmlImageItem[] getMenuItems() {
		Object[] array = getElements(IMAGE_ITEM).toArray();
		XmlImageItem[] results = new XmlImageItem[array.length];
		System.arraycopy(array, 0, results, 0, array.length);
		return results;
	}  
	
	/**
	* This method returns the number of ImageItems.
	*/
	public int getImageItemCount()
	{
		return countElements(new XmlName(IMAGE_ITEM));
	}

	public final Iterator getImageItemIter() {
		return getElements(IMAGE_ITEM).iterator();
	}   

	
	public XmlImageListObject(NodePath xnodePath)
	{
		super(xnodePath);
	}
}
