/*
 * Holds five application-state keys, each made by AppState.createDefault(). The private
 * constructor stops instantiation, so the class only carries these constants.
 */
package callagent;

public class CallAgentKeyGroup {

    public static final cip.app.AppState KEY_1 = cip.app.AppState.createDefault();

    public static final cip.app.AppState KEY_2 = cip.app.AppState.createDefault();

    public static final cip.app.AppState KEY_3 = cip.app.AppState.createDefault();

    public static final cip.app.AppState KEY_4 = cip.app.AppState.createDefault();

    public static final cip.app.AppState KEY_5 = cip.app.AppState.createDefault();

    private CallAgentKeyGroup() {
    }

}
