package device.http;

/**
 * A name and value of an HTTP header or cookie.
 */
public class HttpHeader {
    private final String name;
    private final String value;

    /**
     * Name and value are kept exactly as given; nothing is trimmed or case-folded here.
     */
    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
