/*
 * Shows a text menu document. It builds a MenuResponse once and passes activation, highlighting,
 * clearing, ignored responses and soft keys to it, and soft key 0 runs the highlighted item's URI
 * list as the icon menu does. At first build it records whether any item has a dial action; if so,
 * the select key is enabled or disabled from the call-features value, but only while the
 * highlighted item itself qualifies. highlight and CallFeaturesListener both set the soft keys
 * again, so the key's state follows the cursor and the setting.
 */
package cip.service;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlMenuObject;

import java.util.ListIterator;

// ----------------------------------------------------------------------------
// CLASS
//   XsiMenuResponse
//
// DESCRIPTION
//   Handles menu specific responses.
//
// ----------------------------------------------------------------------------
final class XsiMenuResponse extends ResponseAdapter implements FormCallback
{

    // The item selected by the user.
    private ViewComponent selectedItem;

    // Callback to activate menu when the display is rendered.
    private FormCallback menuCallback = MenuResponse.DEFAULT_HANDLER;

    /**
     * Set while building the menu if any item's URL has a dial action under the base test. release
     * does not clear it, so once set it stays true for this object.
     */
    private boolean selectPresent = false;

    XsiMenuResponse(ServiceRequestor requestor, HttpClientResponse xsiRequest,
                    XmlDisplayableObject displayableObject)
    {
        super(requestor, xsiRequest, displayableObject);
    }

    @Override
    public int getMode()
    {
        // Screen mode for text menus; the icon menu reports 4.
        return 5;
    }

    /* (non-Javadoc)
     * @see cip.xsi.Response#buildSoftKeys()
     */
    @Override
    void showDisplayable()
    {
        // The cast assumes the displayable object passed at construction is an XmlMenuObject.
        XmlMenuObject display = (XmlMenuObject) this.displayObject;

        // build the menus
        if (menuCallback.equals(MenuResponse.DEFAULT_HANDLER))
        {
            // Runs only when the menu is unbuilt. It calls the base hasDialAction directly, so the
            // override below, which needs selectPresent, is not used here.
            XmlMenuItemElement[] elems = display.getMenuItems();

            for (int i = 0; i < elems.length; i++)
            {
                String url = elems[i].getUrl();

                if (super.hasDialAction(url))
                    selectPresent = true;
            }
            menuCallback = new MenuResponse(elems, display.getPrompt(), this);
            menuCallback.onInit();
        }

        Feature[] keys = new Feature[3];
        // enter key saved items
        keys[0] = SoftKey.createButton(SoftKey.KEY_0, 3015);

        // the select key follows the call-features setting when a Select item is present
        if (selectPresent)
        {
            // The setting applies only when the highlighted item itself carries a Select URL.
            if (isEligible(getCommand(getRequestString())))
            {
                // Only slot 0 is affected; with no Select items, or an ineligible highlighted
                // item, the key keeps the state createButton gave it.
                keys[0].setEnabled(callFeatures.getValue());
            }
         }

        keys[1] = null;
        keys[2] = SoftKey.createButton(SoftKey.CLOSE, 3018);
        setSoftKeys(keys);

        super.showDisplayable();

    }

    /**
     * When the highlighted item qualifies, an empty URL or an invalid list gives false, and a list
     * entry of SoftKey:Select gives true. In every other case the base test decides.
     */
    @Override
    protected boolean hasDialAction(String url)
    {
        if (isEligible(getCommand(getRequestString())))
        {
            if (url.equals(""))
            {
                return false;
            }
            UriList uris = new UriList(url);
            if (!uris.isValid())
            {
                return false;
            }

            for (ListIterator it = uris.getUris().listIterator(); it.hasNext();)
            {
                String currentUrl = (String) it.next();
                // SoftKey:Select strips to Select and matches; SoftKey:Exit strips to Exit and is
                // passed over.
                if (currentUrl.startsWith("SoftKey:"))
                {
                    currentUrl = currentUrl.substring("SoftKey:".length(),
                                                             currentUrl.length());
                    //its a select Item menu
                    if (currentUrl.equals("Select"))
                    {
                        return true;
                    }
                }
            }

        }
        return super.hasDialAction(url);
    }

    /**
     * False for a null item or when no item has a dial action; otherwise the base test runs on the
     * item's URL, cast to String.
     */
    protected boolean isEligible(ViewComponent item)
    {
        if (item != null && selectPresent)
        {
            return super.hasDialAction((String) item.data);
        }
        return false;
    }

    @Override
    public boolean onSoftKey(Feature key, int emId )
    {
        return menuCallback.onSoftKey(key, emId);
    }

    @Override
    void onFeatureInvoked(Feature key, int emId )
    {
       if (key.getData().equals(SoftKey.KEY_0))
       {
           // Kept in a field, unlike the icon menu, which holds the command only locally.
           selectedItem = getCommand(getRequestString());

           if (selectedItem != null)
           {
               String url = (String) selectedItem.data;

               if (url.equals(""))
               {
                   return;
               }

               UriList uris = new UriList(url);


               if (!uris.isValid())
               {
                   if (Log.isEnabled(LogLevel.WARN))
                       Log.logger.warn(this.getClass().getName(), "?", "XsiMenuResponse::featureInvoked--(Macro:("+url+")is INVALID"+")\n");
                   return;
               }


               for (ListIterator it = uris.getUris().listIterator(); it.hasNext();)
               {
                   String currentUrl = (String) it.next();
                   if(currentUrl.startsWith("http:") || currentUrl.startsWith("https:")) {
                       loadUrl(currentUrl);
                   } else {
                          UriRegistry.executeUri(currentUrl);
                   }
               }
           }

       }
       else
       {
           super.onFeatureInvoked(key, emId);
       }
    }

    /**
     * @see cip.xsi.Response#init(boolean)
     */
    @Override
    public void onInit()
    {
        // activate the menu
        menuCallback.onInit();

        // base functionality
        super.onInit();
    }

    /**
     * @see cip.xsi.Response#release()
     */
    @Override
    public void release()
    {
        // Sets the menu back to the sentinel, so the next showDisplayable rebuilds it;
        // selectPresent is left unchanged.
        menuCallback.release();

        menuCallback = MenuResponse.DEFAULT_HANDLER;

        super.release();
    }

    @Override
    public void activate(int cons)
    {
        // update message
        menuCallback.activate(cons);
    }

    @Override
    public void clearItem(String uri)
    {
        menuCallback.clearItem(uri);
    }

    @Override
    public void highlight(String uri)
    {
        menuCallback.highlight(uri);
        // Setting the soft keys again re-runs the eligibility check for the newly highlighted
        // item.
        if(selectPresent) {
            setSoftKeys(getSoftKeys());
        }
    }

	@Override
	public void onIgnored(String response)
	{
		menuCallback.onIgnored(response);		
	}
}
