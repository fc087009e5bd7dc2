package cip.dir;

import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The whole program (in a child JVM, as SystemStartTest runs it) with the SIP stand-in: a call that
 * rings in and is hung up by the caller is listed under Missed calls, and Select on it dials it back
 * (keys typed on the NativeIO stand-in, calls in the SIP stand-in's log).
 */
public class DirectoryDialTest {

    @Test
    public void missedCallIsListedAndDialledFromDirectories() throws Exception {
        File base = new File(System.getProperty("cip.data", "data")).getAbsoluteFile().getParentFile();
        base.mkdirs();
        File work = Files.createTempDirectory(base.toPath(), "dir").toFile();
        File data = new File(work, "data");
        data.mkdirs();
        int port = SystemStartTest.serveConfig(new File(work, "served"), text -> text);
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dcip.data=" + data,
                "-Dcip.tftp.port=" + port, "-Dcip.http.port=" + (port + 1), "-cp",
                System.getProperty("java.class.path"), "cip.sys.SystemManager", "ERROR")
                .redirectErrorStream(true).redirectOutput(new File(work, "run.log")).start();
        File stack = new File(data, "cc_adapter.log");
        try {
            assertTrue("line 1 did not register (" + data + ")", await(stack, "line=1 registered", 90));
            ring(data, "5559999");
            assertTrue("no call rang in (" + data + ")", await(new File(data, "screen.log"), "From 5559999", 20));
            ring(data, "hangup");
            Thread.sleep(2000);
            OutputStream keys = p.getOutputStream();
            for (String key : new String[] {"directories", "1", "select"}) {
                keys.write((key + "\n").getBytes());
                keys.flush();
                Thread.sleep(2000);
            }
            assertTrue("the missed call was not dialled back (" + data + ")", await(stack, "called=5559999", 20));
        } finally {
            p.destroyForcibly();
        }
    }

    private static void ring(File data, String line) throws Exception {
        try (FileWriter ring = new FileWriter(new File(data, "ring"), true)) {
            ring.write(line + "\n");
        }
    }

    private static boolean await(File log, String text, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!(log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1).contains(text))) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(200);
        }
        return true;
    }
}
