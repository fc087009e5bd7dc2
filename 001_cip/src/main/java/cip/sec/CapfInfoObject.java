/*
 * Holds one native CAPF list entry filled through setValue; only its address, port and validity
 * are read back.
 */
package cip.sec;

public class CapfInfoObject {

	private String ip;
	private int port;
	private boolean valid;

	private String label;
	private int tag;

	public void setValue( String ip, String label, int port, int tag, int valid ) {

		this.ip = ip;
		this.label = label;
		this.port = port;
		this.tag = tag;
		// Only 1 counts as valid; 0, 2 or -1 all give false.
		this.valid = valid == 1;

	}

	public String getIP() {
		return this.ip;
	}

	public int getPort() {
		return this.port;
	}

	public boolean isValid() {
		return this.valid;
	}

}
