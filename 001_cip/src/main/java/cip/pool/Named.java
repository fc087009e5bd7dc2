package cip.pool;

/**
 * Base of the typesafe constants and named values (UniqueId, NamedValue, ...); it adds no state.
 */
public abstract class Named {

    /**
     * Protected and empty: only subclasses construct it, and it keeps no state.
     */
    protected Named() {
    }
}
