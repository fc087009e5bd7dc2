package cip.callui.overview;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import callagent.CallAgentSessionListener;
import cip.sys.SystemManager;
import cip.sys.SystemStartTest;

/**
 * A call placed by the dial API once the line has registered connects and is shown on its line page
 * (opened while the call application has the focus) with its soft keys (Hold); a call then ringing in
 * from the SIP stand-in (its ring file) takes the selection, so that its own soft keys (Answer) are
 * offered, not those of the connected call.
 */
public class IncomingCallSelectedTest {

	@Test
	public void aCallRingingInWhileInACallIsSelected() throws Exception {
		// The program runs in this JVM, so its call agent service is reached directly.
		SystemStartTest.startHere();
		File data = new File(System.getProperty("cip.data"));
		File screen = new File(data, "screen.log");
		boolean shown = false;
		File stack = new File(data, "cc_adapter.log");
		int start = 0, registered = 0;
		int dialed = -1, from = -1;
		// Polls every 200 ms for up to 40 s. Each step below runs once, guarded by its offset
		// still being -1.
		for (long end = System.currentTimeMillis() + 40000; !shown && System.currentTimeMillis() < end; ) {
			Thread.sleep(200);
			String log = screen.exists() ? new String(Files.readAllBytes(screen.toPath()), StandardCharsets.ISO_8859_1) : "";
			String calls = stack.exists() ? new String(Files.readAllBytes(stack.toPath()), StandardCharsets.ISO_8859_1) : "";
			if (dialed < 0 && calls.indexOf("line=1 registered", registered) >= 0) {
				// The screen offset is taken as the dial is sent, so the Hold found later belongs
				// to this call.
				dialed = Math.max(start, log.length());
				((CallAgentSessionListener) SystemManager.getService(CallAgentSessionListener.class)
						.getInterface(CallAgentSessionListener.class)).dialNumber("5001");
			}
			if (from < 0 && dialed >= 0 && log.substring(dialed).contains("\"Hold\"")) {
				// The screen offset before the ring: From 7007 and Answer must both appear after
				// it.
				from = log.length();
				// Opened for append, so lines the ring file already holds stay.
				try (FileWriter ring = new FileWriter(new File(data, "ring"), true)) {
					ring.write("7007\n");
				}
			}
			shown = from >= 0 && log.substring(from).contains("From 7007") && log.substring(from).contains("\"Answer\"");
		}
		assertTrue("the ringing call was not shown with Answer (" + screen + ")", shown);
	}
}
