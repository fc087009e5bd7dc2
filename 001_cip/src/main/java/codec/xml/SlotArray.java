/*
 * Holds a public, replaceable array of eight ItemSpec slots, each null when created.
 */
package codec.xml;

public final class SlotArray {
    /**
     * slots
     */
    public ItemSpec[] slots = {
            (ItemSpec) null,
            (ItemSpec) null,
            (ItemSpec) null,
            (ItemSpec) null,
            (ItemSpec) null,
            (ItemSpec) null,
            (ItemSpec) null,
            (ItemSpec) null,
    };
}
