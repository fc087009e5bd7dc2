/*
 * Path of XML names linked through parent references. The hash is computed from the parent's hash
 * and the name each time the two are set, and equality compares names along the chain of parents.
 */
package codec.xml;

public final class NodePath {
    // defaultName
    private final static XmlName defaultName = new XmlName();

    // parent
    private NodePath parent;

    // name
    private XmlName name;
    private int hash;

    // Constructor
    public NodePath() {
        this(null, defaultName);
    }

    // Constructor
    public NodePath(
            final NodePath parent,
            final XmlName name) {
        this.parent = parent;
        this.name = name;
        if (parent != null) {
            // A parent hash of 5 and a name hash of 2 give 5 * 37 + 2 = 187; a root path uses the
            // name hash alone.
            hash = ((parent.hashCode() * 37) + name.hashCode());
        } else {
            hash = name.hashCode();
        }
    }

    // getName
    public final XmlName getName() {
        return this.name;
    }

    // setParentAndName
    public final void setParentAndName(
            final NodePath parent,
            final XmlName name) {
        this.parent = parent;
        this.name = name;
        // The hash follows the new parent and name, as the constructor computes it.
        hash = (parent != null) ? ((parent.hashCode() * 37) + name.hashCode()) : name.hashCode();
    }

    // hashCode
    public final int hashCode() {
        return hash;
    }

    // equals
    public final boolean equals(final Object other) {
        if (other instanceof NodePath) {
            NodePath o = (NodePath) other;
            if (parent != null) {
                // Compares parents recursively, then names. When this path has no parent, only the
                // names are compared and the other path's parent is not checked.
                return (parent.equals(((NodePath) o).parent) && name.equals(o.name));
            } else {
                return name.equals(o.name);
            }
        } else {
            return false;
        }
    }

    // toString
    public final String toString() {
        // Builds the text root first, with each level adding "/" followed by the toString of its
        // name.
        return ((parent != null ? parent.toString() : "") + "/" + name.toString());
    }
}
