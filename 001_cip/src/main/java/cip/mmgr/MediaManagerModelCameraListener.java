/*
 * Accepts camera change callbacks for the model and does nothing with them.
 */
package cip.mmgr;

import cip.app.AppDisplayState;

class MediaManagerModelCameraListener
	implements IMediaCameraListener
{

	final MediaManagerModel outer;
	MediaManagerModelCameraListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void cameraChanged(AppDisplayState appState) { }
}
