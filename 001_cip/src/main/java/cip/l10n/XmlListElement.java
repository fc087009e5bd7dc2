/*
 * XML element with two attributes: index i, an integer declared with bounds 0 and 65535, and label
 * l, a string declared with bounds 0 and 81. XmlSelectListElement.getKateList stores each l at
 * position i, so i must be below the number of list elements.
 */
package cip.l10n;

import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;
import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlStringAttribute;

public class XmlListElement extends XmlElement2 {
    
    @Override
    protected XmlItem[] getXmlNodeMap(){
		return new XmlItem[]{
			new XmlIntegerAttribute(ATT_I, true, 0, 65535),
            new XmlStringAttribute(ATT_L, true, 0,81)
		};
	}
    
    ////////////////////////
	// Attribute Names
	////////////////////////
    
    // index
    private static final String ATT_I = "i";
    public final int getATT_I() { return getIntegerAttribute(ATT_I); }
    
    private static final String ATT_L = "l";
    public final String getATT_L() { return getStringAttribute(ATT_L); }
    

	public XmlListElement(NodePath path){
		super(path);
	}
    
}
