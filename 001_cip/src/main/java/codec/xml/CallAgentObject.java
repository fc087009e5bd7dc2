/*
 * Immutable record of a call agent's host name, port, mode and priority, in which a negative
 * priority is replaced by 32767.
 */
package codec.xml;

public final class CallAgentObject {
    // name
    public final String name;

    // port
    public final int port;

    // mode
    public final int mode;

    // priority
    public final int priority;

    // Constructor
    public CallAgentObject() {
        // Delegates with priority 32767, port 0 and mode 0.
        this(32767, 0, "", 0);
    }

    // Constructor
    public CallAgentObject(
            final int pri,
            final int port,
            final String _host,
            final int mode) {
        this.port = port;
        this.mode = mode;
        // Any negative priority, such as -1 or -5, becomes 32767; zero and positive values are
        // kept as given.
        this.priority = pri <= -1 ? 32767 : pri;
        this.name = _host;
    }

    // toString
    public String toString() {
        // The mode is not part of this text.
        return
                "XmlCallAgentObject: " +
                        "name= " + this.name +
                        " " +
                        "port= " + this.port +
                        " " +
                        "priority= " + this.priority;
    }
}
