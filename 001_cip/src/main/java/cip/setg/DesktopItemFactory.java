package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.Go4View;
import cip.menu.IdentifiedFeature;

/** Feature type for the background image rows of DesktopMenu (ResolvableValue thumbnails); it only
 * supplies the thumbnail renderer.
 */
public final class DesktopItemFactory extends IdentifiedFeature
{
	@Override
    protected String getTypeName()
	{
		return "DESKTOPITEM";
	}

	@Override
    public Binding create(Object source, String title,
		ApplicationProxy context, ObservableValue data)
	{
		// Rows are only drawn; selection is handled by DesktopMenu.
		return null;
	}

	@Override
    public Feature createRenderer(IndexedValue view, ObservableValue data)
	{
		// Each call makes a new Go4View over the view and data given; this is all the type
		// supplies for its rows.
		return new Go4View(name, view, data);
	}
}
