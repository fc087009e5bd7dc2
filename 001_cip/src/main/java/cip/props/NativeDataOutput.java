package cip.props;

import cip.logger.LogLevel;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A NativeDataOutput provides access to a data output stream in native code.
 */
public final class NativeDataOutput implements DataOutput
{
    /** native handle to data stream */
    private int handle;

    /**
     * Constructs a NativeDataOutput with the specified native data stream.
     * @param h handle to native data stream
     */
    protected NativeDataOutput (int h)
    {
        // Every write passes this handle to NativePropertyManager; the object keeps no buffer of
        // its own.
        handle = h;
    }

    /**
     * Writes one integer
     * @exception IOException if an I/O error occurs
     */
    @Override
    public void write (int b)
    throws IOException
    {
        // The value goes out as a whole int rather than the low byte the DataOutput contract
        // describes, matching writeInt.
        if (!NativePropertyManager.writeIntValue(handle, b))
        {
            // A false result from the native call becomes an IOException with no message.
            throw (new IOException());
        }
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void write (byte[] b)
    {
    }

    /**
     * Not supported; does nothing.
     */
    @Override
    public void write (byte[] b, int off, int len)
    {
    }

    /**
     * Writes one byte.
     * @param v boolean value
     * @exception IOException I/O error
     */
    @Override
    public void writeBoolean (boolean v)
    throws IOException
    {
        if (!NativePropertyManager.writeBooleanValue(handle, v))
        {
            throw (new IOException());
        }
    }

    /**
     * Writes one byte.
     * @param v byte value
     * @exception IOException I/O error
     */
    @Override
    public void writeByte (int v)
    throws IOException
    {
        // The cast keeps only the low eight bits: 300 is written as 44.
        if (!NativePropertyManager.writeByteValue(handle, (byte)v))
        {
            throw (new IOException());
        }
    }

    /**
     * Writes two bytes.
     * @param v short value
     * @exception IOException I/O error
     */
    @Override
    public void writeShort (int v)
    throws IOException
    {
        // The cast keeps only the low sixteen bits.
        if (!NativePropertyManager.writeShortValue(handle, (short)v))
        {
            throw (new IOException());
        }
    }

    /**
     * Writes one char.
     * @param v character value
     * @exception IOException I/O error
     */
    @Override
    public void writeChar (int v)
    throws IOException
    {
        if (!NativePropertyManager.writeCharValue(handle, (char)v))
        {
            throw (new IOException());
        }
    }

    /**
     * Writes four bytes.
     * @param v int value
     * @exception IOException I/O error
     */
    @Override
    public void writeInt (int v)
    throws IOException
    {
        if (!NativePropertyManager.writeIntValue(handle, v))
        {
            throw (new IOException());
        }
    }

    /**
     * Writes eight bytes.
     * @param v long value
     * @exception IOException I/O error
     */
    @Override
    public void writeLong (long v)
    throws IOException
    {
        if (!NativePropertyManager.writeLongValue(handle, v))
        {
            throw (new IOException());
        }
    }

    /**
     * Writes a string
     * @param s text string
     * @exception IOException I/O error
     */
    @Override
    public void writeChars (String s)
    throws IOException
    {
        // Uses the same native call as writeUTF, so both methods produce the same stream content.
        if (!NativePropertyManager.writeStringValue(handle, s))
        {
            throw (new IOException());
        }
    }

    /**
     * Not implemented; logs a warning.
     * @param v float value
     */
    @Override
    public void writeFloat (float v)
    {
        // Nothing is written and no exception is thrown, so a reader will find no value at this
        // point.
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "writeFloat() is not implemented in " + getClass());
        }
    }

    /**
     * Not implemented; logs a warning.
     * @param v double value
     */
    @Override
    public void writeDouble (double v)
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "writeDouble() is not implemented in " + getClass());
        }
    }

    /**
     * Not implemented; logs a warning.
     * @param s text string
     */
    public void writeLine (String s)
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "writeLine() is not implemented in " + getClass());
        }
    }

    /**
     * Writes string.
     * @param s string value
     * @exception IOException I/O error
     */
    @Override
    public void writeUTF (String s)
    throws IOException
    {
        if (!NativePropertyManager.writeStringValue(handle, s))
        {
            throw (new IOException());
        }
    }

    /**
     * Not implemented; logs a warning.
     * @param s string value
     */
    @Override
    public void writeBytes (String s)
    {
        if (PropertyLogger.isLevelEnabled(LogLevel.WARN))
        {
            PropertyLogger.cLogger.warn(getClass().getName(), "?",
                "writeBytes() is not implemented in " + getClass());
        }
    }
}
