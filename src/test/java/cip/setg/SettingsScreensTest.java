package cip.setg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings screens on the whole program (in a child JVM, as SystemStartTest runs it), unlocked
 * with **#, keys typed on the NativeIO stand-in and read back from its screen log: the ring list of a
 * line loads with the notice that it loaded, or that it is invalid, a background chosen with Select is
 * stored by Save and the page closes, the trust list opens again after Settings was left, the digit
 * that opens a row's editor is one action, not also typed into it, a key pressed again in a text row
 * cycles its letters, a Certificates code page opened again submits the code it shows, a contrast the
 * row refuses after an accepted digit is not saved, and an empty call list of the directories tells that
 * it has no calls and leaves with Exit.
 */
public class SettingsScreensTest {

    /**
     * One child JVM serves every test. JUnit fixes no order, so each test presses its way back to
     * the idle screen ("Redial") for the next one.
     */
    private static Process phone;
    private static File data;
    private static File served;

    @BeforeClass
    public static void start() throws Exception {
        File work = SystemStartTest.tempFolder("setg");
        data = new File(work, "data");
        served = new File(work, "served");
        // the ring lists' root tag prefix ({X}) as the code's tag table has it (codec.xml.XmlTagRegistry)
        Matcher tag = Pattern.compile("\"([A-Za-z]+)IPPhoneRingList\"").matcher(new String(Files.readAllBytes(
                new File("001_cip/src/main/java/codec/xml/XmlTagRegistry.java").toPath()), StandardCharsets.UTF_8));
        // Without a match the child never starts, and every test fails in setup.
        assertTrue(tag.find());
        // a CAPF server, so the Certificates row takes a code
        phone = SystemStartTest.startChild(work, text -> text.replace("{X}", tag.group(1)).replace("<device>\n",
                "<device><capfList><capf><phonePort>3804</phonePort><processNodeName>127.0.0.1</processNodeName></capf></capfList>\n"));
        // Registration can take most of the 90 s on a cold start; the data folder is named so its
        // logs can be found.
        assertTrue("line 1 did not register (" + data + ")",
                SystemStartTest.await(new File(data, "cc_adapter.log"), "line=1 registered", 90));
        assertTrue("**# did not unlock the settings", typed("Settings unlocked", 10, "*", "*", "#"));
    }

    @AfterClass
    public static void stop() {
        phone.destroyForcibly();
    }

    @Test
    public void ringListLoadsWithItsNotice() throws Exception {
        int from = screen().length();
        assertTrue("the ring list was not loaded", typed("Ring tone loaded", 20, "settings", "1", "3", "soft1"));
        assertFalse("a loaded list was reported missing", screen().substring(from).contains("Ring tone list not found"));
        // the same list with a wrong root tag, opened again from the line rings page (Exit, Select)
        File list = new File(served, "ringlist.xml");
        byte[] good = Files.readAllBytes(list.toPath());
        // Opening and closing tags both end in "RingList>", so both are renamed and the XML stays
        // well formed under the wrong root.
        Files.write(list.toPath(), new String(good, StandardCharsets.UTF_8).replace("RingList>", "RingLst>").getBytes(StandardCharsets.UTF_8));
        try {
            assertTrue("an invalid ring list was not told", typed("Ring tone list invalid", 20, "soft3", "soft1"));
        } finally {
            // The good list is written back even when the assertion fails, since later tests load
            // the same served file.
            Files.write(list.toPath(), good);
        }
        // Not asserted: this only brings the screen back to idle.
        typed("\"Redial\"", 5, "settings");
    }

    @Test
    public void ringListCancelAfterSelectGoesBack() throws Exception {
        assertTrue("the ring list was not loaded", typed("Ring tone loaded", 20, "settings", "1", "3", "soft1"));
        assertTrue("Select did not offer Save and Cancel", typed("\"Cancel\"", 10, "down", "soft1"));
        // Cancel (soft4) leaves the list for the line rings page and its Remove key
        assertTrue("Cancel did not leave the ring list", typed("\"Remove\"", 10, "soft4"));
        typed("\"Redial\"", 5, "settings");
    }

    @Test
    public void chosenBackgroundIsSavedAndThePageCloses() throws Exception {
        assertTrue("the image list was not shown", typed("Select background image", 20, "settings", "1", "4"));
        assertTrue("the chosen image was not downloaded", typed("\"Save\"", 20, "right", "soft1"));
        assertTrue("Save did not close the page", typed("\"Contrast\"", 10, "soft2"));
        String stored = "";
        // Every file of the desktop settings folder is read, so the test holds whichever file
        // stores the background.
        for (File f : new File(data, "registry/device.settings.desktop").listFiles()) {
            stored += new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        }
        assertTrue("the chosen image was not stored: " + stored, stored.contains("Plain.png"));
        // A "CAUGHT" line in trace.log means a page threw.
        assertFalse("a page failed (" + data + ")", new String(Files.readAllBytes(new File(data, "trace.log").toPath()),
                StandardCharsets.ISO_8859_1).contains("CAUGHT"));
        typed("\"Redial\"", 5, "settings");
    }

    @Test
    public void trustListOpensAgainAfterSettingsWasLeft() throws Exception {
        assertTrue("the trust list did not open", typed("\"TFTP\"", 10, "settings", "6", "1"));
        // Exit on the trust list, the security page and the root page
        assertTrue("Settings was not left", typed("\"Redial\"", 10, "soft3", "soft3", "soft3"));
        assertTrue("the trust list did not open again", typed("\"TFTP\"", 10, "settings", "6", "1"));
        typed("\"Redial\"", 5, "settings");
    }

    @Test
    public void digitThatOpensTheAddressEditorIsNotTypedIntoIt() throws Exception {
        // 5 picks the IP address row of the network configuration, whose editor opens empty
        int from = screen().length();
        assertTrue("the address editor did not open", typed("\"Cancel\"", 10, "settings", "2", "5"));
        // "5_" would be the field holding 5 with the cursor after it.
        assertFalse("the digit was also typed", screen().substring(from).contains("\"5_\""));
        typed("\"Redial\"", 5, "soft4", "settings");
    }

    @Test
    public void domainNameKeyPressedAgainCyclesItsLetters() throws Exception {
        assertTrue("the domain name editor did not open", typed("\"Cancel\"", 10, "settings", "2", "4"));
        int from = screen().length();
        // Presses go out 300 ms apart, far under typed()'s 1.5 s pause, so three presses of 2
        // count as one key pressed again: a, b, c.
        for (int i = 0; i < 3; i++) {
            phone.getOutputStream().write("2\n".getBytes());
            phone.getOutputStream().flush();
            Thread.sleep(300);
        }
        // Gives the editor time to log the letter before the screen is read.
        Thread.sleep(1000);
        assertTrue("2 2 2 did not type c", screen().substring(from).contains("\"c_\""));
        typed("\"Redial\"", 5, "soft4", "settings");
    }

    @Test
    public void reopenedCertificatesCodeSubmitsTheCodeItShows() throws Exception {
        assertTrue("the code page did not open", typed("Certificates: _", 10, "settings", "6", "3"));
        assertTrue("7896 was not sent", typed("code 7896 ", 10, "7", "8", "9", "6", "soft1"));
        // opened again, it shows an empty field: Submit sends the empty code, a typed one its own
        assertTrue("the code page did not open again", typed("Certificates: _", 10, "3"));
        // Two spaces: the empty code sits between "code" and "operation".
        assertTrue("the empty code was not sent", typed("code  operation", 10, "soft1"));
        assertTrue("1234 was not sent", typed("code 1234 ", 10, "3", "1", "2", "3", "4", "soft1"));
        typed("\"Redial\"", 5, "settings");
    }

    @Test
    public void refusedContrastAfterAnAcceptedDigitIsNotSaved() throws Exception {
        assertTrue("the contrast page did not open", typed("\"Contrast\"", 10, "settings", "1", "1"));
        // 5 is taken, << leaves an empty field, which the row refuses: Save keeps the contrast (4)
        int from = screen().length();
        // select opens the editor, 5 is typed, soft1 (<<) erases it, soft3 saves.
        assertTrue("Save did not close the editor", typed("Settings saved", 10, "select", "5", "soft1", "soft3"));
        assertFalse("the refused contrast was saved", screen().substring(from).contains("display contrast"));
        // The contrast row still shows 4 at that window position.
        assertTrue("the contrast row changed", typed("[ModeWindow 63,53] \"4\"", 10, "1"));
        typed("\"Redial\"", 5, "settings");
    }

    @Test
    public void emptyCallListTellsItAndLeavesWithExit() throws Exception {
        assertTrue("the empty missed calls list did not tell it", typed("No calls", 10, "directories", "select"));
        assertTrue("Exit did not leave the list", typed("\"Placed calls\"", 10, "soft3"));
        typed("\"Redial\"", 5, "directories");
    }

    @Test
    public void callListShowsTheFocusedCallsTimeWhenItOpens() throws Exception {
        // 567 is dialled with soft1; soft2 then ends the call.
        assertTrue("the call was not placed", typed("Connected", 15, "5", "6", "7", "soft1"));
        assertTrue("the call did not end", typed("\"Redial\"", 10, "soft2"));
        assertTrue("the placed call's time was not shown", typed("\"Today ", 10, "directories", "3"));
        typed("\"Placed calls\"", 10, "soft3");
        typed("\"Redial\"", 5, "directories");
    }

    /** Types the key words, then waits up to the seconds given for the text among the new screen lines. */
    private static boolean typed(String text, int seconds, String... keys) throws Exception {
        // Taken before the first key, so the screen's answer to any of the keys counts.
        int from = screen().length();
        OutputStream in = phone.getOutputStream();
        for (String key : keys) {
            in.write((key + "\n").getBytes());
            in.flush();
            // Each key gets 1.5 s so the screen it opens is up before the next key.
            Thread.sleep(1500);
        }
        // Polls every 200 ms; seconds * 1000L is a long, so the deadline cannot overflow an int.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (screen().substring(from).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String screen() throws Exception {
        // ISO-8859-1 maps each byte to one char, so an offset from one read stays valid in later
        // reads even with multi-byte text.
        return new String(Files.readAllBytes(new File(data, "screen.log").toPath()), StandardCharsets.ISO_8859_1);
    }
}
