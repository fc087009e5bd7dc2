package codec.xml;

import cip.cfg.XmlConfigParmObject;
import cip.cfg.XmlDefaultConfigParmObject;
import cip.l10n.NewXmlPhrasesObject;
import cip.l10n.NewXmlSkinObject;
import cip.l10n.NewXmlTonesObject;
import cip.l10n.XmlSelectListsObject;
import cip.sidecar.NewXmlGlyphObject;

/**
 * Table mapping XML root tag names to the classes that handle them.
 */
public class XmlTagRegistry {
    
    /**
     * Array mapping XML names to the associated classes
     */
    public static final XmlSingleElement[] tagMappings = new XmlSingleElement[]
        {
            new XmlSingleElement("getDeviceCaps",         XmlGetDeviceCapsObject.class),
            new XmlSingleElement("CiscoIPPhoneRingList", cip.setg.XmlRingListObject.class),
            new XmlSingleElement("device",                XmlConfigParmObject.class),
            new XmlSingleElement("Glyphs",                NewXmlGlyphObject.class),        
            new XmlSingleElement("phrases",               NewXmlPhrasesObject.class),
            new XmlSingleElement("Default",               XmlDefaultConfigParmObject.class),
            new XmlSingleElement("CiscoIPPhoneResponse",  PhoneResponse.class),
            new XmlSingleElement("selectLists",           XmlSelectListsObject.class),
            new XmlSingleElement("tones",                 NewXmlTonesObject.class),
            new XmlSingleElement("softKeyCfg",            NewXmlSoftKeyCfgObject.class),
            new XmlSingleElement("skin",                  NewXmlSkinObject.class)
        };  
    
    //=======================================================
    // Constructors
    //=======================================================
    
    /**
     * Constructor is always private.
     */
    private XmlTagRegistry() {       
    }
}
