package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.NamedList;
import cip.service.ServicesScreen;

/**
 * Represents a call history component.
 * 
 * 
 */
public final class CallHistoryFeature extends IdentifiedFeature {

	@Override
	protected String getTypeName() {
		return "CALLHISTORY";
	}

	@Override
	public Binding create(Object data, String name, ApplicationProxy container,
			ObservableValue batch) {
		ServicesScreen view = new ServicesScreen(container
				.getAppContext(), batch);

		DefaultControl control = new DefaultControl(view);

		DisposableView displayComponent = new DisposableView(control);

		// Data must be a String or the cast throws; the entries come from the history property.
		CallHistoryListScreen list = new CallHistoryListScreen(
				this.name,
				new NamedList(this.name),
				name, displayComponent, (String)data, batch);

		// The list and the controller share the feature's name, the name of its menu item
		// (getName), which the parent clears when the list is closed.
		Binding child = new CallHistoryChild(list, displayComponent,
				new ComponentController(this.name), container);
		return child;
	}

	@Override
	public Feature createRenderer(IndexedValue drawInfo,
			ObservableValue batch) {
		return new GraphicMenuScreen(name, drawInfo, batch);
	}
}
