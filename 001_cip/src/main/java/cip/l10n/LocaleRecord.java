/*
 * One record made of an id, a start, a length, flags and a comma-separated value string, which can
 * be rebuilt from a stream or written back to one.
 */
package cip.l10n;

import cip.pool.StringUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LocaleRecord {
    int id;
    int start;
    int length;
    int flags;
    String values;

    public LocaleRecord(int id, int start, String values, int length, int flags) {
        this.id = id;
        this.start = start;
        this.values = values;
        this.length = length;
        this.flags = flags;
    }

    /**
     * Reads in the same order writeTo writes: id, start, the UTF value string, length, flags.
     */
    public LocaleRecord(DataInput datainput) throws IOException {
        this.id = datainput.readInt();
        this.start = datainput.readInt();
        this.values = datainput.readUTF();
        this.length = datainput.readInt();
        this.flags = datainput.readInt();
    }

    public void writeTo(DataOutput dataoutput) throws IOException {
        dataoutput.writeInt(this.id);
        dataoutput.writeInt(this.start);
        dataoutput.writeUTF(this.values);
        dataoutput.writeInt(this.length);
        dataoutput.writeInt(this.flags);
    }

    /**
     * Splits the stored string at each comma through StringUtil.split on every call; the parts are
     * not cached.
     */
    public String[] getValues() {
        return StringUtil.split(this.values, ',');
    }

    public int getStart() {
        return this.start;
    }

    public int getLength() {
        return this.length;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getId() {
        return this.id;
    }
}
