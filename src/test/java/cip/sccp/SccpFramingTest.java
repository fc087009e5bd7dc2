/*
 * Checks SCCP framing in both directions without a network. The reader tests join frames built by
 * frame, ints and concat into one byte stream and read them with a MessageReader bound to the
 * shared SccpConnection. The writer test captures what SccpMessageWriter emits through an
 * in-memory ByteSink. setUp installs the property manager, log service and properties before each
 * test, and the register ack test relies on the connection keeping the negotiated version for the
 * frames read after it.
 */
package cip.sccp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cip.app.Feature;
import cip.io.ByteSink;
import cip.logger.LogService;
import cip.logger.TraceLogger;
import callagent.CallFeaturesProperty;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.sys.TestModules;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;

/**
 * Message framing between the phone (MessageReader, SccpMessageWriter) and the call-control server
 * as stubs/ccserver/ccserver.py frames it: int length (4 + body), int 0, int message id, body; all
 * ints little-endian.
 */
public class SccpFramingTest {

    private SccpConnection connection;

    @Before
    public void setUp() {
        PropertyManager pm = new PropertyManager();
        // Installed globally before the connection is built, so anything that reads properties
        // while it is constructed or parsing finds this manager.
        SystemManager.setPropertyManager(pm);
        TestModules.quietTrace();
        LogService log = new TraceLogger(message -> { });
        // The trace logger's sink drops every message, so anything logged during parsing prints
        // nothing.
        SystemManager.registerService(LogService.class, c -> log);
        pm.addProperty(new StringProperty("ISO-8859-1"), "device.settings.config.localization.userlocale.charset");
        // The phone's own version, 15; the register ack test expects the connection to settle on
        // the lower of this and the server's 8.
        pm.addProperty(new IntegerProperty(15), "device.settings.config.sccpprotocolversion");
        // read by the message factory
        pm.addProperty(new MediaCapabilitiesProperty(), "device.settings.mediamanager.capabilities");
        pm.addProperty(new BooleanProperty(false), "device.settings.config.vendorconfig.suppresscallerid");
        pm.addProperty(new CallFeaturesProperty(), "device.callagent.callfeaturesenabled");
        // Built with null and 0 and never opened; the readers take their streams directly from the
        // tests.
        connection = new SccpConnection(null, 0);
    }

    /** A frame as the server writes it. */
    private static byte[] frame(int id, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        // For ints(1, 2), an 8-byte body, the length word is 12 and the whole frame 20 bytes.
        b.putInt(4 + body.length).putInt(0).putInt(id).put(body);
        return b.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private MessageReader reader(byte[]... frames) {
        return new MessageReader(new ByteArrayInputStream(concat(frames)), connection);
    }

    @Test
    public void registerAckNegotiatesTheLowerVersionAndLaterFramesStayAligned() throws IOException {
        // register ack: keepalive, 6-char date template, 2 pad bytes, second keepalive, flags with
        // the server's version (8) in the low byte; then a call state with more fields than a
        // version-8 phone reads, then a prompt
        byte[] ack = frame(0x81, concat(ints(30), "M/D/YA".getBytes(StandardCharsets.US_ASCII), new byte[2], ints(30, 8)));
        byte[] state = frame(0x111, ints(5, 1, 101, 0, 4, 0));
        // A 44-byte body: a 4-byte int, the text padded with 23 zero bytes to a 32-byte field,
        // then two ints ending with call 101.
        byte[] prompt = frame(0x112, concat(ints(10), "Connected".getBytes(StandardCharsets.US_ASCII), new byte[23], ints(1, 101)));
        MessageReader r = reader(ack, state, prompt);

        assertTrue(r.readMessage() instanceof ProtocolVersionMessage);
        assertEquals(8, connection.getProtocolVersion());

        CcMessage call = r.readMessage();
        assertTrue(call instanceof StartMediaCommand);
        assertEquals(1, call.callHandle.getLineId());
        assertEquals(101, call.callHandle.getCallId());

        CcMessage text = r.readMessage();
        assertTrue(text instanceof TextCountMessage);
        assertEquals("Connected", ((TextCountMessage) text).text);
        assertEquals(101, text.callHandle.getCallId());
    }

    @Test
    public void badLengthIsRefusedAndUnknownIdsAreSkipped() throws IOException {
        // An unknown id 0x7777 with an 8-byte body, followed by a body-less keepalive ack 0x100.
        MessageReader r = reader(frame(0x7777, ints(1, 2)), frame(0x100, new byte[0]));
        try {
            r.readMessage();
            fail("unknown message id");
        } catch (ProtocolException expected) {
        }
        // the unknown body was skipped, so the keepalive ack that follows is read whole
        assertTrue(r.readMessage() instanceof AckMessage);

        // A header only, whose length 6 is not a multiple of 4; the reader must refuse it before
        // reading any body.
        byte[] odd = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(6).putInt(0).putInt(0x100).array();
        try {
            reader(odd).readMessage();
            fail("length not a multiple of 4");
        } catch (ProtocolException expected) {
        }
    }

    /** A 16-byte label field as the server writes it, padded with zero bytes. */
    private static byte[] label(String text) {
        // Text longer than 16 bytes would make arraycopy throw; the labels used here fit.
        byte[] b = new byte[16];
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, b, 0, t.length);
        return b;
    }

    @Test
    public void twoButtonsOfOneKindKeepTheirOwnLabels() throws IOException {
        // a button list at position 0 of 2 with two speed dials (feature code 2)
        byte[] list = frame(0x108, concat(ints(0, 2, 2), label("Home"), ints(2), label("Office"), ints(2)));
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // hand the features back.
        Feature[][] delivered = new Feature[1][];
        // The proxy implements every CcEventListener method, recording only onAppList's third
        // argument and returning null from all others.
        CcMessage.setEventListener((CcEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CcEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAppList")) {
                        delivered[0] = (Feature[]) args[2];
                    }
                    return null;
                }));
        try {
            reader(list).readMessage().execute();
        } finally {
            // Runs even when execute throws, so the static listener set above does not remain for
            // later tests.
            CcMessage.clearEventListener(null);
        }
        assertEquals("Home", delivered[0][0].getLabel());
        assertEquals("Office", delivered[0][1].getLabel());
    }

    @Test
    public void phoneFramesCarryTheirOwnLengthAndId() throws IOException {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Collects every written byte in order. flush and close do nothing, so the bytes stay
        // available for the checks.
        SccpMessageWriter writer = new SccpMessageWriter(new ByteSink() {
            public void write(byte[] buf, int off, int len) {
                wire.write(buf, off, len);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // The 0x0F argument is the version the assertion below finds in the low byte of body word
        // 10.
        writer.sendDeviceInfo("SEP0001", 0, 0x0100007f, 7, 1, 0, 0x0F, 1, 0, "000102030405");
        writer.sendReset();

        ByteBuffer b = ByteBuffer.wrap(wire.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // Frame one is a length, a zero word and id 1; its body is length - 4 bytes, the same rule
        // frame uses.
        int length = b.getInt();
        assertEquals(0, b.getInt());
        assertEquals(1, b.getInt());
        byte[] body = new byte[length - 4];
        b.get(body);
        byte[] name = new byte[7];
        System.arraycopy(body, 0, name, 0, 7);
        assertArrayEquals("SEP0001".getBytes(StandardCharsets.US_ASCII), name);
        // the server reads the offered version from the low byte of body word 10
        assertEquals(0x0F, ByteBuffer.wrap(body, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFF);
        // the keepalive frame follows at once: length 4, no body
        assertEquals(4, b.getInt());
        // The keepalive frame's zero word and id 0. After them nothing remains, so each send wrote
        // exactly one frame.
        assertEquals(0, b.getInt());
        assertEquals(0, b.getInt());
        assertEquals(0, b.remaining());
    }
}
