package codec.xml;

/**
 * A class to contain SIP server elements from XML
 */
public final class SipServerConfig {

    /**
     * The primary SIP server
     */
    public String primaryHost = "";

    /**
     * The primary port
     */
    public int primaryPort = 5060;

    /**
     * The secondary SIP server
     */
    public String secondaryHost = "";

    /**
     * The secondary port
     */
    public int secondaryPort = 5060;

    /**
     * The tertiary SIP server
     */
    public String tertiaryHost = "";

    /**
     * The tertiary port
     */
    public int tertiaryPort = 5060;

    /**
     * Enabled flag
     */
    public boolean enabled = false;

    /**
     * The constructor
     * 
     * @param PrimaryHost
     *            The primary host
     * @param PrimaryPort
     *            The primary port
     * @param SecondaryHost
     *            The secondary host
     * @param SecondaryPort
     *            The secondary port
     * @param TertiaryHost
     *            The tertiary host
     * @param TertiaryPort
     *            The tertiary port
     * @param enabled
     *            Enabled flag
     */
    public SipServerConfig(String PrimaryHost, int PrimaryPort, String SecondaryHost, int SecondaryPort, String TertiaryHost, int TertiaryPort, boolean enabled) {
        // Replaces every default, so a null host passed here stays null rather than becoming the
        // empty string default.
        this.primaryHost = PrimaryHost;
        this.primaryPort = PrimaryPort;
        this.secondaryHost = SecondaryHost;
        this.secondaryPort = SecondaryPort;
        this.tertiaryHost = TertiaryHost;
        this.tertiaryPort = TertiaryPort;
        // The defaults of port 5060 and empty hosts only matter if fields are reassigned later;
        // this constructor sets all of them.
        this.enabled = enabled;
    }
}
