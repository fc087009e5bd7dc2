package cip.app;

/**
 * Wraps a KeypadKey for display in any application that might need to do so.
 *
 */
public class RecordItem extends ListenerMenuItem {
    /** Associated key */
    private final KeypadKey key;
    /** Construct a new item for the associated key */
    public RecordItem(final KeypadKey key) {
        // The label is the key character turned into a one-character string; the item carries no
        // data.
        super(key.keyChar + "", true, 0, null);
        this.key = key;
    }
    /**
     * Gets the wrapped key.
     *
     * @return KeypadKey
     */
    public KeypadKey getRecord() {
        return key;
    }
}
