package codec.xml;

/**
 * An Exception class that encapsulates XML errors together with an error code.
 * The error code defaults to -1.
 */
public class XmlParseException extends java.lang.Exception {

    /** The error code associated with this exception */
    public int errorCode;

    //=======================================================
    // Constructors
    //=======================================================
    
    /**
     * Constructor for the <code>XmlParseException</code> instance.
     */
    public XmlParseException(String message) {
        // Uses error code -1 when no code is given.
        this(message, -1);
    }

    /**
     * Constructor for the <code>XmlParseException</code> instance.
     */
    public XmlParseException(String message, int errCode) {    
        // The message is passed to Exception and errorCode stays public and mutable.
        super(message);
        errorCode = errCode;
    }
}
