/*
 * Shows a directory reply as a selectable list. Each directory item becomes a list entry backed by
 * its telephone number. The list is wrapped in a MenuResponse, which receives the form callbacks
 * forwarded from here. Soft keys are built once, together with the list. KEY_19 navigates by the
 * selected entry's LineItemData key, and KEY_20 opens that entry's editor. onInit, release and the
 * FormCallback methods all delegate to the wrapped list, which stays MenuResponse.DEFAULT_HANDLER
 * until showDisplayable replaces it.
 */
package cip.service;

import cip.app.Feature;
import cip.dir.LineItemData;
import cip.dir.XsiFeature;
import cip.menu.Fonts;
import cip.menu.SoftKey;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import cip.sink.SubscriberInfo;
import cip.pool.ObjectList;
import cip.xsi.XmlDirectoryItemElement;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;

final class DirectoryResponse extends ResponseAdapter implements FormCallback
{
	/**
	 * Starts as the shared default handler. showDisplayable checks for it by identity, so the list
	 * is built only on the first display and later displays reuse it.
	 */
	private FormCallback itemList = MenuResponse.DEFAULT_HANDLER;

	DirectoryResponse(ServiceRequestor service, HttpClientResponse reply, XmlDisplayableObject data)
	{
		super(service, reply, data);
	}

	@Override
	public int getMode()
	{
		return 2;
	}

	@Override
	void onFeatureInvoked(Feature feature, int code)
	{
		// Only KEY_20 and KEY_19 are handled here; every other feature falls through to the base
		// response.
		if (feature.getData().equals(SoftKey.KEY_20))
		{
			ViewComponent entry = getCommand(getRequestString());
			// Assumes a selected entry exists; findItem returning null would throw here.
			// The entry's editor is opened under the name it was made with.
			cip.comp.Binding editor = entry.createComponent(getComponentContext());
			showComponent(editor);
			showResult(editor.getModelName());
		}
		else if (feature.getData().equals(SoftKey.KEY_19))
		{
			// Looks up the entry named by the request string, navigates by the key in its
			// LineItemData, then shows the menu again.
			setNavigation(softKeyLabel(getRequestString()));
			showMenu();
		}
		else
		{
			super.onFeatureInvoked(feature, code);
		}
	}

	@Override
	void showDisplayable()
	{
		XmlDirectoryObject obj = ((XmlDirectoryObject)displayObject);
		obj.getDirectoryCount();
		NamedList namedList = new NamedList("");

		XmlDirectoryItemElement[] items = obj.getDirectoryItems();

		// List entries and soft keys are created only on the first call; later calls go straight
		// to the superclass display.
		if (itemList == MenuResponse.DEFAULT_HANDLER)
		{
			for (int index = 0; index < items.length; index++)
			{
				// The entry shows the item name in the primary font and carries the directory
				// prompt. Its telephone number fills the first two LineItemData fields and the
				// subscriber info.
				ViewComponent entry = new ViewComponent(Fonts.primaryFont.getCode(),
					items[index].getName(),
					new LineItemData(items[index].getTelephone(), items[index].getTelephone(), 0, new SubscriberInfo("", items[index].getTelephone())),
					XsiFeature.class, obj.getPrompt(), getComponentContext().getAppContext(), 0, 0
				);
				// Each entry is activated and given this response's component mode as listener
				// before it joins the list.
				entry.getComponent().activate();
				entry.setListener(getComponentMode());
				namedList.items.add(entry);
			}
			itemList = new MenuResponse(namedList, this);
			itemList.onInit();

			// Slots left unset stay null. Slots 0 and 1 are filled only when the input state has
			// items, slot 2 always holds Close, and slot 3 holds KEY_15 only when the reply was
			// truncated.
			Feature features[] = new Feature[4];
			ObjectList state = getInputState().getItems();
			if ((state != null ) && (state.size() != 0))
			{
				features[0] = SoftKey.createButton(SoftKey.KEY_19, 3038);
				// The KEY_19 button's enabled state follows callFeatures.
				features[0].setEnabled(callFeatures.getValue());
				features[1] = SoftKey.createButton(SoftKey.KEY_20, 3039);
			}

			features[2] = SoftKey.createButton(SoftKey.CLOSE, 3018);

			if (responseInfo.isTruncated())
			{
				features[3] = SoftKey.createButton(SoftKey.KEY_15, 3019);
			}
			setSoftKeys(features);
		}
		super.showDisplayable();
	}

	@Override
	public void onInit()
	{
		// Until showDisplayable has built the list, this reaches the default handler.
		itemList.onInit();
		super.onInit();
	}

	@Override
	public void release()
	{
		itemList.release();
		super.release();
	}

	@Override
	public void activate(int index)
	{
		// An index outside the current items does nothing; for example, index 5 with 3 items is
		// ignored. A valid index navigates by that entry's LineItemData key.
		ObjectList menu = getInputState().getItems();
		if ((index >= 0) && (index < menu.size()))
		{
			setNavigation(softKeyLabel(((ViewComponent)menu.get(index)).getName()));
			showMenu();
		}
	}

	//FormCallback
	@Override
	public void setTitle(String title)
	{
		itemList.setTitle(title);
	}

	@Override
	public void setRightLabel(String label)
	{
		itemList.setRightLabel(label);
	}

	@Override
	public void isAppUriValid(String uris)
	{
		itemList.isAppUriValid(uris);
	}

	@Override
	public boolean dispatchFeature(Feature feature, int code)
	{
		return itemList.dispatchFeature(feature, code);
	}

	/**
	 * Expects the entry's data to be the LineItemData set in showDisplayable; any other type fails
	 * the cast.
	 */
	private String softKeyLabel(String key)
	{
		return ((LineItemData)getCommand(key).data).key;
	}
}
