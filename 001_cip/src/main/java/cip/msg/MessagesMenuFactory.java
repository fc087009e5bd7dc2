package cip.msg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.dir.DirectoryPair;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;

/**
 * Factory for the messages menu screen.
 */
public final class MessagesMenuFactory extends IdentifiedFeature {

	/**
	 * @see cip.menu.IdentifiedFeature#getTypeName()
	 */
	@Override
	protected String getTypeName() {
		return "MENU";
	}

	/**
	 * Creates the binding of the messages list screen.
	 */
	@Override
	public Binding create(Object obj, String appName,
			ApplicationProxy appProxy, ObservableValue ov) {

		// The obj argument must be a DirectoryPair, as built in Messages.loadResources.
		MenuScreen model = new MenuScreen(appProxy.getAppContext(), ov);
		DefaultControl controller = new DefaultControl(model);
		DisposableView view = new DisposableView(controller);
		// The same view serves as the screen's event sink and as the binding's view.
		return new MenuFeatureComponent(
				new MessageListScreen(name,
						((DirectoryPair) obj).serviceItem,
						((DirectoryPair) obj).item, view, ov), view,
				new ComponentController(name), appProxy);
	}

	@Override
	public Feature createRenderer(IndexedValue viewHeader, ObservableValue ov) {
		// Draws the menu under the given header, using this feature's name.
		return new GraphicMenuScreen(name, viewHeader, ov);
	}

}
