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
        // Opens Directories and takes item 1, whose entry Select dials back.
        dialAfterMissedCall("5559999", "called=5559999", "directories", "1", "select");
    }

    /** Exit (soft key 3) back to the Directories menu and the list opens again: its binding is made anew. */
    @Test
    public void callListOpensAgainAfterExit() throws Exception {
        dialAfterMissedCall("5559999", "called=5559999", "directories", "1", "soft3", "1", "select");
    }

    /**
     * The entry editor (Edit, soft key 2) keeps the cursor where typing left it: 1 and 2 go in
     * before the number in that order, << (soft key 2) takes the 2 back, Forward (3) steps over a 5,
     * Delete (4) drops the next 5 and Call (1) dials what is left.
     */
    @Test
    public void entryEditorEditsAtTheCursorAndCallsTheEditedNumber() throws Exception {
        // Worked example: 1 and 2 give 125559999, << gives 15559999, Forward steps over a 5,
        // Delete drops the next 5, and Call dials 1559999.
        dialAfterMissedCall("5559999", "called=1559999", "directories", "1", "soft2", "1", "2", "soft2", "soft3",
                "soft4", "soft1");
    }

    /**
     * A call list that is open holds the line key for dialling its entry, and gives it up while its
     * application is lowered: line 1 answers a call that rings in over the list.
     */
    @Test
    public void lineKeyAnswersACallThatRingsInOverAnOpenCallList() throws Exception {
        // Line key 1's answer shows in the stack log as 11 Answer.
        dialAfterMissedCall("5559999", "11 Answer", "directories", "1", "ring 5553333", "line1");
    }

    /**
     * A call from the entry editor pauses the list behind it; after its end the list is opened
     * again and still updates: Delete (more, soft key 1) empties it.
     */
    @Test
    public void callListUpdatesAfterACallFromItsEditor() throws Exception {
        dialAfterMissedCall("5559999", "called=5559999", "directories", "1", "soft2", "soft1", "wait status=Connected",
                "soft2", "directories", "1", "soft5", "soft1", "see \"No calls\"");
    }

    /**
     * A call from number rings in and is hung up; then the keys are typed ("ring N": a call from N
     * rings in; "wait T" and "see T": T is awaited in the stand-in's log and on the screen) and the
     * call expected is awaited.
     */
    private static void dialAfterMissedCall(String number, String expected, String... keys) throws Exception {
        File work = SystemStartTest.tempFolder("dir");
        File data = new File(work, "data");
        Process p = SystemStartTest.startChild(work, text -> text);
        File stack = new File(data, "cc_adapter.log");
        try {
            // The line must have registered before a call can ring in.
            assertTrue("line 1 did not register (" + data + ")", SystemStartTest.await(stack, "line=1 registered", 90));
            ring(data, number);
            assertTrue("no call rang in (" + data + ")", SystemStartTest.await(new File(data, "screen.log"), "From " + number, 20));
            // The caller hangs up before any answer, so the call is missed.
            ring(data, "hangup");
            // Each step is followed by a two-second pause before the next.
            Thread.sleep(2000);
            OutputStream in = p.getOutputStream();
            for (String key : keys) {
                if (key.startsWith("ring ")) {
                    ring(data, key.substring(5));
                    // A ring step turns into a see step for the caller's number, so the keys after
                    // it wait until the call is shown.
                    key = "see From " + key.substring(5);
                }
                if (key.startsWith("see ") || key.startsWith("wait ")) {
                    String text = key.substring(key.indexOf(' ') + 1);
                    // see waits on the screen log, wait on the stack log.
                    File log = key.startsWith("see ") ? new File(data, "screen.log") : stack;
                    assertTrue("no " + text + " (" + data + ")", SystemStartTest.await(log, text, 20));
                } else {
                    in.write((key + "\n").getBytes());
                    in.flush();
                }
                Thread.sleep(2000);
            }
            assertTrue("no call with " + expected + " (" + data + ")", SystemStartTest.await(stack, expected, 20));
        } finally {
            // The child is killed even when an assertion fails.
            p.destroyForcibly();
        }
    }

    private static void ring(File data, String line) throws Exception {
        // Opened for append, so lines written earlier stay.
        try (FileWriter ring = new FileWriter(new File(data, "ring"), true)) {
            ring.write(line + "\n");
        }
    }
}
