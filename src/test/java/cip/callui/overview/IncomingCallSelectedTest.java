package cip.callui.overview;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import callagent.CallAgentSessionListener;
import cip.sys.SystemManager;
import cip.sys.SystemStartTest;

/**
 * A call placed by the dial API connects; a call then ringing in from the SIP stand-in (its ring
 * file) takes the selection on the line page, so that its own soft keys (Answer) are offered, not
 * those of the connected call.
 */
public class IncomingCallSelectedTest {

	@Test
	public void aCallRingingInWhileInACallIsSelected() throws Exception {
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		s.close();
		Process tftp = new ProcessBuilder("bash", "stubs/tftp/start.sh", String.valueOf(port)).start();
		String pid = new String(tftp.getInputStream().readAllBytes()).trim();
		tftp.waitFor();
		System.setProperty("cip.tftp.port", String.valueOf(port));
		File data = new File(System.getProperty("cip.data", "data"));
		File screen = new File(data, "screen.log");
		boolean shown = false;
		try {
			SystemStartTest.startHere();
			int dialed = -1, from = -1;
			for (long end = System.currentTimeMillis() + 40000; !shown && System.currentTimeMillis() < end; ) {
				Thread.sleep(200);
				String log = screen.exists() ? new String(Files.readAllBytes(screen.toPath()), StandardCharsets.ISO_8859_1) : "";
				if (dialed < 0 && log.contains("'LineWindow' shown")) {
					dialed = log.length();
					((CallAgentSessionListener) SystemManager.getService(CallAgentSessionListener.class)
							.getInterface(CallAgentSessionListener.class)).dialNumber("5001");
				}
				if (from < 0 && dialed >= 0 && log.substring(dialed).contains("\"Hold\"")) {
					from = log.length();
					try (FileWriter ring = new FileWriter(new File(data, "ring"), true)) {
						ring.write("7007\n");
					}
				}
				shown = from >= 0 && log.substring(from).contains("From 7007") && log.substring(from).contains("\"Answer\"");
			}
		} finally {
			new ProcessBuilder("kill", pid).start().waitFor();
		}
		assertTrue("the ringing call was not shown with Answer (" + screen + ")", shown);
	}
}
