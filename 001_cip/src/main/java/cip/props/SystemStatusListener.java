package cip.props;

import cip.sys.StatusListener;
import cip.sys.SystemStatus;

/**
 * Records the latest system status on the property manager.
 */
final class SystemStatusListener implements StatusListener
{

	/**
	 * Requires PropertyManager.instance to be set before any status change arrives.
	 */
	@Override
	public void statusChanged(SystemStatus newState)
	{
        
		PropertyManager.instance.fetchState = newState;      
	}

   
}
