package cip.sys;

/**
 * Marker for system-wide listener services.
 */
public interface SystemListener extends Service {
}
