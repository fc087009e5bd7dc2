/*
 * Accepts zoom callbacks for the model and does nothing with them.
 */
package cip.mmgr;

import cip.app.AppDisplayState;

class MediaManagerModelZoomListener
	implements IMediaZoomListener
{

	final MediaManagerModel outer;
	MediaManagerModelZoomListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void onZoom(AppDisplayState appState) { }
}
