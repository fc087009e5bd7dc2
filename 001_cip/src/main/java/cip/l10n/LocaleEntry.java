/*
 * Holds one locale's table of index arrays, names, lengths, offsets, a flag word and a mode, and
 * registers itself by name in TonesProperty.toneTypes as soon as it is built. The arrays are
 * filled from a SlotTable through loadFrom, from raw values through setData, or from a stream
 * through readFields. writeFields emits them in the order readFields expects, so the two must
 * change together.
 */
package cip.l10n;

import codec.xml.SlotTable;
import cip.pool.UniqueId;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LocaleEntry extends UniqueId {

    private String localeName;

    short[] primaryIndexes;

    short[] secondaryIndexes;


    String[] names;

    short[] lengths;

    short[] offsets;

    int flags;

    short mode;

    /**
     * Registration happens before any array is set, so anything reading TonesProperty.toneTypes
     * can see this entry while its fields are still null.
     */
    LocaleEntry(String localeName) {
        this.localeName = localeName;
        TonesProperty.toneTypes.put(localeName, this);
    }

    @Override
    public String toString() {
        return this.localeName;
    }

    /**
     * Offsets are read before lengths here even though the fields are declared the other way
     * round; writeFields keeps the same order.
     */
    void readFields(DataInput input) throws IOException {
        this.primaryIndexes = readShortArray(input);
        this.secondaryIndexes = readShortArray(input);
        this.names = readStringArray(input);
        this.offsets = readShortArray(input);
        this.lengths = readShortArray(input);
        this.flags = input.readInt();
        this.mode = input.readShort();
    }

    void writeFields(DataOutput output) throws IOException {
        writeShortArray(output, this.primaryIndexes);
        writeShortArray(output, this.secondaryIndexes);
        writeStringArray(output, this.names);
        writeShortArray(output, this.offsets);
        writeShortArray(output, this.lengths);
        output.writeInt(this.flags);
        output.writeShort(this.mode);
    }

    /**
     * Copies the table's getter results straight into the fields; the flags word takes the table's
     * count and mode takes its index.
     */
    void loadFrom(SlotTable table) {
        this.primaryIndexes = table.getFlags();
        this.secondaryIndexes = table.getValues();
        this.names = table.getNames();
        this.offsets = table.getCodes();
        this.flags = table.getCount();
        this.mode = table.getIndex();
        this.lengths = table.getLevels();
    }

    /**
     * Reads an int count and then that many shorts. A zero count gives an empty array, and a
     * negative count makes the allocation throw NegativeArraySizeException.
     */
    private short[] readShortArray(DataInput input) throws IOException {
        int count = input.readInt();
        short[] values = new short[count];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readShort();
        }
        return values;
    }

    /**
     * Same count-prefixed layout as readShortArray, with each element in DataInput's modified
     * UTF-8 form.
     */
    private String[] readStringArray(DataInput input)
            throws IOException {
        int count = input.readInt();
        String[] strings = new String[count];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = input.readUTF();
        }
        return strings;
    }

    private void writeShortArray(DataOutput output, short[] values)
            throws IOException {
        output.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            output.writeShort(values[i]);
        }
    }

    /**
     * writeUTF throws UTFDataFormatException for any string whose encoded form is longer than
     * 65535 bytes.
     */
    private void writeStringArray(DataOutput output, String[] strings)
            throws IOException {
        output.writeInt(strings.length);
        for (int i = 0; i < strings.length; i++) {
            output.writeUTF(strings[i]);
        }
    }

    /**
     * Parameter order differs from both the field order and the stream order. The arrays are
     * stored by reference, not copied.
     */
    final void setData(short[] primaryIndexes, short[] secondaryIndexes, String[] names,
            short[] offsets, int flags, short mode, short[] lengths) {
        this.primaryIndexes = primaryIndexes;
        this.secondaryIndexes = secondaryIndexes;
        this.names = names;
        this.offsets = offsets;
        this.flags = flags;
        this.mode = mode;
        this.lengths = lengths;
    }

}
