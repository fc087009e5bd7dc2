/*
 * Empty interface that declares no methods and has no state.
 */
package cip.comp;

public interface Marker {}
