package cip.sys;

/**
 * Hands out the interface of a registered service, or null if it does not offer that type.
 */
public interface ServiceLocator {
	/**
	 * Callers cast the result to serviceClass and must check it for null.
	 */
	public Service getInterface(Class serviceClass);
}
