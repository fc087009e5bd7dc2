/*
 * Builds the editing binding and the list renderer for background-preview menu items. create puts
 * a new MenuScreen inside a DefaultControl and a SettingsView, builds a PersonalizationPage from
 * the preview data, and joins both in a ComponentWrapper under the given parent.
 */
package cip.setg;

public class PreviewItemFactory extends cip.menu.IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "PREVIEW_ITEM - ";
    }

    @Override
    public cip.comp.Binding create(Object data, String component,
            cip.comp.ApplicationProxy parent, cip.comp.ObservableValue kind)
    {
        cip.comp.DefaultControl widget = new cip.comp.DefaultControl(
                new cip.menu.MenuScreen(parent.getAppContext(), kind, 2));
        SettingsView aView = new SettingsView(widget);
        // data must be a BackgroundPreviewData; any other non-null type throws ClassCastException
        // at this cast.
        PersonalizationPage settingsBinding = new PersonalizationPage(((BackgroundPreviewData) data).pushAd,
        		((BackgroundPreviewData) data).name, kind);
        return new ComponentWrapper(settingsBinding,
                aView, new cip.comp.ComponentController(this.name), parent);
    }

    @Override
    public cip.comp.Feature createRenderer(cip.comp.IndexedValue model,
            cip.comp.ObservableValue component)
    {
        // Each renderer is a new GraphicMenuScreen tied to this factory's name.
        return new cip.menu.GraphicMenuScreen(this.name, model, component);
    }
    
    
}
