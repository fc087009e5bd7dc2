/*
 * Holds two application-state keys from AppState.createDefault(); the class cannot be
 * instantiated.
 */
package callagent;

public class CallAgentKeys {

    public static final cip.app.AppState CALL_KEY = cip.app.AppState.createDefault();

    public static final cip.app.AppState LINE_KEY = cip.app.AppState.createDefault();

    private CallAgentKeys() {
    }

}
