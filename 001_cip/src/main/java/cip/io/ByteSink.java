package cip.io;

import java.io.IOException;

/**
 * Where a DataWriter hands its bytes: each flush of the writer gives one whole message.
 */
public interface ByteSink {

    /**
     * DataWriter calls write once per message, always followed by flush.
     */
    void write(byte[] buf, int off, int len) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
