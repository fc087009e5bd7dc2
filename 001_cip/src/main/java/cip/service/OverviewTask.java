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
		// Selecting the feature only queries the proxy; the result is not used.
		applicationProxy.isEnabled();
	}

	/**
	 * Showing the screen does nothing beyond what the superclass already did before this override.
	 */
	@Override
	public void onShow() {
	}
}
