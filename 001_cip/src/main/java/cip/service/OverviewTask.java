package cip.service;

import cip.app.Feature;
import cip.comp.Valued;
import cip.menu.GraphicMenuScreen;

/**
 * OverviewTask is a graphic menu screen for an associated feature.
 */
class OverviewTask extends GraphicMenuScreen {

	/**
	 * Constructor for new OverviewTask instances.
	 * 
	 * @param Name
	 *            The name.
	 * @param Title
	 *            The title.
	 * @param associatedFeature
	 *            The associated feature.
	 */
	public OverviewTask(String Name, Valued Title, Feature associatedFeature) {
		super(Name, Title, associatedFeature);
	}

	@Override
	public void onFeatureSelected() {
		applicationProxy.isEnabled();
		// the chosen item's position goes to the screen (ComponentScreen.onRestore), which runs it
		super.onFeatureSelected();
	}

	/**
	 * Showing the screen does nothing beyond what the superclass already did before this override.
	 */
	@Override
	public void onShow() {
	}
}
