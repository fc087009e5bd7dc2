/*
 * Accepts ringer completion callbacks for the model and takes no action on them.
 */
package cip.mmgr;

class MediaManagerModelRingerListener
	implements IMediaRingerRequestListener
{
	final MediaManagerModel outer;
	MediaManagerModelRingerListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void onRingerCompleted(MediaRingerRequest req)
	{
    }
}
