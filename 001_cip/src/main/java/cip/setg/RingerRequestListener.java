/*
 * Handles the end of a ringer request for a RingSettingsScreen, working on that screen's fields
 * directly. It closes the open ring file stream if there is one, and refreshes the screen's
 * features when the ringer is on. It then clears the pending request, whether or not the ringer is
 * on.
 */
package cip.setg;

import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;

import java.io.IOException;

/**
 * Updates the ring settings screen when a ringer request finishes.
 */
class RingerRequestListener implements IMediaRingerRequestListener
{
	final RingSettingsScreen owner;

	RingerRequestListener(RingSettingsScreen aOwner)
        {
        	this.owner = aOwner;
        }

	// Called when the ringer request finishes.
	@Override
	public void onRingerCompleted(MediaRingerRequest request)
	{
	   	// A failed close is only logged, and the steps below still run.
	   	if (owner.ringFileStream != null) {
			   try {
				   owner.ringFileStream.close();
			   } catch (IOException ex) {
				   if(SettingsLog.isLoggable( LogLevel.WARNING))
					 SettingsLog.loggerInterface.logWarning(
						 getClass().getName(), "?",
						 "Encountered IO Exception: " + ex.toString());
			   }
		   } 

		if(owner.ringerOn)
	        {
	            // An empty second feature slot only logs a warning; updateFeatures still runs.
	            if(owner.features[1] == null)
	            {
	        	    if(SettingsLog.isLoggable( LogLevel.WARNING))
                      SettingsLog.loggerInterface.logWarning(getClass().getName(), "?", "softkey null");
	            }
	            owner.updateFeatures();
	        }
	        owner.pendingRequest = null;
	}
}
