package cip.setg;

import cip.app.Feature;
import cip.comp.Valued;
import cip.menu.GraphicMenuScreen;

/**
 * Menu entry whose selection refreshes its owner instead of opening a screen.
 */
public class RefreshFeature extends GraphicMenuScreen {
    RefreshFeature(String name, Valued refresh, Feature title) {
        super(name, refresh, title);
    }

    @Override
    protected void onAttach(Feature feature) {
    }

    @Override
    public void onFeatureSelected() {
        // The press goes to the owning view, which hands it to its model with the selected index.
        listener.onEvent(getFeature());
    }
}
