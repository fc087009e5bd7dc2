/*
 * Unchecked exception type with no members of its own.
 */
package cip.pool;

public class PoolException extends RuntimeException {

}
