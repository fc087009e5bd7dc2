package device.http;

/**
 * This class is used to keep track of responses in the registry.
 */
final class RequestTracker {

    /**
     * Constructor
     */
    public RequestTracker(HttpStartEventSender owner, HttpClientConnection conn) {
        this.owner = owner;
        this.connection = conn;
        // State 1 while the request is pending; complete() moves it to 2.
        this.state = 1;
        updateTimestamp();
     }

    /**
     * Function to update timestamp for message tracking
     *
     */
    public void updateTimestamp() {
       lastUpdate = System.currentTimeMillis();
    }

   /**
    * Function to complete a pending request and close an HTTP connection
    *
    */
    public void complete() {
        // To complete a pending request, we need to close the HTTP connection
        state = 2;
        // The connection is closed before owner.onStart() is called, so whatever reacts to the
        // start event never sees the old connection still open.
        connection.close();
        owner.onStart();
    }

    /**
     * Package-visible so other code can compare it with the current time; set again on every
     * updateTimestamp().
     */
    long lastUpdate = 0;

    int state;

    HttpStartEventSender owner;

    HttpClientConnection connection;

}
