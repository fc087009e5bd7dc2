package codec.xml;

/**
 * <i>NameValuePair</i> with an additional integer value.
 * 
 * @see #value2
 */
public final class XmlIntNode extends NameValuePair {
    /**
     * Additional integer value.
     */
    public final int value2;
    
    /**
     * fragment goes first to the super constructor, then value1.
     */
    XmlIntNode(String fragment, String value1, int newValue2) {
        super(fragment, value1);
        
        this.value2  = newValue2;
    }
}
