package cip.dir;

import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import org.junit.Test;

/**
 * The whole program (in a child JVM, as SystemStartTest runs it) with the SIP stand-in: a call that
 * rings in and is hung up by the caller is listed under Missed calls, and Select on it dials it back
 * (keys typed on the NativeIO stand-in, calls in the SIP stand-in's log).
 */
public class DirectoryDialTest {

    @Test
    public void missedCallIsListedAndDialledFromDirectories() throws Exception {
        File work = SystemStartTest.tempFolder("dir");
        File data = new File(work, "data");
        Process p = SystemStartTest.startChild(work, text -> text);
        File stack = new File(data, "cc_adapter.log");
        try {
            assertTrue("line 1 did not register (" + data + ")", SystemStartTest.await(stack, "line=1 registered", 90));
            ring(data, "5559999");
            assertTrue("no call rang in (" + data + ")", SystemStartTest.await(new File(data, "screen.log"), "From 5559999", 20));
            ring(data, "hangup");
            Thread.sleep(2000);
            OutputStream keys = p.getOutputStream();
            for (String key : new String[] {"directories", "1", "select"}) {
                keys.write((key + "\n").getBytes());
                keys.flush();
                Thread.sleep(2000);
            }
            assertTrue("the missed call was not dialled back (" + data + ")", SystemStartTest.await(stack, "called=5559999", 20));
        } finally {
            p.destroyForcibly();
        }
    }

    private static void ring(File data, String line) throws Exception {
        try (FileWriter ring = new FileWriter(new File(data, "ring"), true)) {
            ring.write(line + "\n");
        }
    }
}
