package codec.xml;

/**
 * Name of an XML item, made of a namespace, a local name and a type code (1 or 2).
 * The hash code is computed whenever the name is set.
 */
public final class XmlName {

    /**
     * Name space for the name.
     */
    private String namespace;
    
    /**
     * Local (unqualified) name.
     */
    private String localName;
    
    /**
     * Type code of the name.
     */
    private byte type;
    
    /**
     * Cached result of computeHash; it must be recomputed whenever any name part changes.
     */
    private int hash;
    
    /**
     * The default constructor, which initializes the names to empty strings and the type to 1.
     */
    public XmlName() {
        // Empty namespace and local name with type 1.
        this("", "", (byte) 1);
    }
   
    /**
     * Constructor, which sets the name to the specified string, without a name space, and defaults
     * the type to 1.
     *
     * @param localName  The name or tag for this instance.
     */
    public XmlName(String localName) {
        this("", localName, (byte) 1);
    }
    
    /**
     * Constructor, which sets the name to the specified string, without a name space and the
     * given type.
     *
     * @param localName  The name or tag for this instance.
     * @param type       The name type code for this instance.
     */
    public XmlName(String localName, byte type) {
        this("", localName, type);
    }
    
    /**
     * Constructor, which sets the name space, name and type to the given values.
     *
     * @param namespace The name space for this instance.
     * @param localName The name or tag for this instance.
     * @param type      The name type code for this instance.
     */
    public XmlName(String namespace, String localName, byte type) {
        // The constructors do not check the type, unlike reset.
        this.namespace   = namespace;
        this.localName   = localName;
        this.type        = type;

        // Must run after all three fields are set, since the hash reads all of them.
        computeHash();
    }
    
    /**
     * Copy constructor.
     *
     * @param xmlToCopy The XmlName to copy to create a new instance.
     */
    public XmlName(XmlName xmlToCopy) {
        // Copies the values; the strings themselves are shared because strings are immutable.
        this.namespace   = xmlToCopy.namespace;
        this.localName   = xmlToCopy.localName;
        this.type        = xmlToCopy.type;

        computeHash();
    }
    
    /**
     * Returns the qualified XML-formatted name. If the name space is not empty, the qualified string
     * is in the form <code>{&lt;Namespace&gt;}&lt;LocalName&gt;</code>. Otherwise, the name alone
     * is returned.
     *
     * @return The qualified XML name.
     */
    public final String getQualifiedName() {
        // An empty namespace gives only the local name; otherwise e.g. namespace "a" and name "b"
        // give "{a}b".
        return getNamespace().equals("") ? getLocalName() : "{" + getNamespace() + "}" + getLocalName();
    }
    
    /**
     * Returns the qualified XML-formatted name.
     *
     * @return The qualified XML name.
     */
    @Override
    public final String toString() {
        return getQualifiedName();
    }
    
    /**
     * Compares the given object for equality. Requires that the given object be a <code>XmlName</code>
     * with equal namespace, local name and type.
     *
     * @return  True if the given object is an equivalent <code>XmlName</code> object.
     */
    @Override
    public final boolean equals(Object other) {
        // A null argument or another class gives false.
        if (other instanceof XmlName) {
            XmlName xmlOther = (XmlName) other;

            // The type takes part in equality, so two names with the same text but types 1 and 2
            // differ.
            return getNamespace().equals(xmlOther.getNamespace()) && getLocalName().equals(xmlOther.getLocalName()) &&
                    getType() == xmlOther.getType();
        }
        
        return false;
    }
    
    /**
     * Recomputes the cached hash code from the type, namespace and local name.
     */
    protected final void computeHash() {
        // Mixes all three parts used by equals, so equal names always hash the same. With type 1
        // the term is 737.
        hash = 737 * type + getNamespace().hashCode() * 37 + getLocalName().hashCode();
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return  The hash code.
     */
    @Override
    public final int hashCode() {
        // Returns the cached value; a null namespace or local name would already have failed in
        // computeHash.
        return hash;
    }
    
    /**
     * Resets the name to the specified value.
     *
     * @param namespace The name space for this instance.
     * @param localName The name or tag for this instance.
     * @param type      The name type code for this instance, 1 or 2.
     */
    final void reset(String namespace, String localName, byte type) {
        // Only reset enforces the 1 or 2 rule; the constructors accept any byte.
        if (type != 1 && type != 2)
            throw new IllegalArgumentException("Name type must be 1 or 2, is " + type);

        // Fields change only after the type check, so an invalid type leaves the name unchanged.
        this.namespace   = namespace;
        this.localName   = localName;
        this.type        = type;

        // Required because the hash is cached; otherwise hashed collections would hold a stale
        // key.
        computeHash();
    }
    
    /**
     * Returns the local (unqualified) name for this instance.
     *
     * @return  The local name for this instance.
     */
    public final String getLocalName() {
        return localName;
    }

    /**
     * Returns the name type code for this instance.
     *
     * @return  The name type code.
     */
    public final byte getType() {
        return type;
    }

    /**
     * Returns the namespace for this instance.
     *
     * @return  The namespace.
     */
    public final String getNamespace() {
        return namespace;
    }
}
