/*
 * Displays an image response: showDisplayable wraps the image object's position and graphic in a
 * BitmapSource, offers only a close soft key, and sets itself as the displayed data; getOwner
 * forwards to that BitmapSource.
 */
package cip.service;

import device.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageObject;

final class ImageResponse extends ResponseAdapter implements cip.menu.ViewHost
{

	private cip.menu.ViewHost delegate;

	ImageResponse(ServiceRequestor servicerequestor, HttpClientResponse httpclientresponse, XmlDisplayableObject xmldisplayableobject)
	{
		super(servicerequestor, httpclientresponse, xmldisplayableobject);
	}

	@Override
	public int getMode()
	{
		return 6;
	}

	@Override
	void showDisplayable()
	{
		XmlImageObject xmlimageobject = (XmlImageObject)displayObject;
		delegate = new BitmapSource(xmlimageobject.getLocationX(), xmlimageobject.getLocationY(), xmlimageobject.getGraphicItem());
		cip.app.Feature features[] = new cip.app.Feature[3];
		features[0] = null;
		features[1] = null;
		features[2] = cip.menu.SoftKey.createButton(cip.menu.SoftKey.CLOSE, 3018);
		setSoftKeyArray(features);

		super.showDisplayable();
		setData(this);
	}

	@Override
	public cip.menu.Slot getOwner()
	{
		// delegate is assigned only in showDisplayable, so this depends on that having run first.
		return delegate.getOwner();
	}

}
