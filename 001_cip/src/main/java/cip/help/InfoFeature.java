/*
 * Factory for components of type INFO: create wraps the component built from the data in a
 * DefaultControl, feeds that to an InfoView, builds an InfoOverlay model over the view and state,
 * and returns both in an InfoPresenter with a controller named after the factory.
 */
package cip.help;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentControl;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.service.XsiServiceFactory;

public final class InfoFeature extends XsiServiceFactory
{
	@Override
	protected String getTypeName() {
		return "INFO";
	}

	@Override
	public Binding create(Object data, String key, ApplicationProxy context, ObservableValue state)
	{
		IndexedValue appContext = context.getAppContext();
		final ComponentControl content = new DefaultControl(createComponent(data, appContext, state));
		final InfoView view = new InfoView(content);
		final InfoOverlay model = new InfoOverlay(name, data, view, state);
		return new InfoPresenter(model, view, new ComponentController(name), context);
	}
}
