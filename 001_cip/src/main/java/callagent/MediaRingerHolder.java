/*
 * Holds a ringer request for a RingerRequestManager. Releasing it resets the request and clears
 * the manager's active holder if that holder refers to the same request.
 */
package callagent;

import cip.mmgr.MediaRingerRequest;

final class MediaRingerHolder 
{
	int count;
	MediaRingerRequest request;
	final RingerRequestManager owner;
	
	MediaRingerHolder(RingerRequestManager owner)
	{
		this.owner = owner;
	}
	
	public void release()
	{
		if (request!=null)
			request.reset();
		
		// Requests are compared, not holders, so an active holder that shares this request is also
		// cleared.
		if (owner.activeRequest!=null && owner.activeRequest.request==request)
			owner.activeRequest = null;
	}
}
