/*
 * Immutable key and value strings, created only inside this package.
 */
package codec.xml;

public class NameValuePair {
    // key
    public final String key;

    // value
    public final String value;

    // Constructor
    NameValuePair(
            final String key,
            final String value) {
        this.key = key;
        this.value = value;
    }
}
