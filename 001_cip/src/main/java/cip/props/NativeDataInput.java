package cip.props;

import cip.logger.LogLevel;

import java.io.DataInput;

/**
 * A NativeDataInput provides access to a data input stream in native code.
 */
public final class NativeDataInput implements DataInput
{
    /** native handle to data stream */
    private int handle;

    /**
     * Constructs a NativeDataInput with the specified native data stream.
     * @param h handle to native data stream
     */
    protected NativeDataInput (int h)
    {
        // Every read passes this handle to NativePropertyManager; the object keeps no position or
        // buffer of its own.
        handle = h;
    }

    /**
     * Reads bytes.
     * @param b byte array to fill
     */
    @Override
    public void readFully (byte[] b)
    {
        // The whole native array is copied in, so b must be at least as long as the returned array
        // or arraycopy throws.
        byte[] src = NativePropertyManager.readByteArrayValue(handle);
        System.arraycopy(src, 0, b, 0, src.length);
    }

    /**
     * Reads bytes.
     * @param b byte array to fill
     * @param off start offset into array
     * @param len number of bytes to read
     */
    @Override
    public void readFully (byte[] b, int off, int len)
    {
        byte[] src = NativePropertyManager.readByteArrayValue(handle);
        // The length of the returned array is not checked: len must not exceed it, and off + len
        // must fit in b.
        System.arraycopy(src, 0, b, off, len);
    }

    /**
     * Skipping is not supported.
     * @return always 0
     */
    @Override
    public int skipBytes (int n)
    {
        // Returning 0 tells callers that nothing was skipped, so a skip loop will never advance.
        return (0);
    }

    /**
     * Reads one input byte and returns true if that byte is non-zero, false if that byte is zero
     * @return the boolean value read
     */
    @Override
    public boolean readBoolean ()
    {
        return NativePropertyManager.readBooleanValue(handle);
    }

    /**
     * Reads and returns one input byte
     * @return the 8 bit byte value to be read
     */
    @Override
    public byte readByte ()
    {
        return NativePropertyManager.readByteValue(handle);
    }

    /**
     * Reading an unsigned byte is not supported.
     * @return always 0
     */
    @Override
    public int readUnsignedByte ()
    {
        // Returning 0 does not consume a value from the native stream, so later reads are not
        // shifted.
        return (0);
    }

    /**
     * Reads two input bytes and returns a short value
     * @return the 16 bit short value to be read.
     */
    @Override
    public short readShort ()
    {
        return NativePropertyManager.readShortValue(handle);
    }

    /**
     * Reading an unsigned short is not supported.
     * @return always 0
     */
    @Override
    public int readUnsignedShort ()
    {
        return (0);
    }

    /**
     * Reads two input bytes and returns a char value
     * @return the 16 bit char value to be read
     */
    @Override
    public char readChar ()
    {
        return NativePropertyManager.readCharValue(handle);
    }

    /**
     * Reads four input bytes and returns an int value
     * @return the int value to be read
     */
    @Override
    public int readInt ()
    {
        return NativePropertyManager.readIntValue(handle);
    }

    /**
     * Reads eight input bytes and returns a long value
     * @return the long value to be read
     */
    @Override
    public long readLong ()
    {
        return NativePropertyManager.readLongValue(handle);
    }

    /**
     * Not implemented; logs a warning.
     * @return always 0
     */
    @Override
    public float readFloat ()
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "readFloat() is not implemented in " + getClass());
        }
        // Callers get 0 rather than an exception, so a stored float reads back silently as 0.
        return (0);
    }

    /**
     * Not implemented; logs a warning.
     * @return always 0
     */
    @Override
    public double readDouble ()
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "readDouble() is not implemented in " + getClass());
        }
        return (0);
    }

    /**
     * Not implemented; logs a warning.
     * @return always an empty string
     */
    @Override
    public String readLine ()
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "readLine() is not implemented in " + getClass());
        }
        // Callers get an empty string rather than null or an exception.
        return ("");
    }

    /**
     * Reads string.
     * @return String filled from text stream
     */
    @Override
    public String readUTF ()
    {
        return NativePropertyManager.readStringValue(handle);
    }
}
