/*
 * Shows an icon menu whose icons are loaded one at a time before the menu appears. showDisplayable
 * walks the icon items from loadIndex, caching non-http entries directly and stopping at the first
 * http URL to fetch it. onSuccess stores the fetched image, or a bad-format marker, in the cache
 * and advances loadIndex. It then calls showDisplayable again, so fetching and walking alternate
 * until the items run out. The menu and soft keys are then built, and KEY_0 runs the selected
 * item's semicolon-separated URI list.
 */
package cip.service;

import cip.app.AppState;
import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconFileItemElement;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlTitleElement;

import java.util.ListIterator;

final class IconMenuResponse extends ResponseAdapter implements FormCallback
{
	/**
	 * One handler per icon item, index-aligned with iconItems; each one saves a single fetched
	 * image.
	 */
	private GraphicResponseHandler[] itemViews = new GraphicResponseHandler[0];
	private FormCallback menu = MenuResponse.DEFAULT_HANDLER;
	private final XmlIconFileItemElement[] iconItems;

	private final IconCache iconCache = new IconCache();

	/**
	 * Index of the next icon item to handle. It is shared by onSuccess and showDisplayable and
	 * only ever increases, up to itemCount.
	 */
	private int loadIndex = 0;
	private int itemCount = 0;

	/**
	 * Icon index from the title element, or -1 when there is none; -1 skips the status lookup in
	 * showDisplayable.
	 */
	private int titleIconIndex = -1;

	IconMenuResponse(ServiceRequestor service, HttpClientResponse task, XmlDisplayableObject object)
	{
		super(service, task, object);
		iconItems = ((XmlIconFileMenuObject)object).getIconItems();

		itemViews = new GraphicResponseHandler[iconItems.length];
		itemCount = iconItems.length;

		for (int n = 0; n < itemCount; n++)
		{
			itemViews[n] = new GraphicResponseHandler();
		}

		XmlTitleElement title = object.getTitleElement();
		if (title != null)
		{
			Integer iconIndex = title.getIconIndex();
			if (iconIndex != null)
			{
				titleIconIndex = iconIndex.intValue();
			}
		}
	}

	@Override
	public int getMode()
	{
		return 11;
	}

	@Override
	public void onSuccess(HttpClientResponse response)
	{
		// A reply is taken as an icon image only while icons are enabled, items remain and the
		// response is ready. Otherwise it is handled as a normal reply by the base class.
		if(Settings.isEnabled() && loadIndex < itemCount && ready)
		{
			setFeatureState(5);
			// A saved image becomes cache data and its temporary file is deleted. A failed save
			// stores the marker string instead, so the icon slot is still filled and loading moves
			// on.
			if (itemViews[loadIndex].saveGraphicResponse(response))
			{
				iconCache.put(iconItems[loadIndex].getIndex(), itemViews[loadIndex].createRequest(0, 0).data);
				itemViews[loadIndex].deleteSavedFile();
			}
			else
			{
				iconCache.put(iconItems[loadIndex].getIndex(), "BadPngFormat");
			}

			loadIndex++;
			setFeatureState(5);

			// Resumes the walk at the next icon, or builds the menu when none remain.
			showDisplayable();
			setData((Object)this);
		}
		else
		{
			super.onSuccess(response);
		}
	}

	@Override
	protected void showDisplayable()
	{
		// The cache is reset only at the start of loading, not when resuming after an icon reply.
		if (loadIndex == 0)
		{
			IconCache.reset(iconCache);
		}

		if(Settings.isEnabled())
		{
			for (;loadIndex < itemCount && ready; loadIndex++)
			{
	            String imageUrl = iconItems[loadIndex].getUrl();
	            int iconIndex = iconItems[loadIndex].getIndex();

	            if ((imageUrl.length() >= "http:".length()) &&
	                (imageUrl.substring(0,"http:".length()).equalsIgnoreCase("http:")))
	            {
	                loadUrl(imageUrl);
	                // Returning before the loop increment leaves loadIndex on this item, so
	                // onSuccess files the reply under this item's icon index.
	                return;
	            }

				iconCache.put(iconIndex, imageUrl);
			}
		}

		iconCache.load();

		XmlIconFileMenuObject icon = (XmlIconFileMenuObject)displayObject;
		// The menu is created once; later passes reuse it.
		if (menu == MenuResponse.DEFAULT_HANDLER)
		{
			XmlIconMenuItemElement[] items = icon.getMenuItems();
			menu = new MenuResponse(items, icon.getPrompt(), this);
			menu.onInit();
		}

		Feature features[] = new Feature[3];
		features[0] = SoftKey.createButton(SoftKey.KEY_0, 3015);
		features[1] = null;
		features[2] = SoftKey.createButton(SoftKey.CLOSE, 3018);
		setSoftKeys(features);

		super.showDisplayable();
		setData((Object)this);

		// The status is the title icon's cached state code. It is 0 when icons are disabled, there
		// is no title icon, or the cache has no entry for it.
		int resultCode = 0;
		if (Settings.isEnabled() && titleIconIndex >= 0)
		{
			AppState state = IconCache.get(titleIconIndex);
			if (state != null)
			{
				resultCode = state.getCode();
			}
		}
		setStatus(resultCode);
	}

	@Override
	public boolean dispatchFeature(Feature feature, int code)
	{
		return menu.dispatchFeature(feature, code);
	}

	@Override
	public void onInit()
	{
		menu.onInit();
		iconCache.load();
	}

	@Override
	public void release()
	{
		menu.release();
		// Resetting to the default handler lets a later showDisplayable build a fresh menu.
		menu = MenuResponse.DEFAULT_HANDLER;
        iconCache.release();		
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
		// Each title change resets the icon cache before it reaches the menu.
		IconCache.reset(iconCache);
		menu.setTitle(title);
	}

	@Override
	public  void setRightLabel(String label)
	{
		menu.setRightLabel(label);
	}

	@Override
	public void isAppUriValid(String uris)
	{
		menu.isAppUriValid(uris);
	}

	@Override
	void onFeatureInvoked(Feature feature, int flag)
	{
		Object value = feature.getData();
		if (value.equals(SoftKey.KEY_0))
		{
			// The selected item's data is read as a URI macro. An empty string does nothing, and
			// an invalid list is only logged.
			ViewComponent item = getCommand(getRequestString());
			if (item != null)
			{
				String uri = (String)item.data;

				if(uri.equals(""))
				{
					return;
				}
				UriList uriList = new UriList(uri);
				if (!uriList.isValid())
				{
					if (Log.isEnabled(LogLevel.WARN))
					{
						Log.logger.debug(getClass().getName(), "?",
							"XsiIconFileMenuResponse::featureInvoked--(Macro:(" + uri + ")" +
							"is INVALID" +
							")\n");
					}
					return;
				}
				for(ListIterator iterator = uriList.getUris().listIterator(); iterator.hasNext(); )
				{
					String currUri = (String)iterator.next();

					if (currUri.startsWith("http:") || currUri.startsWith("https:"))
					{
						loadUrl(currUri);
					}
					else
					{
						UriRegistry.executeUri(currUri);
					}
				}
			}
		}
		else
		{
			// Any KEY_5 not yet handled first clears the display data and feature state, and then
			// still reaches the base handler.
			if (value.equals(SoftKey.KEY_5) && !handled)
			{
				setData((Object)null);
				setFeatureState(5);
			}

			super.onFeatureInvoked(feature, flag);
		}
	}
}
