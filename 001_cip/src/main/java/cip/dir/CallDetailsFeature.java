/*
 * Builds the view for the details of one call history entry. create wraps a text list screen in a
 * control and a disposable view. It builds a details page from the entry's call record and number,
 * and joins page and view in a menu item whose controller carries the given name. createRenderer
 * draws the entry as a graphic menu item.
 */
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
import cip.menu.TextListScreen;
import cip.l10n.Phrases;

/**
 * Members of this class contribute
 * contextual information display within
 * a calling context.
 * 
 */
public final class CallDetailsFeature extends IdentifiedFeature {

	@Override
	protected String getTypeName() {
		return "CALLDETAILS";
	}
	
	/**
	 * Returns false for any data.
	 */
	@Override
	public boolean accepts(Object data) {
		return false;
	}

	@Override
	public Binding create(
			Object data,
			String name, ApplicationProxy container,
			final ObservableValue batch) {
		
		final TextListScreen view = new TextListScreen(container.getAppContext(),batch);
		DefaultControl control = new DefaultControl(view);
		DisposableView displayComponent = new DisposableView(control);
		
		// data must be a CallHistoryItem or the cast throws; openDetails in CallDirectoryList
		// passes one built from the selected history entry.
		CallHistoryItem item = (CallHistoryItem) data;

		CallDetailsPage details = new CallDetailsPage(
				name,
				Phrases.getPhrase(875),
				batch,
				item.callRecord,
				item.number
			);
		
		Binding child = new DirMenuItem(
				details,
				displayComponent,
				new ComponentController(name),
				container
		);

		return child;
	}
	
	@Override
	public Feature createRenderer(IndexedValue drawInfo,ObservableValue batch) {
		// Uses the feature's own name field, not the name passed to create.
		return new GraphicMenuScreen(name,drawInfo,batch);
	}
}
