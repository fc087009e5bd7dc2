/*
 * Name and int pair that can read and write itself: a UTF string first, then a four-byte int.
 */
package cip.l10n;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NamedInt {
    public String name;
    public int value;

    public NamedInt(String n, int i) {
        this.name = n;
        this.value = i;
    }

    /**
     * Reads the fields in the same order that write emits them.
     */
    public NamedInt(DataInput resource) throws IOException {
        name = resource.readUTF();
        value = resource.readInt();
    }

    public void write(DataOutput out) throws IOException {
        out.writeUTF(name);
        out.writeInt(value);
    }
}
