/*
 * Accepts pan callbacks for the model and does nothing with them.
 */
package cip.mmgr;

import cip.app.AppDisplayState;

class MediaManagerModelPanListener
	implements IMediaPanListener
{

	final MediaManagerModel outer;
	MediaManagerModelPanListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void onPan(AppDisplayState appState) { }
}
