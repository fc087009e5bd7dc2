package cip.l10n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cip.props.Property;
import cip.sys.ModuleControl;
import cip.sys.ResetState;
import cip.sys.StatusListener;
import cip.sys.SystemStartTest;
import cip.sys.SystemManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.Test;

/**
 * A locale named by the device configuration is downloaded as Testland/ipc-sip.jar from the TFTP
 * server of stubs/tftp and applied on the running program (run in a child JVM, as SystemStartTest
 * does); the jar is made here from the built-in locale files with two texts changed.
 */
public class LocaleDownloadTest {

    @Test
    public void configuredLocaleIsDownloadedAndApplied() throws Exception {
        File work = SystemStartTest.tempFolder("l10n");
        File served = new File(work, "served");
        File data = new File(work, "data");
        data.mkdirs();
        // The served configuration has United_States, with or without English_, renamed Testland,
        // so the device asks for the Testland locale; HTTP is served on the next port.
        int port = SystemStartTest.serveConfig(served, text -> text.replaceAll("(English_)?United_States", "Testland"));
        new File(served, "Testland").mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(served, "Testland/ipc-sip.jar")))) {
            for (String dir : new String[] {"resources/xml/", "resources/fonts/"}) {
                // The jar is built from the built-in resources beside the compiled Phrases class.
                for (File f : new File(new File(Phrases.class.getProtectionDomain().getCodeSource().getLocation().toURI()), dir).listFiles()) {
                    // ISO-8859-1 maps each byte to one char and back, so every file passes
                    // unchanged apart from the two replacements.
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
                    jar.putNextEntry(new JarEntry(dir + f.getName()));
                    // The changed phrase and the first 2000 ms time turned 1500 are what the
                    // second run checks.
                    jar.write(text.replace(">Ready<", ">Testland ready<").replaceFirst("t=\"2000\"", "t=\"1500\"")
                            .getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        // The three runs share one data folder, so the downloaded locale outlasts each run; their
        // order matters.
        Properties first = run(data, "download", port);
        Properties second = run(data, "restart", port);
        Properties third = run(data, "after", port);
        // the user locale asks for a hard reset, which the idle call agent lets run: the launcher restarts
        assertEquals("true", first.getProperty("hardReset"));
        assertEquals("3", first.getProperty("exit"));
        // the restarted program has both downloaded locales in force
        assertEquals("READY READY", second.getProperty("states"));
        assertEquals("1500", second.getProperty("ringing"));
        assertEquals("Testland ready", second.getProperty("phrase"));
        // a factory reset removes the downloaded locale: the next start shows the built-in texts
        assertEquals("Ready", third.getProperty("phrase"));
    }

    /** Runs the program (this class's main) in a child JVM on the data folder; returns what it wrote. */
    private Properties run(File data, String job, int port) throws Exception {
        File out = new File(data, job + ".out");
        // The child gets this JVM's class and library path; its output goes to <job>.log and its
        // input is empty.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dcip.data=" + data,
                "-Dcip.tftp.port=" + port, "-Dcip.http.port=" + (port + 1), "-cp",
                System.getProperty("java.class.path"), getClass().getName(), job, out.getPath())
                .redirectErrorStream(true).redirectOutput(new File(data, job + ".log"))
                .redirectInput(new File("/dev/null")).start();
        // A hung child is killed; the result file check below then fails.
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        assertTrue("no result from the " + job + " run (" + data + ")", out.exists());
        Properties r = new Properties();
        try (InputStream in = new FileInputStream(out)) {
            r.load(in);
        }
        // The exit code joins the results; the launcher's restart shows as 3.
        r.setProperty("exit", String.valueOf(p.waitFor()));
        return r;
    }

    /**
     * The child program: starts the system and writes what the localization module did to args[1].
     * "download" notes the hard reset that the Testland user locale asks for and ends in the restart,
     * "restart" notes the locales in force and makes a factory reset (the locale items are removed),
     * "after" ends at once.
     */
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[] {"ERROR"});
        long end = System.currentTimeMillis() + 60000;
        while (SystemManager.getService(ModuleControl.class) == null) {
            Thread.sleep(10);
        }
        ModuleControl control = (ModuleControl) SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
        control.addStatusListener((StatusListener) status -> {
            // written at once: the restart for the hard reset ends this program
            if (status.resetState == ResetState.HARD_RESET_REQUESTED && args[0].equals("download")) {
                try (OutputStream o = new FileOutputStream(args[1])) {
                    o.write("hardReset=true\n".getBytes());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Waits at most until the deadline set above.
        while (SystemManager.getSystemState() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // A fresh 30 s deadline for the locales to load in the restart run.
        end = System.currentTimeMillis() + 30000;
        Properties r = new Properties();
        // Read before any job; the "after" run checks it against the built-in text.
        r.setProperty("phrase", Phrases.getPhrase(119));
        if (args[0].equals("download")) {
            // The download run's result file holds only what the status listener wrote; this
            // phrase is not stored.
            Thread.sleep(60000); // the launcher's restart (exit code 3) ends the run before this
            System.exit(0);
        }
        if (args[0].equals("restart")) {
            UserLocaleProperty user = (UserLocaleProperty) Property.getProperty(LocalizationManager.USER_LOCALE);
            NetworkLocaleProperty network = (NetworkLocaleProperty) Property.getProperty(LocalizationManager.NETWORK_LOCALE);
            // Polls until both locales are Testland and ready, or the deadline passes.
            while (System.currentTimeMillis() < end && !(loaded(user) && loaded(network))) {
                Thread.sleep(100);
            }
            // Indexed by getState(), so the order has to follow the state numbers.
            String[] names = {"UNINITIALIZED", "READY", "FAILED", "NOT_READY", "WAITING"};
            r.setProperty("states", names[user.getState()] + " " + names[network.getState()]);
            TonesProperty tones = (TonesProperty) Property.getProperty("device.localization.tones");
            // The first ringing cadence time, 1500 if the downloaded tones are in force.
            r.setProperty("ringing", String.valueOf(tones.getCadenceTimes(TonesProperty.ringingTone)[0]));
        }
        // Written before the factory reset, which ends this program.
        try (OutputStream o = new FileOutputStream(args[1])) {
            r.store(o, null);
        }
        if (args[0].equals("restart")) {
            control.requestFactoryReset();
            Thread.sleep(60000); // the program ends the run once every module is unloaded
        }
        System.exit(0);
    }

    private static boolean loaded(LocaleProperty locale) {
        // The name check keeps a ready built-in locale from passing.
        return locale.getLocale().name.equals("Testland") && locale.isReady();
    }
}
