/*
 * Marker interface declaring no methods.
 */
package cip.pool;

public interface Poolable {
}
