/*
 * Shows an icon menu document. The first display decodes each icon's bitmap into the icon cache
 * when BLF is supported, then builds a MenuResponse from the items once. Activation, highlighting,
 * clearing, ignored responses and soft keys are passed to that MenuResponse. Soft key 0 runs the
 * highlighted item's URI list, loading http and https entries in place and executing the rest
 * through UriRegistry. release drops the cache and the menu, so the next showDisplayable rebuilds
 * both.
 */
package cip.service;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import codec.xml.GraphicItem;
import codec.xml.XmlParseException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconItemElement;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlIconMenuObject;

import java.util.ListIterator;

// ----------------------------------------------------------------------------
// CLASS
//   XsiIconMenuResponse
//
// DESCRIPTION
//   Handles icon menu responses.
//
// ----------------------------------------------------------------------------
final class XsiIconMenuResponse extends ResponseAdapter implements FormCallback
{
    // callback to activate menu when the display is rendered.
    private FormCallback menuCallback = MenuResponse.DEFAULT_HANDLER;

    /**
     * Filled in showDisplayable, loaded in onInit and released in release.
     */
    private final IconCache iconCache = new IconCache();
    
    /**
     * Stops icons being decoded again until release clears it.
     */
    private boolean iconsLoaded = false;

    XsiIconMenuResponse(ServiceRequestor requestor, HttpClientResponse xsiRequest,
                        XmlDisplayableObject displayableObject)
    {
        super(requestor, xsiRequest, displayableObject);
    }

    @Override
    public int getMode()
    {
        return 4;
    }
        
    /* (non-Javadoc)
     * @see cip.xsi.Response#buildSoftKeys()
     */
    @Override
    void showDisplayable()
    {
        // The cast assumes the displayable object passed at construction is an XmlIconMenuObject.
        XmlIconMenuObject display = (XmlIconMenuObject) this.displayObject;
        XmlIconItemElement[] icons = display.getIconItems();

        IconCache.reset(iconCache);

        // With BLF unsupported nothing is decoded and the flag stays false, so the check repeats
        // on every display.
        if(!iconsLoaded && Settings.isBlfSupported())
        {
            int size = icons.length;
            for(int i = 0; i < size; i++)
            {
                int index = icons[i].getIndex();
                try
                {
                    GraphicItem bitmapData = new GraphicItem(icons[i].getWidth(),
                                                                   icons[i].getHeight(),
                                                                   icons[i].getDepth(),
                                                                   icons[i].getData());
                    BitmapSource bitmapSource = new BitmapSource(0, 0, bitmapData);
                    iconCache.put(index, bitmapSource.getOwner().data);
                }
                catch (XmlParseException xe)
                {
                    // A failed icon is reported and skipped, and the rest still load. The flag
                    // below is set anyway, so failed icons are not retried before release.
                    System.out.println("Error creating XmlGraphicItem");
                }
            }
            iconsLoaded = true;
        }

        // build the menus
        if (menuCallback == MenuResponse.DEFAULT_HANDLER)
        {
            // DEFAULT_HANDLER, compared by identity, marks that no menu is built yet; the menu is
            // created and initialised only on the first display after construction or release.
            XmlIconMenuItemElement[] elems = display.getMenuItems();
            menuCallback = new MenuResponse(elems, display.getPrompt(), this);
            menuCallback.onInit();
        }

        // Three soft-key slots: select in slot 0, nothing in slot 1, close in slot 2.
        Feature[] keys = new Feature[3];

        // enter key saved items
        keys[0] = SoftKey.createButton(SoftKey.KEY_0, 3015);

        keys[1] = null;
        keys[2] = SoftKey.createButton(SoftKey.CLOSE, 3018);
        setSoftKeys(keys);

        super.showDisplayable();
    }

    /**
     * @see cip.xsi.Response#init(boolean)
     */
    @Override
    public void onInit()
    {
        // load the icon cache
        iconCache.load();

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
        // Release order: the icon cache, then the menu, which is set back to the sentinel so the
        // next display rebuilds it, then the base class.
        iconCache.release();

        menuCallback.release();
        menuCallback = MenuResponse.DEFAULT_HANDLER;

        iconsLoaded = false;
        
        super.release();
    }

    /**
     * Only the menu handles activation; the base class is not called here.
     */
    @Override
    public void activate(int context)
    {
        // update message
        menuCallback.activate(context);
    }

    @Override
    public void highlight(String uri)
    {
        menuCallback.highlight(uri);
    }

    @Override
    public void clearItem(String uri)
    {
        // Resets the icon cache before the menu clears the item.
        IconCache.reset(iconCache);
        menuCallback.clearItem(uri);
    }

	@Override
	public void onIgnored(String response)
	{
		menuCallback.onIgnored(response);		
	}

    @Override
    public boolean onSoftKey(Feature key, int emId )
    {
        return menuCallback.onSoftKey(key, emId);
    }

    /*
     * On feature invoked
     */
    @Override
    void onFeatureInvoked(Feature key, int emId )
    {
       if (key.getData().equals(SoftKey.KEY_0))
       {
           // Acts on the highlighted command; nothing happens if there is none, if its URL is
           // empty or if the URI list is invalid, which is logged.
           ViewComponent selectedItem = getCommand(getRequestString());

           if (selectedItem != null)
           {
               // The cast assumes each menu command carries its URL as a String.
               String url = (String) selectedItem.data;

               if (url.equals(""))
               {
                   return;
               }

               UriList uris = new UriList(url);


               if (!uris.isValid())
               {
                   if (Log.isEnabled(LogLevel.WARN))
                       Log.logger.warn(this.getClass().getName(), "?", "XsiIconMenuResponse::featureInvoked--(Macro:("+url+")is INVALID"+")\n");
                   return;
               }


               // Runs the entries in list order. A list holding a Dial: entry followed by an http:
               // entry executes the dial, then loads the page in this response.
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
           // Every key other than soft key 0 gets the base handling.
           super.onFeatureInvoked(key, emId);
       }
    }
}
