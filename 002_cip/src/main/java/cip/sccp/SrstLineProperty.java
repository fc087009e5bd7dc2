/*
 * Holds one SRST line entry, made up of index, address, name, label and port, as a registry
 * property that can be written to a data stream and read back from it.
 */
package cip.sccp;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SrstLineProperty extends Property {

    private int lineIndex = 0;
    private String address = "";
    private String name = "";
    private String label = "";
    /**
     * Stays -1 unless the five-argument constructor or five-argument setLine supplies a port.
     */
    private int port = -1;

    public SrstLineProperty() {
    }

    public SrstLineProperty(int lineIndex, String address,
            String name, String label) {
        this.lineIndex = lineIndex;
        this.address = address;
        this.name = name;
        this.label = label;
    }

    public SrstLineProperty(int lineIndex, String address,
            String name, String label, int port) {
        this.lineIndex = lineIndex;
        this.address = address;
        this.name = name;
        this.label = label;
        this.port = port;
    }

    public void setLine(int lineIndex, String address,
            String name, String label, int port) {
        this.lineIndex = lineIndex;
        this.address = address;
        this.name = name;
        this.label = label;
        this.port = port;
        // Only the setLine methods flag a change; the constructors set the fields without doing
        // so.
        setPropertyChanged();
    }

    public void setLine(int lineIndex, String address,
            String name, String label) {
        this.lineIndex = lineIndex;
        this.address = address;
        this.name = name;
        this.label = label;
        // The four-argument form leaves port as it was.
        setPropertyChanged();
    }

    /**
     * For example, index 2 gives device.srst.lines.2.
     */
    public static String getPropertyName(int index) {
        String propName = "";
        propName = "device.srst.lines." + Integer.toString(index);
        return propName;
    }

    public String getAddress() {
        return address;
    }

    public String getLineName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getPort() {
        return port;
    }

    @Override
    public final void readAttributes(DataInput di) throws IOException {
        // Reads the fields in the order writeAttributes writes them. Port is not in the stream, so
        // after a read it keeps its previous value.
        setLine(di.readInt(),
                di.readUTF(),
                di.readUTF(),
                di.readUTF());
    }

    @Override
    public final void writeAttributes(DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(lineIndex);
        dataOutput.writeUTF(address);
        dataOutput.writeUTF(name);
        dataOutput.writeUTF(label);
    }

    @Override
    public int getClassVersion() {
        return 1;
    }

    @Override
    public final String toString() {
        // Always a single space, whatever the fields hold.
        return " ";
    }
}
