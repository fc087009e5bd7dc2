package codec.xml;

/**
 * This class is used to hold name/value pairs.
 */
public class NameValuePair2
{
    /** Name of the pair. */
    public final String name;

    /** Value of the pair. */
    public final String value;

    /**
     * Constructor:
     * 
     * @param name
     *            name portion of the name/value pair.
     * @param value
     *            value portion of the name/value pair.
     */
    public NameValuePair2(String name, String value)
    {
        // Both fields are final and may be null.
        this.name = name;
        this.value = value;
    }
}
