package cip.setg;

/**
 * Holds no members; only a private constructor, so it cannot be instantiated.
 */
final class NativePortProperty {
    /* prevents anyone from creating an instance of this class */
    private NativePortProperty() {}
}
