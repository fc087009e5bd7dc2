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
     * The target redraws itself, and the field keeps no state of its own.
     */
    @Override
    public void update() {
        target.redraw();
    }

    /**
     * Feature events reach the target only between start and stop.
     */
    @Override
    public void start() {
        target.receiveFeatureEvents(true);
    }

    @Override
    public void stop() {
        target.receiveFeatureEvents(false);
    }
}
