package codec.xml;

import cip.push.PendingRequest;

/**
 * <code>XmlStopMediaHandler</code> handles a stop media document.
 */
public class XmlStopMediaHandler extends XmlRootObject {
   
    ////////////////////
    // Member variables
    ////////////////////
    /** 
     * <code>XmlStopMediaObject</code> for the current message that we are processing.
     * 
     * @see #mediaId
     */
    protected XmlStopMediaObject  mediaObject = null;

    /** 
     * Object used for sending results.
     */
    protected PendingRequest      pushHandler = null;

    /** 
     * Error information, initialized with empty strings.
     */
    protected XmlErrorResponse     errorInfo = null;
    
    /**
     * ID of the associated media stream, if the document has one.
     */
    protected String    mediaId = null;

    private boolean sent = false;
    private boolean acknowledged = false;
    private boolean pending = false;
    private boolean closed = false;

    private int requestId = -1;

    ////////////////////
    // Constructors
    ////////////////////

    /**
     * Constructor for the <code>XmlStopMediaHandler</code> instance.
     * 
     * @param doc  Document, which must be an <code>XmlStopMediaObject</code>
     * @param push Object used for sending results
     */
    public XmlStopMediaHandler(XmlDocument doc, PendingRequest push) {

        // Throws ClassCastException if the document is not an XmlStopMediaObject.
        mediaObject = (XmlStopMediaObject)doc;
        pushHandler = push;

        // Created up front so errorInfo is never null after construction.
        errorInfo = new XmlErrorResponse("", "");
        XmlStopMediaStreamObject streamObject = mediaObject.getMediaStream();
        // mediaId stays null when the document has no media stream.
        if (streamObject != null) 
            mediaId = streamObject.getId();
    }

    ////////////////////
    // Accessors
    ////////////////////
 
    /**
     * Returns the String representation of the mediaID.
     */
    public String getMediaId() {
        return mediaId;
    }

    ////////////////////
    // Public methods
    ////////////////////

    /**
     * Generate a String representation of this object for debugging.
     *
     * @return XML text String for the document.
     */
    @Override
    public String toXmlString() {
    	// Output holds only the shared version header, not the media data.
    	StringBuffer xmlText = new StringBuffer();
    	xmlText.append(version.xmlToString());
    	return xmlText.toString();
    }

    /**
     * Sends an <code>InvalidResourceID</code> error result with the given text and id.
     */
    public void sendInvalidResourceError(PendingRequest push, String context, int id) {
    	// Sends a new error object with code 3 through the given push object, not the stored
    	// pushHandler; errorInfo is left unchanged.
    	push.sendResult(new XmlErrorResponse("InvalidResourceID", context), 3, id);
    }
}
