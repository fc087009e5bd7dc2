/*
 * Factory with type name List whose instances are named like List-3 when two other
 * IdentifiedFeature instances were made first, since the counter is shared; create returns null,
 * so it only supplies GraphicMenuScreen renderers.
 */
package cip.menu;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.Feature;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;

public final class ListFeature extends IdentifiedFeature
{
	public ListFeature()
	{
	}
	@Override
	protected String getTypeName() {
		return "List";
	}

	@Override
	public Binding create(final Object data, final String name, final ApplicationProxy context, final ObservableValue state)
	{
		return null;
	}

	@Override
	public Feature createRenderer(final IndexedValue appContext, final ObservableValue control)
	{
		return new GraphicMenuScreen(name, appContext, control);
	}
}
