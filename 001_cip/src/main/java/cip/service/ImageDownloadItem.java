/*
 * Shows a downloaded image in two passes. The first showDisplayable loads the image URL. When that
 * response is saved as a graphic while ready is set, firstPass is cleared and showDisplayable runs
 * again. The second pass sets one softkey, feature state 5 and this object as data, so getOwner
 * builds the Slot from the saved file. Other responses go to the superclass, and release deletes
 * the saved file.
 */
package cip.service;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.Slot;
import cip.menu.ViewHost;
import device.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageFileObject;

final class ImageDownloadItem extends ResponseAdapter implements ViewHost
{
	private final GraphicResponseHandler responseChecker = new GraphicResponseHandler();
	private final String imageUrl;
	private boolean firstPass = true;
	
	ImageDownloadItem(ServiceRequestor host, HttpClientResponse response, XmlDisplayableObject object)
	{
		super(host, response, object);
		imageUrl = ((XmlImageFileObject)object).getUrl();
	}
	
	@Override
	public void onInit()
	{
	}
	
	@Override
	public void release()
	{
		responseChecker.deleteSavedFile();
		super.release();
	}
	
	@Override
	public int getMode()
	{
		// Mode 9 makes ItemFactory build a PopupScreen for this item.
		return 9;
	}
	
	@Override
	public void onSuccess(HttpClientResponse response)
	{
		// Both conditions are needed to switch to the second pass. A response that fails to save,
		// or arrives while not ready, falls back to the superclass.
		if (responseChecker.saveGraphicResponse(response) && ready)
		{
			firstPass = false;
			setFeatureState(5);
			showDisplayable();
		}
		else
			super.onSuccess(response);
	}
	
	@Override
	void showDisplayable()
	{
		// first pass loads the image, the second shows it
		if (firstPass)
		{
			loadUrl(imageUrl);
		}
		else
		{
			setSoftKeyArray(new Feature[] { null, null, SoftKey.createButton(SoftKey.KEY_5, 3018) });
			super.showDisplayable();
			setFeatureState(5);
			setData(this);
		}
	}
	
	@Override
	void onFeatureInvoked(Feature feature, int source)
	{
		// Dismiss clears the shown data only when the feature is not already handled; the
		// superclass still processes the feature either way.
		if (feature.getData().equals(SoftKey.DISMISS) && !handled)
		{
			setData(null);
			setFeatureState(5);
		}
		super.onFeatureInvoked(feature, source);
	}
	
	@Override
	public Slot getOwner()
	{
		return responseChecker.createRequest(2, 3);
	}
}
