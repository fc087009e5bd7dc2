/*
 * Finishes a ringer play: releases a held reservation, closes the stream, answers the head request
 * with Success, clears the queue and calls playNext.
 */
package cip.mmgr;

class MediaManagerModelPlayUriRingerListener
	implements IMediaRingerRequestListener
{
	final MediaManagerModel$PlayUriListener listener;
	MediaManagerModelPlayUriRingerListener(final MediaManagerModel$PlayUriListener listener) { this.listener = listener; }

	@Override
	public void onRingerCompleted(MediaRingerRequest ringerRequest)
	{
		if(listener.ringerHeld) {
			listener.ringerReservation.cancel();
			listener.ringerHeld = false;
		}
		listener.closeStream();
		MediaManagerModel$PlayUriListener$PlayRequest item = (MediaManagerModel$PlayUriListener$PlayRequest)listener.playReqList.peekFirst();
		if (item != null)
		{
			item.responder.addEntry(item.requestName, "Success", 0);

			listener.clearQueue();
		}

		// playing must be false before playNext, or the next request would not start.
		listener.playing = false;
		listener.ringerReservation.setRequested(false);
		listener.playNext();
	}

}
