/*
 * Shows a graphic menu in two passes. The first showDisplayable fetches the graphic URL. When that
 * response is saved while the response is ready, onSuccess switches to the second pass, which
 * builds touch-area menu items over the image. Once built, a MenuResponse becomes the menu
 * handler, and the FormCallback methods forward to it; before that they go to the shared default
 * handler. getOwner asks the hit tester for a request at the object's location, and release
 * deletes the saved graphic file before releasing the handler.
 */
package cip.service;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.NamedList;
import cip.menu.Slot;
import device.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlTouchAreaElement;
import cip.xsi.XmlTouchMenuItemElement;

final class GraphicMenuResponse2 extends ResponseAdapter implements cip.menu.ViewHost, FormCallback
{

	private final GraphicResponseHandler hitTester = new GraphicResponseHandler();

	private final String url;

	/**
	 * Starts as the shared default handler, so forwarded calls made before the menu is built still
	 * have a target.
	 */
	private FormCallback menuHandler=MenuResponse.DEFAULT_HANDLER;

	// the graphic is fetched first; the menu is built once it has been saved
	private boolean firstLoad = true;

	GraphicMenuResponse2(ServiceRequestor servicerequestor, HttpClientResponse httpclientresponse, XmlDisplayableObject xmldisplayableobject)
	{
		super(servicerequestor, httpclientresponse, xmldisplayableobject);
		url = ((XmlGraphicFileMenuObject)xmldisplayableobject).getUrl();
	}

	@Override
	public int getMode()
	{
		return 10;
	}

	@Override
	public void onSuccess(HttpClientResponse httpclientresponse)
	{
		// Only a graphic saved while ready moves on to the menu pass; any other response is
		// handled as an ordinary response by the superclass.
		if(hitTester.saveGraphicResponse(httpclientresponse) && ready)
		{
			// Cleared before showDisplayable so that the call below builds the menu instead of
			// fetching the graphic again.
			firstLoad = false;
			setFeatureState(5);
			showDisplayable();
		}
		else
		{
			super.onSuccess(httpclientresponse);
		}
	}

	@Override
	void showDisplayable()
	{
		if(firstLoad)
		{
			loadUrl(url);
		}
		else
		{
			scheduleNextUrl();
		
			XmlGraphicFileMenuObject xmlgraphicfilemenuobject = (XmlGraphicFileMenuObject)displayObject;
			XmlTouchMenuItemElement menuItems[] = xmlgraphicfilemenuobject.getMenuItems();
	
			NamedList namedlist = new NamedList("");
			int i = 0;
			int j = 0;
			int k = 0;
			int l = 0;
			for(int index = 0; index < xmlgraphicfilemenuobject.getMenuItemCount(); index++)
			{
				XmlTouchAreaElement xmltouchareaelement = menuItems[index].getTouchArea();
				// An item with no touch area keeps the coordinates of the last item that had one,
				// or all zeros if none has yet.
				if(xmltouchareaelement != null)
				{
					i = xmltouchareaelement.getX1();
					j = xmltouchareaelement.getX2();
					k = xmltouchareaelement.getY1();
					l = xmltouchareaelement.getY2();
				}
				cip.menu.ViewComponent viewcomponent = new cip.menu.ViewComponent(menuItems[index].getName(), new cip.menu.NamedItem(menuItems[index].getUrl(), cip.menu.RectFactory.createRect(i, j, k, l)), cip.menu.GraphicMenuItemFactory.class, "", getComponentContext().getAppContext());
				viewcomponent.getComponent().activate();
				viewcomponent.setListener(getComponentMode());
				namedlist.items.add(viewcomponent);
			}
	
			menuHandler = new MenuResponse(namedlist, this);
			menuHandler.onInit();
	
			cip.app.Feature features[] = new cip.app.Feature[3];
			features[0] = null;
			features[1] = null;
			features[2] = cip.menu.SoftKey.createButton(cip.menu.SoftKey.CLOSE, 3018);
			setSoftKeyArray(features);
	
			super.showDisplayable();
			setData(this);
		}
	}

	@Override
	void onFeatureInvoked(Feature feature, int key)
	{
		if(feature.getData().equals(SoftKey.KEY_5))
		{
			// On the KEY_5 soft key, if the response was not already handled, the shown data is
			// cleared and feature state 5 is set before the superclass handles the key.
			if(!this.handled)
			{
				setData(null);
				setFeatureState(5);
			}
		}
		super.onFeatureInvoked(feature, key);
	}

	@Override
	public Slot getOwner()
	{
		return hitTester.createRequest(
				((XmlGraphicFileMenuObject)displayObject).getLocationX(),
				((XmlGraphicFileMenuObject)displayObject).getLocationY());
	}

	@Override
	public void onInit()
	{
		menuHandler.onInit();
	}

	@Override
	public void release()
	{
		hitTester.deleteSavedFile();

		menuHandler.release();
		super.release();
	}

	@Override
	public void activate(int i)
	{
		menuHandler.activate(i);
	}

	@Override
	public void clearItem(String target)
	{
		menuHandler.clearItem(target);
	}

	@Override
	public void highlight(String target)
	{
		menuHandler.highlight(target);
	}

	@Override
	public void onIgnored(String target)
	{
		menuHandler.onIgnored(target);
	}

	@Override
	public boolean onSoftKey(Feature feature, int key)
	{
		return menuHandler.onSoftKey(feature, key);
	}
}
