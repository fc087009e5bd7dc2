package codec.xml;

/**
 * A soft key of a service page: its label, the URL it opens and the action it names.
 */
public final class XmlSoftKey2 extends NameValuePair {
    // action
    public final String action;

    // Constructor
    XmlSoftKey2(
            final String name,
            final String url,
            final String action) {
        // The URL becomes the pair's value, the label its name.
        super(name, url);
        this.action = action;
    }
}
