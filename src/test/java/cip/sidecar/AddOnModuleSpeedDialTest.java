package cip.sidecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
        File served = new File(work, "served");
        File data = new File(work, "data");
        served.mkdirs();
        data.mkdirs();
        String host = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
        for (File f : new File("stubs/tftp").listFiles((d, n) -> n.endsWith(".xml"))) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (f.getName().equals("host.cnf.xml")) {
                text = text.replace("    </sipLines>", "      <line button=\"7\"><featureID>2</featureID>"
                        + "<featureLabel>Speed 2001</featureLabel><speedDialNumber>2001</speedDialNumber></line>\n"
                        + "    </sipLines>").replace("</directoryURL>", "</directoryURL>\n  <addOnModules><addOnModule idx=\"1\">"
                        + "<deviceType>7914</deviceType><deviceLine>14</deviceLine><loadInformation>S00105000400"
                        + "</loadInformation></addOnModule></addOnModules>");
            }
            Files.write(new File(served, f.getName().equals("host.cnf.xml") ? host + ".cnf.xml" : f.getName()).toPath(),
                    text.getBytes(StandardCharsets.UTF_8));
        }
        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        Process start = new ProcessBuilder("bash", "stubs/tftp/start.sh", String.valueOf(port), served.getPath())
                .redirectErrorStream(true).start();
        String server = new String(start.getInputStream().readAllBytes()).trim();
        assertEquals(server, 0, start.waitFor());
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
            new ProcessBuilder("kill", server).start().waitFor();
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
