package cip.io;

import java.io.IOException;

/**
 * Writer of the call-control protocol's binary messages (cip.sccp). Byte order: LITTLE-ENDIAN,
 * the low byte of a short or int goes first on the wire; BinaryInputStream reads the same order,
 * and so does the call-control server stand-in. Bytes are gathered until flush, which hands the
 * whole message to the ByteSink at once.
 */
public class DataWriter {

    private final ByteSink out;
    private byte[] buffer = new byte[512];
    private int count;

    public DataWriter(ByteSink out) {
        this.out = out;
    }

    private void ensure(int more) {
        if (count + more > buffer.length) {
            // The buffer at least doubles. Example: 512 bytes with 500 used and 100 more needed
            // gives max(1024, 600) = 1024, and the 500 used bytes are copied over.
            byte[] b = new byte[Math.max(buffer.length * 2, count + more)];
            System.arraycopy(buffer, 0, b, 0, count);
            buffer = b;
        }
    }

    /** Writes the low byte of b. */
    public void write(int b) throws IOException {
        ensure(1);
        buffer[count++] = (byte) b;
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        ensure(len);
        // The bytes are copied, so the caller may reuse b right after this returns.
        System.arraycopy(b, off, buffer, count, len);
        count += len;
    }

    public void writeByte(int v) throws IOException {
        write(v);
    }

    /** Two bytes, low byte first. */
    public void writeShort(int v) throws IOException {
        ensure(2);
        // Low byte first: writeShort(0x1234) writes 0x34 then 0x12. Bits above 16 are dropped.
        buffer[count++] = (byte) v;
        buffer[count++] = (byte) (v >> 8);
    }

    /** Four bytes, low byte first. */
    public void writeInt(int v) throws IOException {
        ensure(4);
        // Example: writeInt(0x01020304) writes 04 03 02 01.
        buffer[count++] = (byte) v;
        buffer[count++] = (byte) (v >> 8);
        buffer[count++] = (byte) (v >> 16);
        buffer[count++] = (byte) (v >> 24);
    }

    /** Hands the bytes written since the last flush to the sink and flushes it. */
    public void flush() throws IOException {
        int n = count;
        // count is reset before the sink write, so if the sink fails the message is lost rather
        // than sent again with the next one.
        count = 0;
        // A flush with nothing written still hands a zero-length write to the sink.
        out.write(buffer, 0, n);
        out.flush();
    }

    /** Flushes, then closes the sink. */
    public void close() throws IOException {
        try {
            flush();
        } finally {
            // The sink is closed even when the final flush throws.
            out.close();
        }
    }
}
