package cip.setg;

import cip.app.Feature;
import cip.comp.Valued;
import cip.menu.DropDownField;

/**
 * Extends DropDownField for writing its own start and stop methods.
 */
class FeatureEventScreen extends DropDownField {

    public FeatureEventScreen(String label, Valued valued, Feature back) {
        super(label, valued, back);
    }

    /**
     * The field redraws itself, and keeps no state of its own.
     */
    public void update() {
        refreshIfActive();
    }

    /**
     * Feature events reach the listener only while the field is shown.
     */
    @Override
    public void onShow() {
        listener.receiveFeatureEvents(true);
    }

    @Override
    public void onHide() {
        listener.receiveFeatureEvents(false);
    }
}
