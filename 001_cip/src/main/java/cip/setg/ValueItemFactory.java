/*
 * Registers the "VALUEITEM" menu item type, which renders its rows as drop-down fields and builds
 * no composite.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.DropDownField;
import cip.menu.IdentifiedFeature;

/** Feature type for value menu items; it only supplies a drop-down renderer.
 */
public final class ValueItemFactory extends IdentifiedFeature
{
	@Override
    protected String getTypeName()
	{
		return "VALUEITEM";
	}

	@Override
    public Binding create(Object source, String title,
		ApplicationProxy context, ObservableValue data)
	{
		// Every call returns null; this type supplies only the renderer below.
		return null;
	}

	@Override
    public Feature createRenderer(IndexedValue view, ObservableValue data)
	{
		return new DropDownField(name, view, data);
	}
}
