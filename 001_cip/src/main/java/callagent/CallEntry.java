/*
 * Record of one call on a line. Line, id, number, name and order are fixed at construction, while
 * call state, route and lock can change later. The dialed, remote and display texts start empty
 * rather than null, and the call state starts as CallIdentity.EMPTY.
 */
package callagent;

final class CallEntry {

    final int line;

    private final int callId;

    final String number;

    private final String name;

    private String dialed = "";

    private String remote = "";

    private String display = "";

    CallIdentity callState = CallIdentity.EMPTY;

    CallLine route;

    boolean locked;

    final int order;

    CallEntry(int line, int callId, String number, String name,
            CallLine route, boolean isLocked, int order) {

        this.line = line;
        this.callId = callId;
        this.number = number;
        this.name = name;
        this.route = route;
        this.locked = isLocked;
        this.order = order;
    }

}
