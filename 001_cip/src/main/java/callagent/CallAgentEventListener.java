/*
 * Service contract for a dial event listener: handleStart and handleStop each receive a
 * CallEventSender2, and FACTORY holds one shared DialMessageFactory for the interface.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.sys.MessageFamily;
import cip.sys.Service;

public interface CallAgentEventListener extends ItemIndexListener, Service
{
	public static final MessageFamily FACTORY = new DialMessageFactory();

	public void handleStart( CallEventSender2 eventSender );

	public void handleStop( CallEventSender2 eventSender );
	
	@Override
	public void onItemSelected( Feature item, int index );
}
