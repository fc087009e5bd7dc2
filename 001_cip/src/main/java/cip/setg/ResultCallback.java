package cip.setg;

/**
 * Callback used by file setter/getters to notify this image has been loaded, or not.
 */
public interface ResultCallback {

	/**
	 * firstTime marks the first load; image is the loaded image.
	 */
	public void onResult(boolean firstTime, String image);
}
