package cip.props;

import java.io.DataInput;

/**
 * <b>W32RegDataInput</b> reads values stored under a Windows registry key,
 * one numbered value per read.
 * 
 */
public class W32RegDataInput implements DataInput
{

    /**
     * Holds 0 after dispose, and may hold 0 if the key could not be opened.
     */
    private int handle = 0;
    /**
     * Each read uses the next registry value name: val0, val1, val2 and so on.
     */
    private int readCount = 0;
    /**
     * Must match the prefix in W32RegDataOutput so that reads line up with writes.
     */
    private String valueNamePrefix = "val";

    /**
     * @param registryKeyPath
     */
    public W32RegDataInput(String registryKeyPath)
    {
        // Opens the key at construction; the caller must call dispose to release it.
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
     * Read a sequence of bytes
     * 
     * @param b - the array to hold the output
     */
    @Override
    public void readFully(byte[] b)
    {
        // Copies the stored length; a stored value longer than b throws, and a shorter one leaves
        // the rest of b unchanged.
        byte[] data = Win32Registry.readBinary(this.handle, valueNamePrefix + (this.readCount++));
        System.arraycopy(data, 0, b, 0, data.length);
    }

    /**
     * read a sequence of bytes.
     * 
     * @param b - the array in which to put the bytes read
     * @param off - the first offset to use in the array
     * @param len - the number of bytes to read into the array
     */
    @Override
    public void readFully(byte[] b, int off, int len)
    {
        // Copies exactly len bytes; if the stored value is shorter than len, arraycopy throws.
        byte[] data = Win32Registry.readBinary(this.handle, valueNamePrefix + (this.readCount++));
        System.arraycopy(data, 0, b, off, len);
    }

    /**
     * skip bytes.
     * 
     * @param n - the number of bytes to skip.
     */
    @Override
    public int skipBytes(int n)
    {
        // Not supported
        return 0;
    }

    /**
     * read a boolean from the registry, stored as a long (0 or 1)
     * 
     * @return boolean
     */
    @Override
    public boolean readBoolean()
    {
        long boolV = Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
        // Any non-zero stored number is read as true.
        if (0 == boolV)
        {
            return false;
        }
        return true;
    }

    /**
     * Read a byte.
     * 
     * @return byte
     */
    @Override
    public byte readByte()
    {
        // Keeps only the low eight bits of the stored number.
        return (byte) Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * Read a byte
     * 
     * @return int
     */
    @Override
    public int readUnsignedByte()
    {
        // Returns the stored number narrowed to int without masking, so it is not limited to
        // 0..255.
        return (int) Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * Read a short value.
     * 
     * @return short
     */
    @Override
    public short readShort()
    {
        // Narrowing keeps the low 16 bits.
        return (short) Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * Read an unsignedShort
     * 
     * @return int
     */
    @Override
    public int readUnsignedShort()
    {
        // Returns the stored number without masking to 0..65535.
        return (int) Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * read a char value
     * 
     * @return char
     */
    @Override
    public char readChar()
    {
        return (char) Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * read an int value
     * 
     * @return int
     */
    @Override
    public int readInt()
    {
        // Keeps the low 32 bits of the stored value.
        return (int) Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * read a long value
     * 
     * @return long
     */
    @Override
    public long readLong()
    {
        return Win32Registry.readNumber(this.handle, valueNamePrefix + (this.readCount++));
    }

    /**
     * read a float value; not supported.
     * 
     * @return float
     */
    @Override
    public float readFloat()
    {
        throw new UnsupportedOperationException("Method readFloat() not yet implemented.");
    }

    /**
     * read a double value; not supported.
     * 
     * @return double
     */
    @Override
    public double readDouble()
    {
        throw new UnsupportedOperationException("Method readDouble() not yet implemented.");
    }

    /**
     * read a line; not supported.
     * 
     * @return String
     */
    @Override
    public String readLine()
    {
        throw new UnsupportedOperationException("Method readLine() not yet implemented.");
    }

    /**
     * Read a String value
     * 
     * @return String
     * @see java.io.DataInput#readUTF()
     */
    @Override
    public String readUTF()
    {
        // Each string takes one numbered value, in the same order as it was written.
        return Win32Registry.readString(this.handle, valueNamePrefix + (this.readCount++));
    }

}
