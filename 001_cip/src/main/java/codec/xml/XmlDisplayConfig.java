package codec.xml;

/**
 * Container for display settings.
 */
public final class XmlDisplayConfig {
    
    /**
     * Public accessor for the <code>enabled</code> setting. 
     */
    public  boolean enabled = true;

    /**
     * Public accessor for the <code>visible</code> setting. 
     */
    public boolean visible = true;

    /**
     * Public accessor for the <code>title</code> string.
     */
    public String title = "";

    /**
     * Public accessor for the <code>subtitle</code> string. 
     */
    public String subtitle = "";
    
    /**
     * Public accessor for the <code>header</code> string. 
     */
    public String header = "";

    /**
     * Public accessor for the <code>footer</code> string. 
     */
    public String footer = "";

    /**
     * Public accessor for the <code>hint</code> string. 
     */
    public String hint = "";

    /**
     * Public accessor for the <code>note</code> string. 
     */
    public String note = "";

    /**
     * Public accessor for the <code>locked</code> setting. 
     */
    public boolean locked = false;

    /**
     * Public accessor for the <code>fontSize</code> setting. 
     */
    public byte fontSize = (byte)0;

    /**
     * Public accessor for the <code>alignment</code> setting. 
     */
    public byte alignment = 0;

    /**
     * Public accessor for the <code>scrollable</code> setting. 
     */
    public boolean scrollable = true;
    
    /**
     * Public accessor for the <code>color</code> setting. 
     */
    public byte colorIndex = 0;

    /**
     * Public accessor for the <code>weight</code> setting. 
     */
    public byte weight = 0;

    /**
     * Public accessor for the <code>padding</code> setting. 
     */
    public byte padding = 0;

    /**
     * Public accessor for the <code>bold</code> setting. 
     */
    public boolean bold = false;

    /**
     * Public accessor for the <code>italic</code> setting. 
     */
    public boolean italic = false;
    /**
     * This constructor sets all values.
     */
    public XmlDisplayConfig(boolean enabled, boolean visible, String title, String subtitle, String header,
                            String footer, String hint, String note,  boolean locked, byte fontSize,
                            byte alignment, boolean scrollable, byte colorIndex, byte weight, 
                            byte padding, boolean bold, boolean italic ) {
        // Every field is replaced by its argument, so the field initializers such as enabled=true
        // and scrollable=true only document defaults and never survive this constructor.
        this.enabled    = enabled;
        this.visible    = visible;
        // String arguments are stored as given, so a null overrides the empty string default.
        this.title      = title;
        this.subtitle      = subtitle;
        this.header     = header;
        this.footer     = footer;
        this.hint       = hint;
        this.note       = note;
        this.locked     = locked;
        // Byte codes are stored unchecked; nothing here limits fontSize, alignment, colorIndex,
        // weight or padding.
        this.fontSize   = fontSize;
        this.alignment  = alignment;
        this.scrollable = scrollable;
        this.colorIndex = colorIndex;
        this.weight     = weight;
        this.padding    = padding;
        this.bold       = bold;
        this.italic     = italic;
    }
}
