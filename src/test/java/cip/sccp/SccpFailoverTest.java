package cip.sccp;

import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * Call control over TCP as the README starts it: the program runs in a child JVM with
 * stubs/ccserver/manifest first on the class path and the call managers of stubs/tftp/host.cnf.xml
 * (ports changed to free ones) served by TFTP. It registers with the first call-control server
 * stand-in, and once that one stops, with the second; a call rung in by the server while Settings is shown
 * comes to the front, shows its caller and is answered by line1.
 */
public class SccpFailoverTest {

    /**
     * Every child process is kept so that stop() ends it even when an assertion fails first.
     */
    private final List<Process> started = new ArrayList<Process>();

    @After
    public void stop() throws Exception {
        for (Process p : started) {
            // Forcible, so that a hung JVM or server does not outlive the test.
            p.destroyForcibly();
        }
    }

    private static int freePort(String host) throws Exception {
        // Port 0 lets the system pick a free port on that address. The socket is closed on return,
        // so the child process can bind the port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            return s.getLocalPort();
        }
    }

    private Process start(File log, String... cmd) throws Exception {
        // Output and errors go into one log file, which await() scans for the expected lines.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        started.add(p);
        return p;
    }

    @Test
    public void stoppingTheFirstServerMovesThePhoneToTheSecond() throws Exception {
        File dir = SystemStartTest.tempFolder("failover");
        new File(dir, "data").mkdirs();
        int first = freePort("127.0.0.1");
        // The second server listens on another loopback address, so the two call managers differ
        // by host as well as by port.
        int second = freePort("127.0.0.2");
        int tftpPort = SystemStartTest.serveConfig(new File(dir, "tftp"),
                text -> text.replace(">2000<", ">" + first + "<").replace(">2001<", ">" + second + "<"));

        File primaryLog = new File(dir, "primary.log");
        File secondaryLog = new File(dir, "secondary.log");
        Process primary = start(primaryLog, "python3", "-u", "stubs/ccserver/ccserver.py", "--port",
                String.valueOf(first), "--name", "primary");
        start(secondaryLog, "python3", "-u", "stubs/ccserver/ccserver.py", "--host", "127.0.0.2", "--port",
                String.valueOf(second), "--name", "secondary");
        startPhone(dir, tftpPort);

        assertTrue("no registration with the first server (" + dir + ")", SystemStartTest.await(primaryLog, "register", 90));
        // Once the first server stops, the phone must register with the second one within the next
        // wait.
        primary.destroy();
        assertTrue("no registration with the second server (" + dir + ")", SystemStartTest.await(secondaryLog, "register", 60));
    }

    /** The program with stubs/ccserver/manifest first on the class path, on the data folder dir/data. */
    private Process startPhone(File dir, int tftpPort) throws Exception {
        // The child runs on the test's own JVM and native library path. Putting the manifest
        // folder first lets its files win over same-named resources on the test class path.
        return start(new File(dir, "phone.log"), new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dcip.data=" + new File(dir, "data").getPath(),
                "-Dcip.tftp.port=" + tftpPort, "-Dcip.http.port=" + freePort("127.0.0.1"),
                "-cp", "stubs/ccserver/manifest" + File.pathSeparator + System.getProperty("java.class.path"),
                "cip.sys.SystemManager", "ERROR");
    }

    /**
     * Both are set by startRegistered(). The tests ring calls through the server's input and press
     * keys through the phone's input.
     */
    private Process server;
    private Process phone;

    /** A server stand-in on a free port (log dir/server.log) and the program, once the server's line shows. */
    private File startRegistered(String name) throws Exception {
        File dir = SystemStartTest.tempFolder(name);
        new File(dir, "data").mkdirs();
        int port = freePort("127.0.0.1");
        int tftpPort = SystemStartTest.serveConfig(new File(dir, "tftp"), text -> text.replace(">2000<", ">" + port + "<"));
        server = start(new File(dir, "server.log"), "python3", "-u", "stubs/ccserver/ccserver.py", "--port", String.valueOf(port));
        phone = startPhone(dir, tftpPort);
        // The line label appears on screen only after registration, so later steps start from a
        // registered idle phone.
        assertTrue("the line of the server did not come (" + dir + ")", SystemStartTest.await(new File(dir, "data/screen.log"), "\"Phone 1001\"", 90));
        return dir;
    }

    @Test
    public void aCallRungInOverSettingsComesToTheFrontAndLine1AnswersIt() throws Exception {
        File dir = startRegistered("ringin");
        File screen = new File(dir, "data/screen.log");
        type("settings");
        assertTrue("Settings did not open (" + dir + ")", SystemStartTest.await(screen, "[root 11,217] \"Select\"", 20));
        server.getOutputStream().write("ring 4085550199\n".getBytes(StandardCharsets.ISO_8859_1));
        server.getOutputStream().flush();
        // the call's own window (not the server's prompt line, which says the same) names the caller
        assertTrue("the call does not show the caller (" + dir + ")",
                SystemStartTest.await(screen, "[LineWindow 45,6] \"From 4085550199\"", 30));
        // the server's selection of the call brings it in front of Settings, with the call's soft keys
        assertTrue("the call stays behind Settings (" + dir + ")", SystemStartTest.await(screen, "[root 11,217] \"Answer\"", 20));
        type("line1");
        assertTrue("line1 did not answer (" + dir + ")", SystemStartTest.await(new File(dir, "server.log"), "soft key answer (11)", 20));
    }

    private void type(String key) throws Exception {
        // The phone takes one key name per input line.
        phone.getOutputStream().write((key + "\n").getBytes(StandardCharsets.ISO_8859_1));
        phone.getOutputStream().flush();
    }

    @Test
    public void digitsDialledAtIdleReachTheServer() throws Exception {
        File dir = startRegistered("sccpdial");
        // digits at idle open the dial window; its Dial soft key asks the server for a new call, then sends them
        for (String key : new String[] {"4", "0", "0", "4", "soft1"}) {
            type(key);
            // The 700 ms pause between keys gives each key time to be handled before the next
            // arrives.
            Thread.sleep(700);
        }
        File serverLog = new File(dir, "server.log");
        // The new call is requested first; the dialled digits follow it.
        assertTrue("no new call at the server (" + dir + ")", SystemStartTest.await(serverLog, "soft key newcall (2)", 20));
        assertTrue("the number was not dialled (" + dir + ")", SystemStartTest.await(serverLog, "dialed 4004", 20));
    }
}
