/*
 * Names three call groups, each a UniqueId with a fixed bit value. getValue exposes that id inside
 * the package, and toString gives "CALL GROUP - " plus the label, for example "CALL GROUP - USER".
 */
package callagent;

import cip.pool.UniqueId;

final class CallGroup extends UniqueId {

    /**
     * 0x18000000 is the SELECTED bit 0x10000000 plus the UNSPECIFIED bit 0x08000000.
     */
    public static final CallGroup USER
            = new CallGroup("USER", 0x18000000);

    public static final CallGroup SELECTED
            = new CallGroup("SELECTED", 0x10000000);

    public static final CallGroup UNSPECIFIED
            = new CallGroup("UNSPECIFIED", 0x8000000);

    private final String label;

    private CallGroup(String label, int value) {

        super(value);

        this.label = label;
    }

    @Override
    public String toString() {

        return "CALL GROUP - " + label;
    }

    int getValue() {

        return getId();
    }
}
