package cip.g3.userio;

import cip.sys.ListenerRegistrar;

/**
 * Aggregates to the different user input listener interfaces.
 * <p>
 * Implementations of this interface will be able to receive several different types of
 * input.
 *
 *
 */
public interface InputGroup extends ListenerRegistrar
{

	// Aggregating interface...
}
