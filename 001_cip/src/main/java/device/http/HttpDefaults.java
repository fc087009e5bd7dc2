package device.http;

/**
 * This class holds default values for use by client requests.
 */
public class HttpDefaults
{
    // Private constructor so you can't instantiate class
    private HttpDefaults() {
    }

    /**
     * A shared boxed port 80 for requests that give no port.
     */
    public static final Integer DEFAULT_PORT = new Integer(80);
}
