/*
 * Named table of eight position slots plus four-entry flag and value arrays. The slot getters copy
 * slot fields into new arrays, while getFlags and getValues return the live arrays, so writes by
 * callers change the table.
 */
package codec.xml;

public final class SlotTable {
    // flags
    short[] flags = new short[4];

    // values
    short[] values = new short[4];
    XmlPositionState[] slots = null;

    // count
    int count = 0;
    private final String name;
    short index = 0;

    // Constructor
    SlotTable(final String name) {
        this.name = name;
        // Each of the eight slots gets its own XmlPositionState, so every slot starts non-null.
        slots = new XmlPositionState[8];
        for (int i = 0; i < 8; i++) {
            slots[i] = new XmlPositionState();
        }
    }

    // getValues
    public short[] getValues() {
        return values;
    }

    // getNames
    public String[] getNames() {
        // Copies the text of each slot into an array of eight, in slot order.
        String[] names = new String[8];
        final int slot_count = slots.length;
        for (int i = 0; i < slot_count; i++) {
            names[i] = slots[i].text;
        }
        return names;
    }

    // getCodes
    public short[] getCodes() {
        short[] codes = new short[8];
        final int slot_count = slots.length;
        for (int i = 0; i < slot_count; i++) {
            codes[i] = slots[i].row;
        }
        return codes;
    }

    // getLevels
    public short[] getLevels() {
        short[] levels = new short[4];
        final int slot_count = slots.length;
        // i advances twice per pass, so levels receives the columns of slots 0, 2, 4 and 6 in its
        // four entries.
        for (int i = 0, j = 0; i < slot_count; i++, j++, i++) {
            levels[j] = slots[i].column;
        }
        return levels;
    }

    // getFlags
    public short[] getFlags() {
        return (flags);
    }

    // getName
    public String getName() {
        return (name);
    }

    // getIndex
    public short getIndex() {
        return (index);
    }

    // getCount
    public int getCount() {
        return (count);
    }
}
