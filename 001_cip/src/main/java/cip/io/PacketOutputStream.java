package cip.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ByteSink over a connection's output stream: each message a DataWriter flushes is written and
 * flushed at once.
 */
public class PacketOutputStream implements ByteSink {

    private final OutputStream out;

    public PacketOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(byte[] buf, int off, int len) throws IOException {
        out.write(buf, off, len);
    }

    public void flush() throws IOException {
        // Each message is pushed to the connection now, not left in a buffer.
        out.flush();
    }

    public void close() throws IOException {
        // The sink owns the stream: closing it closes the connection's stream.
        out.close();
    }
}
