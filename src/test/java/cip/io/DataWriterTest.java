/*
 * Writes an int, a short, a byte and two raw bytes through DataWriter into a PacketOutputStream
 * over an in-memory buffer. It checks that nothing reaches the buffer before flush and that flush
 * arrives as a single write call. It then reads the bytes back with BinaryInputStream until they
 * run out.
 */
package cip.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import org.junit.Test;

/** The call-control wire codec: little-endian, one sink write per flushed message. */
public class DataWriterTest {

    @Test
    public void littleEndianRoundTrip() throws Exception {
        final ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // A one-element array, so the anonymous subclass can count calls.
        final int[] writes = {0};
        DataWriter w = new DataWriter(new PacketOutputStream(wire) {
            @Override
            public void write(byte[] buf, int off, int len) throws java.io.IOException {
                writes[0]++;
                super.write(buf, off, len);
            }
        });
        w.writeInt(0x01020304);
        w.writeShort(0xA1B2);
        w.writeByte(0x7F);
        w.write(new byte[] {9, 8});
        assertEquals(0, wire.size());
        w.flush();
        assertEquals(1, writes[0]);
        // Low byte first: 0x01020304 becomes 4,3,2,1 and 0xA1B2 becomes B2,A1.
        assertArrayEquals(new byte[] {4, 3, 2, 1, (byte) 0xB2, (byte) 0xA1, 0x7F, 9, 8}, wire.toByteArray());

        BinaryInputStream in = new BinaryInputStream(new ByteArrayInputStream(wire.toByteArray()));
        assertEquals(0x01020304, in.readInt());
        assertEquals((short) 0xA1B2, in.readShort());
        assertEquals(0x7F, in.readByte());
        assertEquals(1, in.skipBytes(1));
        // The skipped byte is the 9, and the 8, being non-zero, reads as true.
        assertEquals(true, in.readBoolean());
        try {
            // All nine bytes are consumed, so this read must throw EOFException, and the return
            // ends the test there.
            in.readInt();
        } catch (EOFException expected) {
            return;
        }
        throw new AssertionError("read past the end");
    }
}
