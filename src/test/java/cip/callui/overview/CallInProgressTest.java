package cip.callui.overview;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import cip.sys.SystemStartTest;

/**
 * A call in progress on the whole program (a child JVM, keys on its standard input, the SIP stand-in):
 * a digit deleted with the backspace soft key while dialing leaves the screen's number as the stack
 * has it and the soft keys working; keys of a connected call go to the stack as DTMF and play their
 * tone; the mute key mutes the call and its lamp goes out when the call ends; after a new call that
 * its line key ends, the idle soft keys work at once (New call); a new call begun on hook dials on the speaker (path and
 * lamp with the dial tone) and one speaker press ends it; EndCall after the speaker key at idle turns the speaker off; a call ringing in on line 1 flashes the lamp of line key 1 and
 * that key answers it; when the far end hangs up the active one of two calls, the held call is
 * selected at once (its status and soft keys), not after the user's 10 seconds.
 */
public class CallInProgressTest {

	/**
	 * The program under test runs as a child JVM, and keys are written to its standard input.
	 */
	private Process child;
	private File screen;
	private File stack;

	@After
	public void stop() {
		if (child != null) {
			// Forcibly, so a child stuck in a call does not outlive the test.
			child.destroyForcibly();
		}
	}

	private void start() throws Exception {
		File work = SystemStartTest.tempFolder("calls");
		child = SystemStartTest.startChild(work, text -> text);
		screen = new File(work, "data/screen.log");
		stack = new File(work, "data/cc_adapter.log");
		// Start-up is given up to 90 seconds to show Ready on the screen log.
		assertTrue("not ready (" + work + ")", SystemStartTest.await(screen, "\"Ready\"", 90));
	}

	/** Types the key words, half a second apart; the screen log's length before the first. */
	private long keys(String... words) throws Exception {
		// The length is taken before typing, so later waits look only at output the keys caused.
		long from = screen.length();
		for (String w : words) {
			child.getOutputStream().write((w + "\n").getBytes());
			child.getOutputStream().flush();
			// Keys are half a second apart: three keys take 1.5 s before this returns.
			Thread.sleep(500);
		}
		return from;
	}

	/** Waits up to the seconds given for the text to stand in the log after the offset given. */
	private static boolean awaitAfter(File log, long from, String text, int seconds) throws Exception {
		// Polls every 200 ms and reads the whole log each time, since the child keeps appending to
		// it.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(200)) {
			// ISO-8859-1 maps each byte to one char, so byte offsets from File.length match string
			// indexes.
			String all = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
			// The long offset is clamped to the text's length before the cast to int.
			if (all.indexOf(text, (int) Math.min(from, all.length())) >= 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void backspaceWhileDialingThenDtmfAndMuteInTheCall() throws Exception {
		start();
		keys("offhook", "3", "0", "0");
		assertTrue("no <<", awaitAfter(screen, 0, "\"<<\"", 10));
		// After 3, 0, 0, soft key 2 (<<) must leave 30 on screen.
		long typed = keys("soft2");
		assertTrue("the deleted digit stayed on screen", awaitAfter(screen, typed, "\"30\"", 10));
		keys("5", "soft1");
		// With 5 typed after the deletion, the stack must be asked for 305.
		assertTrue("Dial sent nothing", awaitAfter(stack, 0, "called=305", 10));
		assertTrue("not connected", awaitAfter(screen, typed, "\"Connected\"", 10));

		// One stack offset serves both the DTMF key and the later onhook.
		long stackFrom = stack.length();
		long dtmf = keys("7");
		assertTrue("no DTMF tone", awaitAfter(screen, dtmf, "media: dtmf on 7", 10));
		assertTrue("no key to the stack", awaitAfter(stack, stackFrom, "ccKeypress call=1 line=1 key=7", 10));
		long mute = keys("mute");
		assertTrue("not muted", awaitAfter(screen, mute, "media: mute on", 10));

		keys("onhook");
		assertTrue("not hung up", awaitAfter(stack, stackFrom, "ccOnhook call=1", 10));
		// Looked for after the mute offset, since the call ends after mute was pressed.
		assertTrue("the mute lamp stayed on after the call", awaitAfter(screen, mute, "lamp media (6) lamp 3 mode 1", 10));
		// The first line1 starts a new call and the second ends it.
		keys("line1", "line1");
		long idle = stack.length();
		keys("soft2");
		assertTrue("the idle soft keys do not work after a line key ended a new call", awaitAfter(stack, idle, " 0 0 2 NewCall", 10));
	}

	@Test
	public void newCallOnHookDialsOnTheSpeakerThatEndsIt() throws Exception {
		start();
		long newCall = keys("soft2");
		assertTrue("no speaker path with the dial tone", awaitAfter(screen, newCall, "media: audio path speaker", 10));
		assertTrue("the speaker lamp is off", awaitAfter(screen, newCall, "lamp media (6) lamp 1 mode 2", 10));
		keys("speaker");
		// Offset 0 is enough: on a fresh child the dialing call is call 1.
		assertTrue("speaker did not end the dialling call", awaitAfter(stack, 0, "ccOnhook call=1", 10));
	}

	@Test
	public void speakerAtIdleThenEndCallTurnsTheSpeakerOff() throws Exception {
		start();
		long speaker = keys("speaker");
		assertTrue("no speaker path", awaitAfter(screen, speaker, "media: audio path speaker", 10));
		long endCall = keys("soft2");
		assertTrue("EndCall left the speaker path", awaitAfter(screen, endCall, "media: audio path none", 10));
		assertTrue("EndCall left the speaker lamp on", awaitAfter(screen, endCall, "lamp media (6) lamp 1 mode 1", 10));
		long idle = stack.length();
		keys("offhook");
		assertTrue("offhook after EndCall sent no ccOffhook", awaitAfter(stack, idle, "ccOffhook call=0", 10));
	}

	@Test
	public void lineKeyAnswersAndFarEndHangUpOfTheActiveCallSelectsTheHeldOne() throws Exception {
		start();
		// Each line written to the ring file makes a call ring in from that number. A line reading
		// hangup makes the far end hang up.
		Files.write(new File(screen.getParentFile(), "ring").toPath(), "5557001\n".getBytes());
		assertTrue("line 1's lamp does not flash", awaitAfter(screen, 0, "lamp line (3) lamp 1 mode 7", 15));
		keys("line1");
		assertTrue("line key 1 did not answer", awaitAfter(stack, 0, " 1 11 Answer", 10));
		assertTrue("not connected", awaitAfter(screen, 0, "\"Connected\"", 15));
		long ring = screen.length();
		Files.write(new File(screen.getParentFile(), "ring").toPath(), "5557007\n".getBytes());
		assertTrue("no Answer", awaitAfter(screen, ring, "\"Answer\"", 15));
		long answered = keys("soft1");
		assertTrue("not answered", awaitAfter(screen, answered, "\"Connected\"", 10));
		long hangup = screen.length();
		Files.write(new File(screen.getParentFile(), "ring").toPath(), "hangup\n".getBytes());
		// Five seconds is half the user's 10 seconds, so a selection that waits for that timeout
		// fails here.
		assertTrue("the held call was not selected", awaitAfter(screen, hangup, "\"Resume\"", 5));
	}
}
