package codec.xml;

/*
 * XmlErrorResponse builds the <errorResponse> XML string from an error type and error data.
 */

public class XmlErrorResponse extends XmlRootObject
{
    /**
     * Both values are inserted as given, without XML escaping.
     */
    private String errorType = null;
    private String errorData = null;
    /*
    * XmlErrorResponse Constructor
    * @param errorType type of error that occured
    * @param errorData data describing the error
    */
    public XmlErrorResponse(String errorType, String errorData)
    {
        this.errorType = errorType;
        this.errorData = errorData;
    }

    /*
    * String rep of the errorResponse body, preceded by the XML declaration.
    * @returns errorResponse element text string
    */
    @Override
    public String toXmlString()
    {
        // Output is the declaration, then errorResponse with type and data children, each line
        // ending in CRLF.
        StringBuffer  err = new StringBuffer();
        err.append(version.xmlToString());
        err.append("<errorResponse>\r\n");
        // The space after the opening tag and before CRLF becomes part of the emitted text.
        err.append("<type> " + errorType + "</type> \r\n");
        err.append("<data> " + errorData + "</data> \r\n");
        err.append("</errorResponse>\r\n");

        return err.toString();
    }
}
