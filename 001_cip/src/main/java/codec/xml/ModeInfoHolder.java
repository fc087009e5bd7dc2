package codec.xml;

/**
 * Holds one mode's settings with placeholder defaults until they are set.
 */
class ModeInfoHolder {
    /**
     * ID of the mode.
     */
    protected int id;
    
    /**
     * Name of the associated mode.
     */    
    protected String name;
    
    /**
     * Title for the mode.
     */
    protected String title;
    
    /**
     * Prompt for the mode.
     */
    protected String prompt;
    
    /**
     * Hint for the mode.
     */
    protected String hint;
    
    /**
     * Enclosing mode info object.
     */
    final XmlModeInfoObject modeInfo;
    
    public ModeInfoHolder(XmlModeInfoObject modeInfo) {
        this.modeInfo = modeInfo;
               
        // Starts with id 0 and name "0", and title, prompt and hint set to a single space rather
        // than empty.
        this.id = 0;
        this.name = "0";
    
        this.title = " ";
        
        this.prompt = " ";
        this.hint = " ";       
    }
}
