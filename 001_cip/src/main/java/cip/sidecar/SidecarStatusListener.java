/*
 * On a soft-mode status event, removes each non-null brightness and contrast property of the
 * owning Sidecar from the property manager. Other status events do nothing.
 */
package cip.sidecar;

import cip.props.PropertyException;
import cip.sys.SystemStatus;
import cip.sys.StatusListener;
import cip.sys.SystemManager;

/**
 * Removes the sidecar properties when the status event asks for it.
 */
class SidecarStatusListener implements StatusListener
{
	final Sidecar owner;

	SidecarStatusListener(Sidecar aOwner) { this.owner = aOwner; }

	@Override
	public void statusChanged(SystemStatus eventObj)
	{

		if(eventObj.isSoftMode())
        // Remove the items from our PropertyStores
        {
        	// Null slots are skipped. Each removal is tried on its own, so a PropertyException is
        	// printed to standard output and the loop goes on to the next entry.
        	for(int i=0;i<owner.brightnessProperties.length;i++)
			{
            	if(owner.brightnessProperties[i]!=null)
				{
                	try {
                        SystemManager.getPropertyManager().removeProperty(owner.brightnessProperties[i]);
                    }
                    catch (PropertyException ex)
                    {
                    	System.out.println(ex);
                    }
				}
			}

			// Contrast properties follow the same rule and are removed only after all brightness
			// properties.
			for(int i=0;i<owner.contrastProperties.length;i++)
			{
				if(owner.contrastProperties[i]!=null)
				{
					try {
						SystemManager.getPropertyManager().removeProperty(owner.contrastProperties[i]);
					}
					catch (PropertyException ex)
					{
						System.out.println(ex);
					}
				}
			}
		}
	}
}
