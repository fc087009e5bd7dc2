package cip.props;

import java.io.DataOutput;

/**
 * <b>W32RegDataOutput</b> writes values under a Windows registry key,
 * one numbered value per write.
 * 
 */
public class W32RegDataOutput implements DataOutput
{

    /**
     * Holds 0 after dispose.
     */
    private int handle = 0;
    /**
     * Each write uses the next value name, val0, val1 and so on, matching the reader's readCount.
     */
    private int writeCount = 0;
    /**
     * Must match W32RegDataInput's prefix.
     */
    private String valueNamePrefix = "val";

    /**
     * @param registryKeyPath
     */
    public W32RegDataOutput(String registryKeyPath)
    {
        // Opens the key at construction; the caller must call dispose.
        this.handle = Win32Registry.open(registryKeyPath);
    }

    /**
     * Utility method to close the registry handle.
     */
    public void dispose()
    {
        Win32Registry.close(this.handle);
        this.handle = 0;
    }

    /**
     * Write an int value to the registry, the registry uses a long
     * internally to store numeric values.
     * 
     * @param b
     */
    @Override
    public void write(int b)
    {
        // Stores the whole int as a number, not just one byte as DataOutput.write(int) usually
        // does.
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), b);
    }

    /**
     * write an array of byte values to the registry.
     * 
     * @param b - the array of values to write.
     */
    @Override
    public void write(byte[] b)
    {
        // The whole array is stored as one binary value, which readFully reads back.
        Win32Registry.writeBinary(this.handle, valueNamePrefix + (this.writeCount++), b);
    }

    /**
     * write a sequence of bytes to the registry; not supported.
     * 
     * @param b - the array to read values from.
     * @param off - the first index in the buffer to start writing from.
     * @param len - the number of bytes to write.
     */
    @Override
    public void write(byte[] b, int off, int len)
    {
        throw new UnsupportedOperationException("Method write() not yet implemented.");
    }

    /**
     * 
     * @param v
     */
    @Override
    public void writeBoolean(boolean v)
    {
        // Stored as 0 or 1; readBoolean treats any non-zero number as true.
        long bV = 0;
        if (v)
        {
            bV = 1;
        }
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), bV);
    }

    /**
     * 
     * @param v
     */
    @Override
    public void writeByte(int v)
    {
        // Stores the full int without truncating it to a byte.
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), v);
    }

    /**
     * 
     * @param v
     */
    @Override
    public void writeShort(int v)
    {
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), v);
    }

    /**
     * 
     * @param v
     */
    @Override
    public void writeChar(int v)
    {
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), v);
    }

    /**
     * 
     * @param v
     */
    @Override
    public void writeInt(int v)
    {
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), v);
    }

    /**
     * 
     * @param v
     */
    @Override
    public void writeLong(long v)
    {
        Win32Registry.writeNumber(this.handle, valueNamePrefix + (this.writeCount++), v);
    }

    /**
     * write a floating point value to the registry; not supported.
     * @param v the float to write
     */
    @Override
    public void writeFloat(float v)
    {
        throw new UnsupportedOperationException("Method writeFloat() not yet implemented.");
    }

    /**
     * write a double value to the registry; not supported.
     * @param v double to store
     */
    @Override
    public void writeDouble(double v)
    {
        throw new UnsupportedOperationException("Method writeDouble() not yet implemented.");
    }

    /**
     * write the string to the registry as a string value
     * @param s the string to write
     */
    @Override
    public void writeBytes(String s)
    {
        // Stored as a string, not byte by byte, so only readUTF can read it back.
        Win32Registry.writeString(this.handle, valueNamePrefix + (this.writeCount++), s);
    }

    /**
     * write the string to the registry as a string value
     * @param s the string to write
     */
    @Override
    public void writeChars(String s)
    {
        Win32Registry.writeString(this.handle, valueNamePrefix + (this.writeCount++), s);
    }

    /**
     * Write a string to the registry as a string value.
     * @param str - the string to write
     * @see java.io.DataOutput#writeUTF(java.lang.String)
     */
    @Override
    public void writeUTF(String str)
    {
        // Each string takes one numbered value.
        Win32Registry.writeString(this.handle, valueNamePrefix + (this.writeCount++), str);
    }

}
