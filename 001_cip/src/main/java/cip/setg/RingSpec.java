/*
 * Immutable ring type, index and label that RingSelectionFactory reads to build a
 * RingSettingsScreen.
 */
package cip.setg;

class RingSpec
{
    public final int index;
    public final int type;
    public final String label;

    public RingSpec(int type, int index, String label)
    {
        this.index = index;
        this.type = type;
        this.label = label;
    }
}
