package cip.sys;

/**
 * Marker for every interface that a module offers to others, directly or through a queue proxy.
 */
public interface Service {
}
