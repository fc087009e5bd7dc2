package codec.xml;

import java.util.Vector;

/**
 * This simple class manages an XML Phone Response. It serializes its response
 * items into a standard Cisco IP Phone Response in an Xml format.
 * <p>
 * <b>Example</b>
 * <p>
 * 
 * <pre>
 * PhoneResponse resp = new PhoneResponse();
 * resp.addItem(0, &quot;[URL]&quot;, &quot;[DATA]&quot;, &quot;[STATUS]&quot;);
 * resp.addItem(1, &quot;[URL]&quot;, &quot;[DATA]&quot;, &quot;[STATUS]&quot;);
 * String xmlString = resp.toXmlString();
 * </pre>
 */
final public class PhoneResponse extends XmlRootObject
{
    /**
     * Collection of response items.
     */
    private final Vector items;

    /**
     * Creates a new <code>PhoneResponse</code> object.
     */
    public PhoneResponse()
    {
        this.items = new Vector();
    }

    /**
     * Adds an ith response item.
     * 
     * @param i
     *                which item to set.
     * @param url
     *                ResponseItem url.
     * @param data
     *                ResponseItem data.
     * @param status
     *                ResponseItem status.
     */
    public void addItem(int i, String url, String data, String status)
    {
        // Inserts rather than replaces, so items already at index i and above move up by one. i
        // must lie between 0 and size(), or Vector throws ArrayIndexOutOfBoundsException.
        this.items.insertElementAt(new NormalizedTriple(url, data, status), i);
    }

    /**
     * Gets the url for the ith response item.
     * 
     * @param i
     *                which item to get the ResponseItem url from.
     */
    public String getUrl(int i)
    {
        String url = "";
        // Returns "" for an index past the end, but a negative index still reaches elementAt and
        // throws.
        if (i < this.items.size())
        {
            url = ((NormalizedTriple) this.items.elementAt(i)).first;
        }

        return url;
    }

    /**
     * Gets the data for the ith response item.
     * 
     * @param i
     *                which item to get the ResponseItem data from.
     */
    public String getData(int i)
    {
        String data = "";
        // Returns "" past the end, with the same bounds rule as getUrl.
        if (i < this.items.size())
        {
            data = ((NormalizedTriple) this.items.elementAt(i)).second;
        }

        return data;
    }

    /**
     * Gets the status for the ith response item.
     * 
     * @param i
     *                which item to get the ResponseItem status from.
     */
    public String getStatus(int i)
    {
        String status = "";
        // Returns "" past the end, with the same bounds rule as getUrl.
        if (i < this.items.size())
        {
            status = ((NormalizedTriple) this.items.elementAt(i)).third;
        }

        return status;
    }

    /**
     * Transforms this object into a String.
     * 
     * @return a well formatted String.
     */
    @Override
    public String toXmlString()
    {
        // Values are written into the attributes as they are, with no escaping, so a quote or '<'
        // in url, data or status produces malformed XML. Lines end in CRLF.
        StringBuffer xb = new StringBuffer();
        xb.append(version.xmlToString());
        xb.append("<CiscoIPPhoneResponse>\r\n");
        for (int i = 0; i < this.items.size(); i++)
        {
            // Items come out in index order, so an insert at i shifts every later item in the
            // output.
            xb.append("<ResponseItem URL=\"" + this.getUrl(i) + "\" ");
            xb.append("Data=\"" + this.getData(i) + "\" ");
            xb.append("Status=\"" + this.getStatus(i) + "\" />\r\n");
        }
        xb.append("</CiscoIPPhoneResponse>\r\n");
        return xb.toString();
    }
}
