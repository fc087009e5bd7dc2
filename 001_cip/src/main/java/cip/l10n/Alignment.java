/*
 * Fixed alignment constants, each a UniqueId carrying a numeric id and the label that toString
 * returns.
 */
package cip.l10n;

import cip.pool.UniqueId;

public final class Alignment extends UniqueId {
    public final static Alignment LEFT = new Alignment("left", 0);
    /**
     * Shares the label "left" and id 0 with LEFT, but is a separate instance.
     */
    public final static Alignment LEFT_ALT = new Alignment("left", 0);
    public final static Alignment RIGHT = new Alignment("right", 1);
    private String label;

    private Alignment(String label, int id) {
        super(id);
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
