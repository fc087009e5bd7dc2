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
    public static final XmlTagMapping[] tagMappings = new XmlTagMapping[]
        {
            new XmlTagMapping("getDeviceCaps",         XmlGetDeviceCapsObject.class),
            new XmlTagMapping("CiscoIPPhoneRingList", cip.setg.XmlRingListObject.class),
            new XmlTagMapping("device",                XmlConfigParmObject.class),
            new XmlTagMapping("Glyphs",                NewXmlGlyphObject.class),        
            new XmlTagMapping("phrases",               NewXmlPhrasesObject.class),
            new XmlTagMapping("Default",               XmlDefaultConfigParmObject.class),
            new XmlTagMapping("CiscoIPPhoneResponse",  PhoneResponse.class),
            new XmlTagMapping("selectLists",           XmlSelectListsObject.class),
            new XmlTagMapping("tones",                 NewXmlTonesObject.class),
            new XmlTagMapping("softKeyCfg",            NewXmlSoftKeyCfgObject.class),
            new XmlTagMapping("skin",                  NewXmlSkinObject.class)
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
