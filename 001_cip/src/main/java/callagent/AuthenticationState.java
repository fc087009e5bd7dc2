/*
 * Defines a fixed set of named authentication states as shared constants. The constructor is
 * private, so the four instances declared here are the only ones and callers can compare them by
 * reference.
 */
package callagent;

import cip.pool.NamedValue;

public final class AuthenticationState extends NamedValue {

    /** Status Enum unknown..
     */
    public static final AuthenticationState UNKNOWN = new AuthenticationState("UNKNOWN");

    /** Status Enum authenticated..
     */
    public static final AuthenticationState AUTHENTICATED = new AuthenticationState("AUTHENTICATED");

    /** Status Enum UNAuthenticated.
     */
    public static final AuthenticationState UNAUTHENTICATED = new AuthenticationState("UNAUTHENTICATED");

    /** Status Enum encrypted..
     */
    public static final AuthenticationState ENCRYPTED = new AuthenticationState("ENCRYPTED");

    private AuthenticationState(String name) {

        super(name);
    }

}
