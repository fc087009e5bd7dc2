package cip.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cip.props.ManifestParser;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;
import org.junit.Test;

/**
 * The start: SystemManager.main loads the trace modules, the core modules and the manifests' modules
 * (with the device stand-ins on java.library.path) and reaches system state 3, fetching the device
 * configuration from the TFTP server of stubs/tftp. The program runs in a child JVM, as its launcher
 * runs it: the NativeHelper stand-in ends the process (1 startup error, 3 restart, 0 shutdown), so a
 * module that fails to load fails these tests with its name instead of ending the test JVM.
 * The first run checks the start, the strict manifest rules and sets a persisted property, then makes a
 * hard reset through ModuleControl (the restart: StartupModuleLoader unloads, exit 3); the second run,
 * on the same data folder, reads the property back and shuts down (exit 0).
 */
public class SystemStartTest {

    private static final String KEPT = "device.test.restart.kept";

    /** The TFTP server of stubs/tftp serving the device configuration (process id), or null. */
    private static String tftpServer;
    private static int tftpPort;
    private static File data;
    private static Properties firstRun;
    private static AssertionError firstFailure;

    /** Starts the TFTP server of stubs/tftp on a free port, stopped when this JVM ends. */
    private static void startConfigServer() throws Exception {
        DatagramSocket s = new DatagramSocket(0);
        tftpPort = s.getLocalPort();
        s.close();
        tftpServer = startTftp(String.valueOf(tftpPort));
    }

    /**
     * For tests that need their own device configuration: serves a copy of stubs/tftp's files, each
     * changed by edit (host.cnf.xml under this machine's host name), from the folder given with the TFTP
     * server of stubs/tftp on a free port, stopped when this JVM ends; returns the port.
     */
    public static int serveConfig(File served, UnaryOperator<String> edit) throws Exception {
        served.mkdirs();
        String host = new String(Files.readAllBytes(new File("/proc/sys/kernel/hostname").toPath())).trim();
        for (File f : new File("stubs/tftp").listFiles((d, n) -> n.endsWith(".xml"))) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            String name = f.getName().equals("host.cnf.xml") ? host + ".cnf.xml" : f.getName();
            Files.write(new File(served, name).toPath(), edit.apply(text).getBytes(StandardCharsets.UTF_8));
        }
        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        assertTrue("the TFTP server of stubs/tftp did not start", startTftp(String.valueOf(port), served.getPath()) != null);
        return port;
    }

    /** A fresh folder beside the build's test data folder, named from prefix. */
    public static File tempFolder(String prefix) throws Exception {
        File base = new File(System.getProperty("cip.data", "data")).getAbsoluteFile().getParentFile();
        base.mkdirs();
        return Files.createTempDirectory(base.toPath(), prefix).toFile();
    }

    /**
     * Starts the program in a child JVM, as its launcher does, on the data folder work/data with the
     * device configuration of stubs/tftp changed by edit (served from work/served, see serveConfig);
     * its console goes to work/run.log and its standard input takes key words.
     */
    public static Process startChild(File work, UnaryOperator<String> edit) throws Exception {
        File data = new File(work, "data");
        data.mkdirs();
        int port = serveConfig(new File(work, "served"), edit);
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dcip.data=" + data,
                "-Dcip.tftp.port=" + port, "-Dcip.http.port=" + (port + 1), "-cp",
                System.getProperty("java.class.path"), "cip.sys.SystemManager", "ERROR")
                .redirectErrorStream(true).redirectOutput(new File(work, "run.log")).start();
    }

    /** Waits up to the seconds given for the text to stand in the log; whether it does. */
    public static boolean await(File log, String text, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!(log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1).contains(text))) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(200);
        }
        return true;
    }

    /** Runs stubs/tftp/start.sh with the arguments given; the server's process id, or null. */
    private static String startTftp(String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(List.of("bash", "stubs/tftp/start.sh"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        final String pid = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() != 0) {
            return null;
        }
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    new ProcessBuilder("kill", pid).start().waitFor();
                } catch (Exception e) {
                    // the server is left running
                }
            }
        });
        return pid;
    }

    /** Runs the program (this class's main) in a child JVM on the data folder; returns what it wrote. */
    private static Properties run(File folder, String job, int exitCode) throws Exception {
        File out = new File(folder, job + ".out");
        File log = new File(folder, job + ".log");
        ServerSocket http = new ServerSocket(0);
        int httpPort = http.getLocalPort();
        http.close();
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.add("-Dcip.data=" + folder.getPath());
        cmd.add("-Dcip.tftp.port=" + tftpPort);
        cmd.add("-Dcip.http.port=" + httpPort);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(SystemStartTest.class.getName());
        cmd.add(job);
        cmd.add(out.getPath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log)
                .redirectInput(new File("/dev/null")).start();
        if (!p.waitFor(150, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the " + job + " run did not end" + report(log));
        }
        if (p.exitValue() != exitCode || !out.exists()) {
            fail("the " + job + " run ended with exit code " + p.exitValue() + " (expected " + exitCode + ")"
                    + report(log));
        }
        Properties result = new Properties();
        try (InputStream in = new FileInputStream(out)) {
            result.load(in);
        }
        return result;
    }

    /** The trace lines of the data folder that name a module that stopped the start, else the console's end. */
    private static String report(File log) throws Exception {
        StringBuilder b = new StringBuilder();
        File trace = new File(log.getParentFile(), "trace.log");
        if (trace.exists()) {
            for (String line : Files.readAllLines(trace.toPath(), StandardCharsets.ISO_8859_1)) {
                if (line.contains("loading halted") && !line.startsWith("-VM| ")) {
                    b.append('\n').append(line);
                }
            }
        }
        if (b.length() == 0) {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.ISO_8859_1);
            for (String line : lines.subList(Math.max(0, lines.size() - 30), lines.size())) {
                b.append('\n').append(line);
            }
        }
        return ":" + b + "\n(console: " + log + ", trace: " + trace + ")";
    }

    private static synchronized Properties firstRun() throws Exception {
        if (firstRun == null && firstFailure == null) {
            data = tempFolder("start");
            startConfigServer();
            try {
                firstRun = run(data, "first", 3);
            } catch (AssertionError e) {
                firstFailure = e;
            }
        }
        if (firstFailure != null) {
            throw firstFailure;
        }
        return firstRun;
    }

    @Test
    public void startReachesStateLoadedWithTheConfigurationFetched() throws Exception {
        Properties r = firstRun();
        assertEquals("3", r.getProperty("state"));
        // stubs/tftp/host.cnf.xml, served as <hostname>.cnf.xml, is fetched at the start and applied
        assertTrue("TFTP server of stubs/tftp did not start", tftpServer != null);
        assertEquals("Line 1001", r.getProperty("device.settings.config.sipprofile.sipline1.featurelabel"));
        assertEquals("1001", r.getProperty("device.settings.config.sipprofile.sipline1.name"));
        assertEquals("http://127.0.0.1:8080/services.xml", r.getProperty("device.settings.config.servicesurl"));
        // the native cache holds three call managers: the fourth one's address does not land on
        // the first one's port id (159)
        String stack = new String(Files.readAllBytes(new File(data, "cc_adapter.log").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(stack.contains("cache 159 = 5060 (int)"));
        assertTrue(!stack.contains("cache 159 = \""));
    }

    @Test
    public void handsetWidebandTakesItsOwnSettingFromTheConfiguration() throws Exception {
        File work = tempFolder("wideband");
        Process p = startChild(work, text -> text.replace("<device>\n", "<device><vendorConfig><headsetWidebandEnable>0"
                + "</headsetWidebandEnable><handsetWidebandEnable>2</handsetWidebandEnable></vendorConfig>\n"));
        try {
            // the handset's stored mode (its registry value record) is 2, "Never", not the headset's 0
            assertTrue("the handset wideband mode is not the configured one (" + work + ")", await(new File(work,
                    "data/registry/device.settings.config.vendorconfig.handsetwidebandenable/val3"), "N2", 90));
        } finally {
            p.destroyForcibly();
        }
    }

    @Test
    public void strictManifestStopsEachListAtItsFirstFailure() throws Exception {
        Properties r = firstRun();
        assertEquals(null, r.getProperty("device.test.rules.gone"));
        // the remove of a name that matches nothing ends the remove list, not the add list
        assertEquals("old", r.getProperty("device.test.rules.kept"));
        assertEquals("created", r.getProperty("device.test.rules.new"));
        assertEquals("new", r.getProperty("device.test.rules.replaced"));
        // replace="false" keeps the value and abandons the rest of the add list
        assertEquals("old", r.getProperty("device.test.rules.fixed"));
        assertEquals(null, r.getProperty("device.test.rules.after"));
    }

    @Test
    public void persistedPropertySurvivesARestart() throws Exception {
        assertEquals("first run", firstRun().getProperty(KEPT));
        Properties second = run(data, "second", 0);
        assertEquals("3", second.getProperty("state"));
        assertEquals("first run", second.getProperty(KEPT));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String value(PropertyManagerServices pm, String name) {
        try {
            return ((StringProperty) pm.getProperty(name)).getValue();
        } catch (NoSuchPropertyException e) {
            return null;
        }
    }

    private static void put(Properties r, PropertyManagerServices pm, String name) {
        String v = value(pm, name);
        if (v != null) {
            r.setProperty(name, v);
        }
    }

    /**
     * The child program: starts the system as SystemManager.main does and writes what it finds to
     * args[1]; "first" then makes a hard reset, "second" asks for a shutdown (the stand-in ends the process).
     */
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[] {"ERROR"});
        long end = System.currentTimeMillis() + 90000;
        while (SystemManager.getSystemState() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        Properties r = new Properties();
        r.setProperty("state", String.valueOf(SystemManager.getSystemState()));
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (args[0].equals("first")) {
            String label = "device.settings.config.sipprofile.sipline1.featurelabel";
            String name = "device.settings.config.sipprofile.sipline1.name";
            end = System.currentTimeMillis() + 30000;
            // the configuration's values are committed one by one: wait for both
            while ((empty(value(pm, label)) || empty(value(pm, name))) && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            put(r, pm, label);
            put(r, pm, name);
            put(r, pm, "device.settings.config.servicesurl");

            for (String n : new String[] {"gone", "kept", "replaced", "fixed"}) {
                pm.addProperty(new StringProperty("old"), "device.test.rules." + n);
            }
            new ManifestParser("rulesManifest.xml", true);
            for (String n : new String[] {"gone", "kept", "new", "replaced", "fixed", "after"}) {
                put(r, pm, "device.test.rules." + n);
            }

            StringProperty kept = new StringProperty("");
            pm.addProperty(kept, KEPT, true);
            kept.setValue("first run");
            kept.commit();
            put(r, pm, KEPT);
        } else {
            put(r, pm, KEPT);
        }
        try (OutputStream o = new FileOutputStream(args[1])) {
            r.store(o, null);
        }
        if (args[0].equals("first")) {
            // a hard reset as the reset menu asks for it: requested, then ready (no call runs)
            ModuleControl reset = (ModuleControl) SystemManager.getService(ModuleControl.class)
                    .getInterface(ModuleControl.class);
            reset.requestHardReset();
            reset.openSession();
        } else {
            SystemManager.shutdown();
        }
    }

    /**
     * For tests that need the running program in their own JVM: once a start in a child JVM has
     * reached state 3 (else the test fails with the child's report, where an in-process start would
     * have ended the test JVM through the NativeHelper stand-in), starts the program here, with the
     * device configuration from the same TFTP server of stubs/tftp, on a data folder of its own
     * (cip.data points at it: the ring file of a test JVM still ending is not shared).
     */
    public static synchronized void startHere() throws Exception {
        if (SystemManager.getSystemState() == 3) {
            return;
        }
        assertEquals("state of the start in a child JVM", "3", firstRun().getProperty("state"));
        System.setProperty("cip.data", tempFolder("here").getPath());
        System.setProperty("cip.tftp.port", String.valueOf(tftpPort));
        SystemManager.main(new String[] {"ERROR"});
        long end = System.currentTimeMillis() + 60000;
        while (SystemManager.getSystemState() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }
}
