/*
 * Hashtable key pairing a class with an int: two keys are equal only when both class and id match,
 * and the hash is the class hash shifted left 16 plus the id.
 */
package cip.g3.display;

final class ClassIntKey {

    final private int hash, id;
    final private Class type;

    ClassIntKey(Class type, int id) {
        this.hash = (type.hashCode() << 16) + id;
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if ((other != null) && (getClass() == other.getClass())) {
            ClassIntKey that = ((ClassIntKey) other);
            return that.type.equals(this.type) &&
                    that.id == this.id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
