package cip.sidecar;

import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The whole program (in a child JVM, as SystemStartTest runs it) with an add-on module and a speed
 * dial on line key 7 in the device configuration served from stubs/tftp: the module shows the key's
 * label, and the key typed on the NativeIO stand-in dials the number (the SIP stand-in's log).
 */
public class AddOnModuleSpeedDialTest {

    @Test
    public void moduleKeyDialsItsSpeedDial() throws Exception {
        File base = new File(System.getProperty("cip.data", "data")).getAbsoluteFile().getParentFile();
        base.mkdirs();
        File work = Files.createTempDirectory(base.toPath(), "sidecar").toFile();
        File data = new File(work, "data");
        data.mkdirs();
        int port = SystemStartTest.serveConfig(new File(work, "served"), text -> text.replace("    </sipLines>",
                "      <line button=\"7\"><featureID>2</featureID>"
                + "<featureLabel>Speed 2001</featureLabel><speedDialNumber>2001</speedDialNumber></line>\n"
                + "    </sipLines>").replace("</directoryURL>", "</directoryURL>\n  <addOnModules><addOnModule idx=\"1\">"
                + "<deviceType>7914</deviceType><deviceLine>14</deviceLine><loadInformation>S00105000400"
                + "</loadInformation></addOnModule></addOnModules>"));
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dcip.data=" + data,
                "-Dcip.tftp.port=" + port, "-Dcip.http.port=" + (port + 1), "-cp",
                System.getProperty("java.class.path"), "cip.sys.SystemManager", "ERROR")
                .redirectErrorStream(true).redirectOutput(new File(work, "run.log")).start();
        try {
            assertTrue("the module shows no speed dial label (" + data + ")",
                    await(new File(data, "screen.log"), "sidecar: text line 7 \"Speed 2001\"", 90));
            OutputStream keys = p.getOutputStream();
            keys.write("line7\n".getBytes());
            keys.flush();
            assertTrue("line key 7 dialled nothing (" + data + ")",
                    await(new File(data, "cc_adapter.log"), "ccFeatureEvent line/call/type 0 0 1 2001", 20));
        } finally {
            p.destroyForcibly();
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
