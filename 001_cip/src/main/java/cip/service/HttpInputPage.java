/*
 * Turns an XML input object into an editable form in which each input item becomes a text-entry
 * row whose label starts at the item's default value. Submitting appends the non-empty values as
 * query parameters to the object's URL and loads it. Form callbacks go to a delegate that starts
 * as the default handler and becomes a MenuResponse over the built rows once the page is shown.
 * Keypad help indices switch to the editing set while the page is shown or restored, and switch
 * back when it is paused or suspended.
 */
package cip.service;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.ItemContainer;
import cip.menu.InputScreenFactory;
import cip.menu.MenuItemData;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.TextSource;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import cip.l10n.Phrases;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlInputItemElement;
import cip.xsi.XmlInputObject;

final class HttpInputPage
    extends ResponseAdapter implements FormCallback
{
    /**
     * Swapped in showDisplayable; calls that arrive before then reach
     * MenuResponse.DEFAULT_HANDLER.
     */
    private FormCallback delegate;
    /**
     * Captured in showDisplayable and used as the base of the submitted URL; null until then.
     */
    private String       url;

    HttpInputPage(ServiceRequestor render,
                  HttpClientResponse response,
                  XmlDisplayableObject displayObject)
    {
        super(render, response, displayObject);
        delegate = MenuResponse.DEFAULT_HANDLER;
    }

    @Override
    public int getMode()
    {
        // Returns 7 for every instance, independent of the items shown.
        return 7;
    }

    @Override
    void showDisplayable()
    {
        XmlInputObject doc = (XmlInputObject)displayObject;
        url = doc.getUrl();
        NamedList menu = new NamedList("");

        XmlInputItemElement[] inputItems = doc.getInputItems();
        ViewComponent item;

        for(int i = 0; i < inputItems.length; i++)
        {
            // Each row keeps the display name, the query parameter name, the input mode, the
            // default value and the password flag, plus the constant 32.
            item = new ViewComponent(inputItems[i].getDisplayName(),
                                     new MenuItemData(inputItems[i].getDisplayName(),
                                                      inputItems[i].getQueryStringParam(),
                                                      inputItems[i].getInputMode(),
                                                      inputItems[i].getDefaultValue(),
                                                      inputItems[i].getPassword(),
                                                      32),
                                     InputScreenFactory.class,
                                     "",
                                     getComponentContext().getAppContext());
            // update the text
            ( (MenuItemData) item.getFeature().getData()).setLabel(inputItems[i].getDefaultValue());
            item.getComponent().activate();
            // Ensure all items have the same listener
            item.setListener(getComponentMode());
            menu.items.add(item);
        }

        // Replacing the delegate here routes all later FormCallback calls to the menu over these
        // rows, with this page as its callback; the refresh runs before the soft keys and prompt
        // are set.
        delegate = new MenuResponse(menu, this);
        delegate.refresh();
        applyHelpIndices(true);

        // Three soft keys: submit, backspace and close.
        Feature[] inputMenuSoftkeys = new Feature[3];

        inputMenuSoftkeys[0] = SoftKey.createButton(SoftKey.KEY_23, 3021);
        inputMenuSoftkeys[1] = SoftKey.createButton(SoftKey.BACKSPACE, 3034);
        inputMenuSoftkeys[2] = SoftKey.createButton(SoftKey.CLOSE, 3018);
        setSoftKeys(inputMenuSoftkeys);
        setPrompt(Phrases.getPhrase(392));
        // setData(this) runs after the base showDisplayable, so the page registers itself as data
        // last.
        super.showDisplayable();
        setData(this);
    }

    @Override
    void onFeatureInvoked(Feature feature, int mask)
    {
        Object data = feature.getData();

        // Soft keys are matched by identity here, so the data must be the same SoftKey constant
        // object.
        if(data == SoftKey.KEY_23)
        {
            ServiceUrl suri = new ServiceUrl(url);

            // Example: a row q with label "abc" and a row page with label "" add only q=abc; empty
            // labels are skipped, and the true flag is passed to addParameter for each added pair.
            for (int i = 0; i < getInputState().getItems().size(); i++)
            {
                String param = ((MenuItemData)((ItemContainer)getInputState().getItems().get(i)).getFeature().getData()).name;
                String value =((MenuItemData)((ItemContainer)getInputState().getItems().get(i)).getFeature().getData()).label;
                // value must not be null, or equals throws.
                if (!value.equals(""))
                {
                    suri.addParameter(param, value, true);
                }
            }

            loadUrl(suri.buildUrl());
        }
        else if(data == SoftKey.BACKSPACE)
        {
            // Backspace only calls updateScreen; no row label is changed here.
            updateScreen();
        }
        else if(data == SoftKey.KEY_5)
        {
            setFeatureState(5);
        }
        else
        {
            super.onFeatureInvoked(feature, mask);
        }
    }

    /**
     * Finds the row named by the current request string and sets its label to the edited text; an
     * unknown name leaves all rows unchanged. data must be a TextSource.
     */
    protected void updateValue(Object data, int mask)
    {
        ViewComponent item = getCommand(getRequestString());
        if (item == null)
        {
            return;
        }

        // update the text
        ( (MenuItemData) item.getFeature().getData()).setLabel( ( (TextSource) data).getEditedText());
    }

    @Override
    void pause()
    {
        // The help indices revert after the base pause has run.
        super.pause();
        applyHelpIndices(false);
        return;
    }

    @Override
    public void refresh()
    {
        // The delegate refreshes first, then the page's own screen.
        delegate.refresh();
        refreshScreen();
    }

    @Override
    public void release()
    {
        // The delegate is released before the base page.
        delegate.release();
        super.release();
    }

    @Override
    public void onInput(String name)
    {
        delegate.onInput(name);
    }

    @Override
    public void onHeader(String template)
    {
        delegate.onHeader(template);
    }

    @Override
    public void onFooter(String template)
    {
        delegate.onFooter(template);
    }

    @Override
    public void onIndex(int index)
    {
        delegate.onIndex(index);
    }

    @Override
    public boolean handleFeature(Feature feature, int mask)
    {
        return delegate.handleFeature(feature, mask);
    }

    /**
     * editing sets keys 0 to 9 to 3022 through 3031, star to 3033 and pound to 3032; otherwise
     * 3000 through 3009, 3011 and 3010, matching HttpDataDialog.setSubmitting.
     */
    private void applyHelpIndices(boolean editing)
    {
        if (editing)
        {
            getComponentContext().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(3022);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(3023);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(3024);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(3025);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(3026);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(3027);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(3028);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(3029);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(3030);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(3031);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(3033);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(3032);
        }
        else
        {
            getComponentContext().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(3000);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(3001);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(3002);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(3003);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(3004);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(3005);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(3006);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(3007);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(3008);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(3009);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(3011);
            getComponentContext().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(3010);
        }
    }

    @Override
    final void suspend()
    {
        super.suspend();
        applyHelpIndices(false);
    }
    @Override
    final void restore()
    {
        super.restore();
        applyHelpIndices(true);
    }
}
