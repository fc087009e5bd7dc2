/*
 * An ObservableValue subclass that adds no members of its own.
 */
package cip.pool;

public final class DefaultValue extends ObservableValue {
}
