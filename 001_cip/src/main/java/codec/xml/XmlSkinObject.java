package codec.xml;

import cip.l10n.LocaleRecord;
import cip.l10n.NamedInt;

import java.util.Vector;

/**The root element of the skin object.*/
public final class XmlSkinObject extends XmlEncodedObject
{
	private final Vector fontItems = new Vector();
	private final Vector fontReferences = new Vector();
	private final String alignment;

	XmlSkinObject(String alignment)
	{
		this.alignment = alignment;
	}
	
	void addFontItem(int index,int fontId,String fontName,int size,int style)
	{
		// Font items are appended in call order; the index is stored in the record, not used as a
		// position.
		fontItems.add(new LocaleRecord(index,fontId,fontName,size,style));
	}	
	
	void addFontReference(String name,int fontId)
	{
		fontReferences.add(new NamedInt(name,fontId));
	}    
	
	/**Dispose the any resources associated with this object.*/
	public void dispose()
	{
		fontItems.removeAllElements();
		fontReferences.removeAllElements(); 
	}
	
	/**Returns all the font-items for this Skin object.*/
	public LocaleRecord[] getFontItems()
	{
		// Returns a new array each call, so callers cannot change the internal lists; empty lists
		// give empty arrays.
		LocaleRecord[] items = new LocaleRecord[fontItems.size()];
		for(int i = 0; i < items.length; i++)
		{
			items[i] = (LocaleRecord)fontItems.elementAt(i);
		}
		return items;
	}	
	
	/**Returns all the font-references for this Skin object.*/	
	public NamedInt[] getFontReferences()
	{
		NamedInt[] items = new NamedInt[fontReferences.size()];
		for(int i = 0; i < items.length; i++)
		{
			items[i] = (NamedInt)fontReferences.elementAt(i);
		}
		return items;		
	}
	
	/**Returns the alignment type.*/
	public String getAlignment()
	{
		return alignment;
	}
}
