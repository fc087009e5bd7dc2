/*
 * Immutable pair of a namespace and a local name; the constructor's local argument becomes
 * localName.
 */
package codec.xml;

public final class PrefixedName {
    // namespace
    public final String namespace;

    // localName
    public final String localName;

    // Constructor
    public PrefixedName(
            final String namespace,
            final String local) {
        this.namespace = namespace;
        this.localName = local;
    }
}
