/*
 * Reloads the ringer manager's properties when either of two ring settings properties changes.
 * Other names are ignored, and so are properties being added or removed.
 */
package callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

class RingSettingsListener implements IPropertyListener {

    final RingerRequestManager owner;

    RingSettingsListener(RingerRequestManager owner) {

        this.owner = owner;
    }

    @Override
    public void propertyChanged(Property property) {

        String name = property.getName();

        // Names must match exactly; a longer name that starts the same way does not trigger a
        // reload.
        if (name.equals("device.settings.rings.lines")
                || name.equals("device.settings.rings.info")) {

            owner.loadProperties();
        }
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    @Override
    public void propertyAdded(Property property) {
    }

}
