/*
 * Shows a graphic menu reply. The reply's bitmap is placed at its given location, and the menu
 * items are wrapped in a MenuResponse. Activation, lifecycle and form callbacks are forwarded to
 * that MenuResponse. After display the response sets itself as the data, acting as the ViewHost
 * whose owner slot comes from the bitmap source.
 */
package cip.service;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.Slot;
import cip.menu.ViewHost;
import device.http.HttpClientResponse;
import codec.xml.GraphicItem;
import codec.xml.XmlParseException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlMenuItemElement;

final class GraphicMenuResponse extends ResponseAdapter implements ViewHost, FormCallback
{
	private FormCallback menu = MenuResponse.DEFAULT_HANDLER;

	private ViewHost graphicItem;

	GraphicMenuResponse(ServiceRequestor service, HttpClientResponse task, XmlDisplayableObject data)
	{
		super(service, task, data);
	}

	@Override
	public int getMode()
	{
		return 3;
	}

	@Override
	void showDisplayable()
	{
		XmlGraphicMenuObject obj = ((XmlGraphicMenuObject)displayObject);

		// If the image data fails to parse, the error is only printed. Neither the menu nor the
		// soft keys are set, and nothing new is shown.
		try
		{
			GraphicItem item = new GraphicItem(obj.getWidth(), obj.getHeight(), obj.getDepth(), obj.getData());
			graphicItem = new BitmapSource(obj.getLocationX(), obj.getLocationY(), item);

			XmlMenuItemElement[] items = obj.getMenuItems();
			menu = new MenuResponse(items, obj.getPrompt(), this);
			menu.onInit();

			// Only the third slot carries a button, Close; the first two stay empty.
			Feature features[] = new Feature[3];
			features[0] = null;
			features[1] = null;
			features[2] = SoftKey.createButton(SoftKey.CLOSE, 3018);

			setSoftKeyArray(features);
			super.showDisplayable();
			// Set after the superclass display, so the host handed on is this object with its
			// bitmap already in place.
			setData((Object)this);
		}
		catch (XmlParseException e)
		{
			System.out.println("Error creating XmlGraphicItem");
		}
	}

	// ViewHost
	@Override
	public Slot getOwner()
	{
		// graphicItem is assigned only by a successful showDisplayable, so that call must come
		// first.
		return graphicItem.getOwner();
	}

	@Override
	public void onInit()
	{
		menu.onInit();
		super.onInit();
	}

	@Override
	public void release()
	{
		menu.release();
		super.release();
	}

	@Override
	public void activate(int index)
	{
		menu.activate(index);
	}

	//FormCallback
	@Override
	public void setTitle(String title)
	{
		menu.setTitle(title);
	}

	@Override
	public void setRightLabel(String label)
	{
		menu.setRightLabel(label);
	}

	@Override
	public void isAppUriValid(String uris)
	{
		menu.isAppUriValid(uris);
	}

	@Override
	public boolean dispatchFeature(Feature feature, int code)
	{
		return menu.dispatchFeature(feature, code);
	}
}
