/*
 * Accepts brightness change callbacks for the model and does nothing with them.
 */
package cip.mmgr;

import cip.app.AppDisplayState;

class MediaManagerModelBrightListener
	implements IMediaBrightListener
{

	final MediaManagerModel outer;
	MediaManagerModelBrightListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void brightnessChanged(AppDisplayState appState) { }
}
