/*
 * Marks a listener registrar as a host; it adds no methods of its own.
 */
package cip.sys;

public interface ListenerHost extends ListenerRegistrar {
			
}
