package cip.io;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader of the call-control protocol's binary messages: shorts and ints in LITTLE-ENDIAN order,
 * as DataWriter writes them.
 */
public class BinaryInputStream extends FilterInputStream {

    public BinaryInputStream(InputStream in) {
        super(in);
    }

    private int next() throws IOException {
        // Bytes are read from the wrapped stream directly. End of stream becomes EOFException, so
        // a truncated message never yields a partial value.
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public byte readByte() throws IOException {
        return (byte) next();
    }

    /** Two bytes, low byte first. */
    public short readShort() throws IOException {
        int lo = next();
        // Example: bytes 0x34 then 0x12 give 0x1234. A second byte of 0x80 or more gives a
        // negative short.
        return (short) (lo | (next() << 8));
    }

    /** Four bytes, low byte first. */
    public int readInt() throws IOException {
        int b0 = next();
        int b1 = next();
        int b2 = next();
        // Example: bytes 04 03 02 01 give 0x01020304. A last byte of 0x80 or more gives a negative
        // int.
        return b0 | (b1 << 8) | (b2 << 16) | (next() << 24);
    }

    /** One byte; not zero is true. */
    public boolean readBoolean() throws IOException {
        return next() != 0;
    }

    /** Skips up to n bytes, fewer only at the end of the stream; returns the number skipped. */
    public int skipBytes(int n) throws IOException {
        int done = 0;
        while (done < n) {
            // skip may return 0 before the end. One read then tells the end of stream apart, and a
            // byte read that way counts as one skipped.
            long s = in.skip(n - done);
            if (s <= 0) {
                if (in.read() < 0) {
                    break;
                }
                s = 1;
            }
            done += (int) s;
        }
        return done;
    }
}
