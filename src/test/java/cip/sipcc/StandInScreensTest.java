/*
 * Starts the whole program in a child JVM for each test with an edited configuration and waits for
 * a screen line showing it is up. It then writes a command into the data folder's ring file and
 * waits for the screen log or call-control log to show its effect.
 */
package cip.sipcc;

import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.nio.file.Files;
import java.util.function.UnaryOperator;
import org.junit.Test;

/**
 * The whole program (in a child JVM) with the SIP stand-in: what its ring-file commands (BLF
 * notifications, do not disturb) show on screen.
 */
public class StandInScreensTest {

    @Test
    public void blfNotificationsTurnTheLampAndTheKeyDials() throws Exception {
        File data = start(text -> text.replace("    </sipLines>",
                "      <line button=\"3\"><featureID>21</featureID><featureLabel>BLF 2010</featureLabel>"
                + "<speedDialNumber>2010</speedDialNumber></line>\n    </sipLines>"));
        File screen = new File(data, "screen.log");
        // Startup may take up to 90 seconds; later reactions are given 20.
        assertTrue("no idle lamp (" + data + ")", SystemStartTest.await(screen, "lamp line (3) lamp 3 mode 2 color 1", 90));
        // The ring file takes commands; this one reports 2010 as busy, which turns the lamp of key
        // 3.
        Files.write(new File(data, "ring").toPath(), "blf 2010 busy\n".getBytes());
        assertTrue("no busy lamp (" + data + ")", SystemStartTest.await(screen, "lamp line (3) lamp 3 mode 1 color 3", 20));
        // Key words go to the child's standard input; this one presses line key 3.
        child.getOutputStream().write("line3\n".getBytes());
        child.getOutputStream().flush();
        assertTrue("line key 3 dialled nothing (" + data + ")",
                SystemStartTest.await(new File(data, "cc_adapter.log"), "ccFeatureEvent line/call/type 0 0 1 2010", 20));
    }

    @Test
    public void doNotDisturbShowsInTheStatusLine() throws Exception {
        File data = start(text -> text);
        File screen = new File(data, "screen.log");
        assertTrue("not ready (" + data + ")", SystemStartTest.await(screen, "\"Ready\"", 90));
        Files.write(new File(data, "ring").toPath(), "dnd on\n".getBytes());
        assertTrue("no DND status (" + data + ")", SystemStartTest.await(screen, "\"Do not disturb\"", 20));
    }

    /**
     * Set by start and destroyed after each test, so a failed assertion does not leave the child
     * running.
     */
    private Process child;

    @org.junit.After
    public void stop() {
        if (child != null) {
            child.destroyForcibly();
        }
    }

    private File start(UnaryOperator<String> config) throws Exception {
        File work = SystemStartTest.tempFolder("standin");
        File data = new File(work, "data");
        child = SystemStartTest.startChild(work, config);
        return data;
    }
}
