package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * The ItemIndexListener interface should be implemented by a MenuItem to react on
 * its invocation.
 *
 */
public interface ItemIndexListener extends Service
{
	/** Factory */
	public static final MessageFamily FACTORY3 = new AppFactory();

	/**
	 * Receives the invoked item and the invocation id.
	 */
	public void onItemSelected(Feature item, int id);
}
